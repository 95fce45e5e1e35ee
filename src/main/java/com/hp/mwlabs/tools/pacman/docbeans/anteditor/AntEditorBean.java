package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean;
import com.hp.mwlabs.tools.pacman.frames.AntBuildOutputFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.apache.tools.ant.Project;
import org.w3c.dom.Element;

/**
 * AntEditorBean - A specialised XML editor bean for Ant's BuildFiles.
 */
public class AntEditorBean extends SchemaEditorBean {

    //constants...
    private static final String CLASS = AntEditorBean.class.getName();//for localisation

    //public constructors...
    public AntEditorBean() {
        // The two flags are passed to SchemaEditorBean unchanged, and every Ant editor uses the
        // same pair.
        super(false, true);
    }

    public AntEditorBean(URL url) {
        super(url, false, true);
        // The URL is kept so that execute() and executeSelectedTarget() can pass its path to Ant
        // as the build file.
        m_DocumentURL = url;
    }

    /** add a menu to the menubar for all editors of this type only. */
    public void addExtraMenus(JMenuBar menuBar) {
        JMenu jMenu = PopupMenuFactory.getSubMenu("AntExtra", null, this);
        menuBar.add(jMenu);
    }

    /** add buttons to the toolbar for all editors of this type only. */
    public void addExtraToolbars(JPanel panel) {
    }

    /** loads the file into this editor. */
    public void load(URL url) {
        // The URL is recorded before the content loads, so later runs use the path of the file now
        // shown.
        m_DocumentURL = url;
        super.load(url);
    }

    /** executes the target that was selected in the outliner. If it is not a target then the default target is executed.*/ 
    public void executeSelectedTarget(Element selectedNode) {
        // The node name is matched without regard to case. Any node other than a target, or no
        // selection, falls through to the default target.
        if (selectedNode != null && selectedNode.getNodeName().compareToIgnoreCase("target") == 0) {
            String scriptName = selectedNode.getAttributeNode("name").getValue();
            if (scriptName != null) {
                System.out.println("Executing " + scriptName);
                execute(m_DocumentURL.getPath(), scriptName, this);
                return;
            }
        }
        //execute by default...
        execute(m_DocumentURL.getPath(), this);
    }

    /** executes using the current documents URL*/
    public void execute() {
        execute(m_DocumentURL.getPath(), null, this);
    }

    /** executes using the supplied filename as the build file.*/
    public static void execute(String buildFileName) {
        execute(buildFileName, null, null);
    }

    /** executes using the supplied filename as the build file.*/
    public static void execute(String buildFileName, AntEditorBean listener) {
        execute(buildFileName, null, listener);
    }

    /** executes using the supplied filename and target as a build file and target.*/
    public static void execute(String buildFileName, String targetName, AntEditorBean listener) {
        AntTextListener antTextListener = null;
        // Each run gets a new Project, so listeners added for one build never receive events from
        // another.
        Project m_project = new Project();

        //create the thread and run it.
        ProjectRunner projectThread = null;

        // A null target selects the ProjectRunner constructor that takes no target name.
        if (targetName == null) {
            projectThread = new ProjectRunner(buildFileName, m_project, listener);
        } else {
            projectThread = new ProjectRunner(buildFileName, m_project, targetName, listener);
        }

        //open the output frame with output and action pane.
        JInternalFrame frame = new AntBuildOutputFrame(m_project, projectThread);
        // The output frame is built and shown before start(), so whatever it registers on the
        // project is in place before the first build event.
        MessageFactory.getMainFrame().addInternalDesktopPane(frame);
        frame.show();

        projectThread.start();
    }

    /** handles initial layout */
    private void initComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * Saves first, so a build never reads stale file contents. If the save throws, a warning is
     * shown and nothing runs. The selection is read before the save, which reloads the outliner
     * and clears it; the outliner must hold DOM elements.
     */
    public void run() {
        Element selectedNode = (Element) m_TreeView.getSelectedNode();
        try{
            this.save();
        }catch(Exception e){
            MessageFactory.warn(e);
            return;
        }
        executeSelectedTarget(selectedNode);
    }
    

    /** handles event firing and actions.*/
    public void actionPerformed(ActionEvent e) {
        // Only the exact, case-sensitive "Run" command is handled here. Every other command goes
        // to the superclass.
        if (e.getActionCommand().compareTo("Run") == 0) {
            run();
        } else {
            super.actionPerformed(e);
        }
    }
}
