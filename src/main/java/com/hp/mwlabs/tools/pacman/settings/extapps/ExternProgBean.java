/*
 * Holds an external program's description, command string, icon path and numeric id, and writes
 * them to and reads them from one XML element with four attributes. It implements MutableTreeNode
 * as a fixed leaf, so it can sit in a Swing tree: it reports no parent and no children, allows
 * none, and its tree mutators do nothing. toXML and loadXml use the same four XMLConst attribute
 * names, so a bean written by one can be rebuilt by the other.
 */
package com.hp.mwlabs.tools.pacman.settings.extapps;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

/*
 *
 * Describes an external program which can handle certain types of file
 */
public class ExternProgBean implements MutableTreeNode {
	
	private String desc = "MyProgram";
	private String command = "";
	private String icon = "";
	/**
	 * Stays -1 until setId or loadXml assigns a value, and toXML writes -1 as is.
	 */
	private int id = -1;
	
	public int getId()
	{
		return id;		
	}
	public void setId(int newId)
	{
		id = newId;		
	}

	public String getDesc() {
		return desc;
	}
	public void setDesc(String string) {
		desc = string;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String string) {
		command = string;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String string) {
		icon = string;
	}

	/**
	 * Tree and list renderers that call toString show the description, not the command.
	 */
	public String toString()
	{
		return desc;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode node) {
		// -1 is the TreeNode answer for a node that is not a child; this bean never has children.
		return -1;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent() {
		return null;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children() {
		return new Vector().elements();
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount() {
		return 0;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#removeFromParent()
	 */
	public void removeFromParent() {
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren() {
		return false;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#insert(javax.swing.tree.MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode node, int index) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int index) {
		return null;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
	 */
	public void remove(MutableTreeNode node) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#setParent(javax.swing.tree.MutableTreeNode)
	 */
	public void setParent(MutableTreeNode node) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		return true;
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#setUserObject(java.lang.Object)
	 */
	public void setUserObject(Object object) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#remove(int)
	 */
	public void remove(int index) {
	}
	/**
	 * Builds a self-closing element in which desc, command and icon pass through XMLConst.cleanXML
	 * and id is written as a plain int. Each attribute ends with a quote and a space, and the next
	 * one starts with another space, so attributes are split by two spaces; XML parsers accept
	 * this.
	 */
	public String toXML() {		
		StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append(XMLConst.EXT_PROG_BEAN);
		sb.append(" ");

		sb.append(XMLConst.DESC);
		sb.append("=");
		sb.append("\"");
		sb.append(XMLConst.cleanXML(desc));
		sb.append("\" ");

		sb.append(" ");
		sb.append(XMLConst.COMMAND);
		sb.append("=");
		sb.append("\"");
		sb.append(XMLConst.cleanXML(command));
		sb.append("\" ");

		sb.append(" ");
		sb.append(XMLConst.ICON);
		sb.append("=");
		sb.append("\"");
		sb.append(XMLConst.cleanXML(icon));
		sb.append("\" ");

		sb.append(" ");
		sb.append(XMLConst.ID);
		sb.append("=");
		sb.append("\"");
		sb.append(id);
		sb.append("\" ");
		
		sb.append("/>");
		return sb.toString();
	}
	/**
	 * All four attributes must be present: getNamedItem returns null for a missing one, and the
	 * chained getNodeValue then throws NullPointerException, leaving fields before it already
	 * overwritten.
	 */
	public void loadXml(Node node) {
		String idValue = node.getAttributes().getNamedItem(XMLConst.ID).getNodeValue();
		// A non-numeric id throws NumberFormatException before desc, command or icon are read; for
		// example "7" gives 7.
		id = new Integer(idValue).intValue();
		desc = node.getAttributes().getNamedItem(XMLConst.DESC).getNodeValue();
		command= node.getAttributes().getNamedItem(XMLConst.COMMAND).getNodeValue();
		icon = node.getAttributes().getNamedItem(XMLConst.ICON).getNodeValue();		
	}
	
}
