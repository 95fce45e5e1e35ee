/*
 * Shows every event of an Ant build as text in a dialog window. Each listener callback passes its
 * own name to write, which formats all events with one general pattern and appends a line on the
 * Swing event thread. write waits with invokeAndWait, so lines appear in event order and the build
 * thread pauses until each is shown. The window-closing handler does nothing itself, so closing
 * follows JDialog's default close behaviour.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;

public class AntTextListenerDialog_old extends JDialog implements BuildListener {

    //constants...
    private static final String CLASS = AntTextListener.class.getName();

    //public constructors...
    public AntTextListenerDialog_old(Frame parent, boolean modal) {
        // The dialog is built through JDialog's no-argument form, so it is non-modal and has no
        // given parent window.
        initComponents();
        // pack sizes the window to the text area's preferred size, which is small while the area
        // is empty.
        pack();
    }


    //******************** GUI Layout ***************************//

    //layout...
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Passes the close event to closeDialog, whose body is empty.
                closeDialog(evt);
            }
        });

        jTextArea1.setWrapStyleWord(true);
        // Read-only, so the log can be copied but not edited.
        jTextArea1.setEditable(false);

        jScrollPane1.setViewportView(jTextArea1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    }

    /** Closing the window is ignored. */
    final void closeDialog(WindowEvent evt) {
    }
        
    //******************** Event Listeners ***************************//

    public void buildFinished(BuildEvent buildEvent) {
        write( "buildFinished", buildEvent);
    }


    public void buildStarted(BuildEvent buildEvent) {
        write( "buildStarted", buildEvent);
    }


    public void messageLogged(BuildEvent buildEvent) {

        write( "messageLogged", buildEvent);
    }


    public void targetFinished(BuildEvent buildEvent) {
        write( "targetFinished", buildEvent);
    }


    public void targetStarted(BuildEvent buildEvent) {
        write( "targetStarted", buildEvent);
    }


    public void taskFinished(BuildEvent buildEvent) {
        write( "taskFinished", buildEvent);
    }


    public void taskStarted(BuildEvent buildEvent) {
        write( "taskStarted", buildEvent);
    }

    //members...
    public void write( final String eventName, final BuildEvent event){

        Runnable runner = new Runnable(){
             public void run() {

                // Unlike AntTextListener, every event, including plain messages, uses the general
                // pattern with event name, target, task and message; CLASS holds AntTextListener's
                // class name, so the key is looked up under that class.
                String messageText = ResourceManager.getFormattedString( AntTextListenerDialog_old.CLASS, "writeMessageFormat",
                                            new Object[]{ eventName, event.getTarget(), event.getTask(), event.getMessage()});

                jTextArea1.append( messageText + "\n");
            }
        };

        try {
            // Blocks the build thread until the line is appended; an interrupt or failure only
            // prints a stack trace.
            SwingUtilities.invokeAndWait( runner );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
