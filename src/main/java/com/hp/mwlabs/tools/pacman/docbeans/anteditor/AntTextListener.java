/*
 * Writes every event of an Ant build as one line in a read-only text area. Each listener callback
 * passes its own name to write, which picks a format by that name, builds the line on the Swing
 * event thread and appends it. Because write uses invokeAndWait, the build thread waits for each
 * line, so lines appear in the order Ant reports events. buildStarted also records the thread that
 * delivered it, which getProjectsThreadOfExecution returns; it is null until the build has
 * started.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;

/**
 * AntTextListener - writes the build events of an Ant project as text.
 */

public class AntTextListener extends JPanel implements BuildListener {

    //constants...
    private static final String CLASS = AntTextListener.class.getName();

    //members...
    private Thread m_projectThread = null;

    //public constructors...

    public AntTextListener() {
        // Only the text area is set up here; the panel does nothing until registered as a build
        // listener on a project.
        initComponents();
    }


    //******************** GUI Layout ***************************//

    //layout...
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        setLayout(new BorderLayout());
        jTextArea1.setWrapStyleWord(true);
        // Read-only, so the log can be selected and copied but not changed.
        jTextArea1.setEditable(false);

        jScrollPane1.setViewportView(jTextArea1);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    //******************** Event Listeners ***************************//

    public void buildFinished(BuildEvent buildEvent) {
        write( "buildFinished", buildEvent);
    }


    public void buildStarted(BuildEvent buildEvent) {
        // Remembered before the line is written so the thread is known even if writing fails.
        m_projectThread = Thread.currentThread();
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

        // The formatting runs inside the runnable, on the event thread, together with the append.
        Runnable runner = new Runnable(){
             public void run() {

                String messageText = null;
                // Names are matched exactly; a logged message is written as is, with no event name
                // or target.
                if( eventName.compareTo( "messageLogged") == 0 ){
                    messageText = event.getMessage();
                }else if( eventName.compareTo( "taskStarted") == 0 ){
                    // Task and target events use their own localised patterns, filled with the
                    // task or target object.
                    messageText = ResourceManager.getFormattedString( AntTextListener.CLASS, "AntTextListner.writeTaskStarted", new Object[]{ event.getTask()});
                }else if( eventName.compareTo( "taskFinished") == 0 ){
                    messageText = ResourceManager.getFormattedString( AntTextListener.CLASS, "AntTextListner.writeTaskFinished", new Object[]{ event.getTask()});
                }else if( eventName.compareTo( "targetStarted") == 0 ){
                    messageText = ResourceManager.getFormattedString( AntTextListener.CLASS, "AntTextListner.writeTargetStarted", new Object[]{ event.getTarget()});
                }else if( eventName.compareTo( "targetFinished") == 0 ){
                    messageText = ResourceManager.getFormattedString( AntTextListener.CLASS, "AntTextListner.writeTargetFinished", new Object[]{ event.getTarget()});
                }else{
                    // buildStarted and buildFinished fall through to the general pattern, filled
                    // with the event name, target, task and message in that order.
                    messageText = ResourceManager.getFormattedString( AntTextListener.CLASS, "writeMessageFormat",
                                            new Object[]{ eventName, event.getTarget(), event.getTask(), event.getMessage()});

                }
                // Each event adds exactly one line.
                jTextArea1.append( messageText + "\n");
            }
        };

        try {
            // If the wait is interrupted or the runnable throws, the stack trace is printed and
            // that line may be missing from the log.
            SwingUtilities.invokeAndWait( runner );
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    
    /**
     * Returns the thread recorded by buildStarted, or null before any build has started.
     */
    public Thread getProjectsThreadOfExecution(){ return(m_projectThread); }
}
