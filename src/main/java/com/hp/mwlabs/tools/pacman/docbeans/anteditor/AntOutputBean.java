/*
 * Panel for one running Ant build, with a Status tab showing the target tree and a Messages tab
 * showing the text log. The constructor creates both views and registers each as a build listener
 * on the given Project, so both receive every event Ant fires for it. The Cancel button calls stop
 * on the given ProjectRunner once and then disables itself.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.tools.ant.Project;

/**
 *  AntOutputBean - shows the status and messages of a running Ant build.
 */
public class AntOutputBean extends JPanel {
    
    private AntTextListener m_AntTextListener;
    private AntGUIListener m_AntGUIListener;

    private Project m_project;
    /**
     * Package-private and possibly null; the cancel handler checks for null before using it.
     */
    ProjectRunner m_projectRunner;
    
    /** Creates new AntOutputBean */
    public AntOutputBean( Project project, ProjectRunner projectRunner ) {
        super();

        m_project = project;
        m_projectRunner = projectRunner;
        initComponents();

        // The button starts enabled and is disabled after its first press, so stop is requested at
        // most once from here.
        jButtonCancel.setEnabled( true );
        jButtonCancel.setText( ResourceManager.getString( AntOutputBean.class, "Cancel_Build" ));

        m_AntTextListener = new AntTextListener();
        project.addBuildListener( m_AntTextListener );

        m_AntGUIListener = new AntGUIListener();
        project.addBuildListener( m_AntGUIListener );

        // The tree view is added first, so the Status tab is the one shown at first.
        jTabbedPane1.addTab(ResourceManager.getString( AntOutputBean.class, "Status"), m_AntGUIListener );
        jTabbedPane1.addTab(ResourceManager.getString( AntOutputBean.class, "Messages"), m_AntTextListener );

        // jPanel2 is a fixed 200 by 10 spacer placed left of the Cancel button; hidden, it takes
        // no room in the flow layout.
        jPanel2.setVisible( false );
    }

    //******************** GUI Layout ***************************//

    //layout...
    private JTabbedPane jTabbedPane1;
    private JPanel jPanel3;
    private JPanel jPanel2;
    private JButton jButtonCancel;
    private void initComponents() {
        
        jTabbedPane1 = new JTabbedPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jButtonCancel = new JButton();

        setLayout(new BorderLayout());

        add(jTabbedPane1, BorderLayout.CENTER);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setPreferredSize(new Dimension(200, 10));
        jPanel2.setMinimumSize(new Dimension(200, 10));
        jPanel3.add(jPanel2);

        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancelActionPerformed(e);
            }
        });

        jPanel3.add(jButtonCancel);
        add(jPanel3, BorderLayout.SOUTH);
    }

    //******************** Event Listeners ***************************//
    private void jButtonCancelActionPerformed(ActionEvent e) {
        // A null runner is tolerated; the button is still disabled.
        if( m_projectRunner != null ) m_projectRunner.stop();
        jButtonCancel.setEnabled( false );
    }
}
