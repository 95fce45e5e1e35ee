/*
 * Tree node for the build status tree, holding a label (a target name or a logged message) and a
 * state code that the status renderer maps to an icon. toString returns the label, so any default
 * tree rendering shows the same text.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import javax.swing.tree.DefaultMutableTreeNode;

/**AntTaskNode - a tree node holding a target name or build message and its icon type.
 *
 */
public class AntTaskNode extends DefaultMutableTreeNode {

    /**
     * The state codes 1 to 7 are matched by the renderer's switch; any other value renders without
     * an icon.
     */
    public static final int BASE_TASK = 1;
    public static final int UNEXECUTED_TASK = 2;
    public static final int EXECUTING_TASK = 3;
    public static final int FAILED_TASK = 4;
    public static final int PASSED_TASK = 5;
    public static final int MESSAGE = 6;
    public static final int EXCEPTION = 7;
    private String message;
    private int iconType;

    public AntTaskNode(){
        // With no arguments the node has an empty label and the base state.
        this( "", BASE_TASK);
    }
    public AntTaskNode( String message){
        this( message, BASE_TASK);
    }
    public AntTaskNode( String message, int iconType){
        this.message = message;
        this.iconType = iconType;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getIconType() {
        return iconType;
    }
    public void setIconType(int iconType) {
        this.iconType = iconType;
    }
    public String toString(){
        return( message);
    }

}
