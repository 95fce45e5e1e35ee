package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs one Ant target of a build file on its own thread. A cancelled build just ends. Any failure
 * is printed; a BuildException also warns the user and opens the build file at the failing location.
 */
public class ProjectRunner extends Thread {
    private String m_ProjectFile;
    private Project m_project;
    private String m_task = null;
    private AntEditorBean m_SourceOfExecution;

    public ProjectRunner(String ProjectFile, Project project, String task, AntEditorBean SourceOfExecution){
        m_project = project;
        m_ProjectFile = ProjectFile;
        m_task = task;
        m_SourceOfExecution = SourceOfExecution;
    }
    
    public ProjectRunner(String ProjectFile, Project project){
        this(ProjectFile, project, null, null);
    }
    public ProjectRunner(String ProjectFile, Project project, AntEditorBean SourceOfExecution){
        this(ProjectFile, project, null, SourceOfExecution);
    }
    public ProjectRunner(String ProjectFile, Project project, String task){
        this(ProjectFile, project, task, null);
    }

    public void run(){
        try {   //check to see if xml parser is installed, and then initialize ant
            // Class.forName throws if the JAXP parser classes are absent, and the catch below then
            // ends the run before Ant is touched.
            Class c = Class.forName("javax.xml.parsers.SAXParserFactory");
            m_project.init();
            Object location = null;
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        File buildFile = null;
        try {
            buildFile = new File(m_ProjectFile);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        try{
            ProjectHelper.configureProject(m_project, buildFile);
            // With no task given, the project's default target is used. This must come after
            // configureProject, which reads that default from the file.
            if (m_task == null){
                m_task = m_project.getDefaultTarget();
            }
            // The thread is named after the project, e.g. project "demo" gives "ant_demo".
            setName("ant_" + m_project.getName());
            m_project.executeTarget(m_task);
        } catch (BuildException be){
            // Cancel Build stops this thread; Ant hands the ThreadDeath back inside a
            // BuildException, and a cancelled build is no error in the build file.
            if (be.getCause() instanceof ThreadDeath) return;
            be.printStackTrace();
            MessageFactory.warn(ResourceManager.getString(ProjectRunner.class, "There_is_an_error_in_your_build_file.\n") + be.toString());
            openDocumentAtLocation(be.getLocation());
        }
    }

    private void openDocumentAtLocation(Location location){
        try{
            // Named as File > Open names it, so an editor already open on the file is the one shown.
            AbstractMDIFrame frame = DocumentFactory.createDocumentFrame("tfap:///" + new File(m_ProjectFile).getAbsolutePath());
            MessageFactory.getMainFrame().addInternalDesktopPane(frame);
            MessageFactory.getMainFrame().activateWindow(frame);
            frame.showLocation(location.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
