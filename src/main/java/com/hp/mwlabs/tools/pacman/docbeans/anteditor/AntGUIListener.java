/*
 * Displays a running Ant build as a tree: the root is the requested target and its children are
 * the targets of the build sequence, each with a state icon and the messages logged for it. The
 * tree is built from the build's own "Build sequence" log line, which messageLogged parses to
 * install a fresh model. After that, messages for a target are added under the node with that
 * name, targetStarted marks a node as executing and targetFinished marks it passed or failed. Tree
 * building and message adding are queued on the Swing event thread with invokeLater, while icon
 * changes use invokeAndWait, so the build thread waits until each icon is set. Targets are matched
 * to nodes by name, ignoring case.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.regexp.RE;
import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;

/**
 * AntGUIListener
 */
public class AntGUIListener extends JPanel implements BuildListener {

    /**
     * Name of the target last reported by targetStarted, used by targetFinished to mark a failure;
     * it is null until the first target starts, and setTargetIcon ignores a null name.
     */
    private String activeTarget;



    /** sets up the target tree and its icon renderer */
    public AntGUIListener() {
        initComponents();
        // The renderer casts every value to AntTaskNode, so every node placed in the model must be
        // one; all nodes added in this class are.
        jTreeTasks.setCellRenderer( new TreeCellRenderer(){
            public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
                AntTaskNode antNode = (AntTaskNode) value;
                // A new label is made for each cell on each paint, so no state carries over
                // between rows.
                JLabel myLabel = new JLabel();
                
                // Maps each state code to an icon; MESSAGE shares the unexecuted icon and
                // EXCEPTION shares the failed icon, and a code outside these seven leaves the
                // label without an icon.
                switch( antNode.getIconType() ){
                    case( AntTaskNode.BASE_TASK ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/project.gif"));break;
                    case( AntTaskNode.UNEXECUTED_TASK ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/gears.gif"));break;
                    case( AntTaskNode.EXECUTING_TASK ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/dial.gif"));break;
                    case( AntTaskNode.FAILED_TASK ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/fail.gif"));break;
                    case( AntTaskNode.PASSED_TASK ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/check.gif"));break;
                    case( AntTaskNode.MESSAGE ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/gears.gif"));break;
                    case( AntTaskNode.EXCEPTION ): myLabel.setIcon( ResourceManager.getImageIcon( "ant/fail.gif"));break;
                }
                
                // The node's stored text is the visible label, whether it is a target name or a
                // message.
                myLabel.setText( antNode.getMessage());
                return( myLabel );
            }
        });
    }


    //******************** GUI Layout ***************************//

    //layout...
    private JScrollPane jScrollPaneTree;
    private JTree jTreeTasks;
    private void initComponents() {
        jScrollPaneTree = new JScrollPane();
        jTreeTasks = new JTree();

        setLayout(new BorderLayout());
        // The tree starts with no model until establishProject installs one; messages logged
        // before that (top-level tasks) are not shown in the tree.
        jTreeTasks.setModel(null);

        jScrollPaneTree.setViewportView(jTreeTasks);

        add(jScrollPaneTree, BorderLayout.CENTER);
    }

    private void jButtonCancelActionPerformed(ActionEvent e) {
    }

    //******************** Event Listeners ***************************//

    public void taskStarted(BuildEvent event) { }
    public void buildStarted(BuildEvent event) { }
    public void buildFinished(BuildEvent event) { }

    public void messageLogged(BuildEvent event) {
        RE regexp = null;
        
        try{
            // Example: "Build sequence for target(s) `dist' is [init, compile, dist]" gives "dist"
            // in group 1 and "init, compile, dist" in group 2; older Ant writes "target" without
            // "(s)". The pattern is compiled again for each message, and if that fails the message
            // is dropped.
            regexp = new RE("Build sequence for target\\S* `([^']+)' is \\[([^\\]]+)\\]");
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        final String message = event.getMessage();
        if( regexp.match( message)){
            // Group 1 is the requested target, which becomes the tree root.
            final String targetName = regexp.getParen(1);
            // Group 2 is the comma-separated target list, which becomes the root's children.
            final String tasksList = regexp.getParen(2);
            // Building is queued on the event thread because Ant calls this listener from the
            // build thread; each matching line replaces any tree already shown.
            SwingUtilities.invokeLater( new Runnable(){
                public void run() {
                    establishProject( targetName);
                    establishTasks( tasksList);
                }
            });
        }else if( event.getTarget() != null ){
            // Messages that belong to a target are filed under that target's node; a target name
            // with no matching node drops the message.
            final String taskName = event.getTarget().getName();
            SwingUtilities.invokeLater( new Runnable(){
                public void run() {
                    // The model is checked on the event thread itself, since by then the queued
                    // sequence line may or may not have installed it.
                    if( jTreeTasks.getModel() != null ) writeMessageToTask( taskName, message);
                }
            });
            
            // A message carrying an exception marks its target failed at once, before
            // targetFinished arrives.
            if( event.getException() != null ) setTargetIcon( taskName, AntTaskNode.FAILED_TASK);
        }
    }


    
    public void taskFinished(BuildEvent event) { }

    public void targetFinished(BuildEvent event) {
        // On success the icon goes on the event's own target.
        String taskName = event.getTarget().getName();
        
        if( event.getException() == null ){ 
            // On failure the icon goes on activeTarget, the name last set by targetStarted, not on
            // the event's target.
            setTargetIcon( taskName, AntTaskNode.PASSED_TASK); 
       }else{
            // a failure is marked on the target that is currently active
            setTargetIcon( activeTarget, AntTaskNode.FAILED_TASK);
        }
    }

    public void targetStarted(BuildEvent event) {
        // Records the target as active and shows it as executing.
        setActiveTarget( event.getTarget().getName());
    }


    //******************** Members ***************************//

    public void establishTasks( String tasksList){
        // Needs the model from establishProject. Example: "init, compile, dist" is split on each
        // comma and space, with runs of them skipped, into three unexecuted children init, compile
        // and dist; each call appends, so a repeated list adds duplicates.
        DefaultMutableTreeNode treeRoot = (AntTaskNode) jTreeTasks.getModel().getRoot();
        StringTokenizer tasks = new StringTokenizer( tasksList, ", ");
        while( tasks.hasMoreElements()) treeRoot.add( new AntTaskNode( tasks.nextToken(), AntTaskNode.UNEXECUTED_TASK));
        ((DefaultTreeModel) jTreeTasks.getModel()).nodeStructureChanged( treeRoot );
        // Expands the root so the new target nodes are visible without a click.
        jTreeTasks.expandPath( new TreePath(treeRoot.getPath()));
    }
    public void establishProject( String targetName){
        // The root carries the requested target name and the base state.
        AntTaskNode rootNode = new AntTaskNode( targetName, AntTaskNode.BASE_TASK );
        DefaultTreeModel treeModel = new DefaultTreeModel( rootNode );
        // Installing a new model discards all previous nodes, states and messages.
        jTreeTasks.setModel( treeModel );
    }
    private void writeMessageToTask( String taskName, String message ){
        DefaultMutableTreeNode treeRoot = (AntTaskNode) jTreeTasks.getModel().getRoot();
        // Only the root's direct children are searched, so messages never go deeper than one level
        // below a target.
        for( int i = 0; i < treeRoot.getChildCount(); i++){
            AntTaskNode childNode = (AntTaskNode) treeRoot.getChildAt(i);
            // Every child whose name matches, ignoring case, gets its own copy of the message, so
            // "Compile" reaches a node named "compile".
            if( childNode.getMessage().compareToIgnoreCase( taskName ) == 0 ){
                childNode.add( new AntTaskNode( message, AntTaskNode.MESSAGE));
                ((DefaultTreeModel) jTreeTasks.getModel()).nodeStructureChanged( childNode );
            }
        }
    }
    private void setTaskIcon(){
    }

    public String getActiveTarget() {
        return activeTarget;
    }

    /**
     * Also sets the executing icon, which blocks the caller until the event thread has applied it.
     */
    public void setActiveTarget(String activeTarget) {
        this.activeTarget = activeTarget;
        setTargetIcon( activeTarget, AntTaskNode.EXECUTING_TASK );
    }

    //gets a target node...
    private AntTaskNode findTarget( String name ){
        // Returns the first direct child whose name matches ignoring case, or null; callers must
        // make sure a model is installed first.
        DefaultMutableTreeNode treeRoot = (AntTaskNode) jTreeTasks.getModel().getRoot();
        for( int i = 0; i < treeRoot.getChildCount(); i++){
            AntTaskNode currentNode = (AntTaskNode) treeRoot.getChildAt(i);
            if(( currentNode ).getMessage().compareToIgnoreCase( name ) == 0 ){
                return( currentNode );
            }
        }
        return( null);
    }

    //updates the display of the tree.
    private void setTargetIcon( final String name, final int state ){
        Runnable runner = new Runnable(){
             public void run() {
                // Skips quietly when no tree exists yet, the name is null, or no node has that
                // name.
                AntTaskNode targetNode = ( jTreeTasks.getModel() == null || name == null ) ? null : findTarget( name );
                if( targetNode == null ) return;
                targetNode.setIconType( state );
                // Refreshes the whole tree so the changed icon is repainted.
                jTreeTasks.updateUI();
            }
        };

        try {
            // Waits for the update; if the wait is interrupted or the update throws, the stack
            // trace is printed and the build goes on.
            SwingUtilities.invokeAndWait( runner );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
