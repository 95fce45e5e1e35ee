/*
 * Shows ExtensionBean nodes under a root, with ExternProgBean nodes beneath them, and moves
 * program beans through drag and drop. Dragging works only when every selected node is a program;
 * dropping data of the same flavor, as DnDExtAppList also produces, onto an extension or onto one
 * of its programs adds the carried beans to that extension. Editing, removal and program removal
 * resolve through the selection or through each extension under the root. toXML and loadXml write
 * and read the extensions inside an EXT_TREE element, and relink passes a program Vector to each
 * extension.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExtensionBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.settings.extapps.XMLConst;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DnDExtensionTree extends JTreeDnD{
    
    ExternalAppsConfig m_parent;
    /**
     * removeProgs, toXML and relink cast every child of this root to ExtensionBean without
     * checking.
     */
    MutableTreeNode    m_root;

    public DnDExtensionTree(MutableTreeNode root, ExternalAppsConfig parent){
        
        super(root);
        
        m_root = root;
        m_parent = parent;        
    }
    
    /**
     * Inserts at index 0, so the newest extension shows first; loadXml therefore reverses the file
     * order, for example extensions A then B in the XML display as B, A.
     */
    public void addMap(ExtensionBean bean){
                
        m_root.insert(bean, 0);
        ((DefaultTreeModel)getModel()).nodeStructureChanged(m_root);
        updateUI();
    }
    
    /**
     * Returns the selected extension, or the extension directly above a selected program, and null
     * for no selection, the root or any other node.
     */
    private ExtensionBean getSelectedExtensionBean(){
        
        TreePath tp = getSelectionPath();
        if (tp == null) 
        	return null;
        		    
        Object end = tp.getLastPathComponent();
        if (end instanceof ExtensionBean){
            return (ExtensionBean) end;
        }
        else if (tp.getParentPath() == null) return null;
        else{
            end = tp.getParentPath().getLastPathComponent();
            if (end instanceof ExtensionBean)
                return (ExtensionBean) end;
        }
        return null;
    }
    
    /**
     * Each extension removes the given programs itself; the model is then told once that the whole
     * structure under the root changed.
     */
    public void removeProgs(Object[] bean){
        
        Enumeration kids = m_root.children();
        while (kids.hasMoreElements()){
            ExtensionBean child = (ExtensionBean) (kids.nextElement());
            
            child.removeProgs(bean);
        }
        ((DefaultTreeModel)getModel()).nodeStructureChanged(m_root);
    }
    
    
    public void removeSelected(){
        
        TreePath [] tps = getSelectionPaths();
        if (tps == null) return;
        
        // A null path, or a program with no extension above it, returns from the whole method and
        // skips updateUI; any exception in one path is swallowed and the loop moves on.
        for (int select = 0; select < tps.length; select++){
            TreePath tp = tps[select];
            
            try{
                if (tp == null) return;
		        
		        Object end = tp.getLastPathComponent();
		        
		        if (end instanceof ExternProgBean){
		            
		            Object up = (tp.getParentPath() == null) ? null : tp.getParentPath().getLastPathComponent();
		            ExtensionBean parent = (up instanceof ExtensionBean) ? (ExtensionBean) up : null;
		            if (parent == null) return;
		            
		            parent.remove((MutableTreeNode) end);
		        }
		        else if (end instanceof ExtensionBean){
		            
		            ExtensionBean child = (ExtensionBean) end;
		            tp.getParentPath().getLastPathComponent();
		            
		            // Finds the extension's position among the root's children by identity, since
		            // removal here is done by index.
		            int index = 0;
		            Enumeration kids = m_root.children();
		            while (kids.hasMoreElements()){
		                if (kids.nextElement() == child)
		                    break;
		                index++;
		            }
		            
		            m_root.remove(index);
		        }
            }
            catch (Exception e){}
        }
        
        updateUI();
    }
    
    
    public void editSelected(){
        
        ExtensionBean selected = getSelectedExtensionBean();
        if (selected == null) return;
        
        new EditExternProgBean(m_parent, selected);
    }
    
    public void newExtensionBean(){
    }
        
    //---------------------------------------------------------------
    //Drag and Drop
    
    public void dropSuccess(DragSourceDropEvent event){
        updateUI();
    }

    
    public void dropFailed(DragSourceDropEvent event){
        
    }
    
    
    /**
     * A point off every row gives row -1 and a null path, so handleDrop then throws a
     * NullPointerException, which DnD.drop reports as a failed drop.
     */
    private TreePath getObjPath(Point p)
    throws Exception{
        return getPathForRow(getRowForLocation(p.x, p.y));
    }
    
 
    
    protected void handleDrop(Transferable t, DropTargetDropEvent event) 
    throws Exception{

        TreePath path   = getObjPath(event.getLocation());
        // Selects the target path so the user sees where the programs landed.
        setSelectionPath(path);
        Object end = path.getLastPathComponent();
        if (t.isDataFlavorSupported(TransferableConst.EXTERNPROGBEAN_FLAVOR)){
            
            ExtensionBean extension;
            // A drop on a program adds to the extension that holds it; for example dropping on
            // program X under extension E adds the beans to E.
            if (end instanceof ExtensionBean)
                extension = (ExtensionBean) end;
            else
                extension = (ExtensionBean) path.getParentPath().getLastPathComponent();            
            
            // The data is a Vector of ExternProgBean, the form produced by getTransferable here
            // and in DnDExtAppList.
            Vector progs = (Vector) t.getTransferData(TransferableConst.EXTERNPROGBEAN_FLAVOR);
            
            for (int i =0; i< progs.size(); i++)
                extension.addProg((ExternProgBean) progs.elementAt(i));
            updateUI();
        }
        else{
            throw new Exception("unsupported data flavor");
        }
    }
        
    
    /**
     * All or nothing: if any selected node is not a program, such as an extension, no drag starts.
     */
    protected Transferable getTransferable(){
        
        Vector dataToDrag = new Vector();
        
        TreePath [] selectedPaths = getSelectionPaths();
        if (selectedPaths == null || selectedPaths.length == 0)
            return null;
        
        for (int i=0; i < selectedPaths.length; i++){
            Object obj = selectedPaths[i].getLastPathComponent();
            
            if (!(obj instanceof ExternProgBean))
                return null;
            dataToDrag.add(obj);
        }
        
        if (dataToDrag.size() == 0)
            return null;
        
        return new TransferableExternProgBean(dataToDrag);
    }
    
    
    protected DataFlavor[] getSupportedDataFlavors(){
        DataFlavor[]   flavors =new DataFlavor[1];
        flavors[0] = TransferableConst.EXTERNPROGBEAN_FLAVOR;
        return flavors;
    }
    
    /**
     * Returns the root's live children, the same ExtensionBean nodes the tree shows.
     */
    public Enumeration getExtensions(){
        return m_root.children();
    }
    
    //---------------------------------------------------------------
    //io
    
    public String toXML(){
        String ret = "<"+XMLConst.EXT_TREE+">";
        
        Enumeration kids = m_root.children();
        while (kids.hasMoreElements()){
        	
            ExtensionBean child = (ExtensionBean) (kids.nextElement());
            ret += child.toXML();
        }
        
        ret+= "</"+XMLConst.EXT_TREE+">";
        return ret;
    }
    
    /**
     * Adds to the extensions already present, each through addMap, so every one is inserted at the
     * front and the view refreshes once per extension.
     */
    public void loadXml(Node root){
        
        NodeList kids = root.getChildNodes();
        
        for (int i=0;i<kids.getLength(); i++){
        	
            Node child = kids.item(i);
            
            if (child.getNodeName().equals(XMLConst.EXTENSION_BEAN)){
                ExtensionBean bean = new ExtensionBean("");
                bean.loadXml(child);
                
                addMap(bean);
            }
        }
    }
    
    public void relink(Vector progs){
        
        Enumeration kids = m_root.children();
        while (kids.hasMoreElements()){
        	
            ExtensionBean child = (ExtensionBean) (kids.nextElement());
            child.relink(progs);
        }
    }
}
