/*
 * Lists ExternProgBean entries from a Vector that it shares with its JListDnD superclass, editing
 * that Vector directly. It serves only as a drag source: a drag packs the selected beans into a
 * TransferableExternProgBean, and handleDrop refuses every drop. add gives each new bean the
 * lowest id not yet in use, and removeSelected drops the selected entries and refreshes the view.
 * toXML and loadXml write and read the whole list inside an APP_LIST element.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.settings.extapps.XMLConst;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DnDExtAppList extends JListDnD{
    
    /**
     * Passed as the owner to the EditAppBean that editSelected opens.
     */
    ExternalAppsConfig m_parent; 
    /**
     * The same Vector the list displays, so changes here change the list; add does not refresh the
     * view itself.
     */
    Vector m_data;
    
    
    public DnDExtAppList(Vector data,ExternalAppsConfig parent){
        super(data);
        m_data = data;
        m_parent = parent;        
    }
    
    public Vector getData(){
        return m_data;
    }

    public void editSelected(){
        
        Object obj  = getSelectedValue();
        
        if (obj == null) return;
        
        ExternProgBean bean = (ExternProgBean) obj;
        
        new EditAppBean(m_parent, bean);
    }
        
    
    public void add(Object obj){
        
        // The cast runs before anything else, so an argument that is not an ExternProgBean throws
        // without changing the list.
        ExternProgBean bean = (ExternProgBean) obj;
        
        // find the lowest id not used by any bean in the list
        int newId = 0;
        boolean more =true;
        // Rescans from the start after any pass that found a match. Example: ids 0, 2, 1 in that
        // order: the first pass moves newId to 1 then 2, the second to 3, and the third finds
        // nothing, giving 3.
        while (more){
            
            more = false;
            
            for (int i =0; i < m_data.size(); i++){
                
                if (((ExternProgBean)m_data.elementAt(i)).getId() == newId){
                	
                    newId++;
                    more=true;
                }
            }
        }
        bean.setId(newId);
        
        m_data.add(bean);
    }

    
    public void removeSelected(){
        
        Object[] selected = getSelectedValues();
        // Clears the selection before the entries go, so the list does not hold indices past the
        // end of the shortened data.
        setSelectedIndices(new int[0]);
        
        for (int i=0; i < selected.length; i++){
            m_data.remove(selected[i]);
        }
        
        updateUI();
    }

    
    //---------------------------------------------------------------
    //DND
    
    public void dropSuccess(DragSourceDropEvent event){}

    public void dropFailed(DragSourceDropEvent event){}
        
    protected void handleDrop(Transferable t, DropTargetDropEvent event) 
    throws Exception{
        // DnD.drop only calls this after accepting a drop with the supported flavor, so this
        // exception ends such a drop with dropComplete(false).
        throw new Exception("Drop not supported on this list");
    }

    
    protected Transferable getTransferable(){
        
        Vector dataToDrag = new Vector();
        
        Object[] selected = getSelectedValues();
        // An empty selection prints a stack trace and returns null, so DnD starts no drag.
        if (selected == null || selected.length == 0){
            new Exception("f***").printStackTrace();
            return null;
        }
        
        // Entries that are not ExternProgBean are skipped; if none qualify, a transferable with an
        // empty Vector is still returned.
        for (int i=0; i < selected.length; i++){
            if (selected[i] instanceof ExternProgBean)
                dataToDrag.add(selected[i]);
        }
        
        return new TransferableExternProgBean(dataToDrag);
    }
    
    
    protected DataFlavor[] getSupportedDataFlavors(){
    	DataFlavor[]   flavors =new DataFlavor[1];
        flavors[0] = TransferableConst.EXTERNPROGBEAN_FLAVOR;
        return flavors;
    }

    //---------------------------------------------------------------
    //xml io

    public String toXML(){
        
        String ret = "<"+XMLConst.APP_LIST+">";
        
        for (int i =0; i < m_data.size(); i++){

            ret += ((ExternProgBean)m_data.elementAt(i)).toXML();
        }
        
        ret += "</"+XMLConst.APP_LIST+">";
        return ret;
    }
    
    /**
     * Appends to the current data instead of replacing it, and skips add, so no fresh ids are
     * assigned; only direct children named EXT_PROG_BEAN are read.
     */
    public void loadXml(Node root){
        
        NodeList kids = root.getChildNodes();
        
        for (int i=0; i < kids.getLength(); i++){
        	
            Node child = kids.item(i);
            if (child.getNodeName().equals(XMLConst.EXT_PROG_BEAN)){
            	
                ExternProgBean bean = new ExternProgBean();
                bean.loadXml(child);
                
                m_data.add(bean);
            }
        }
    }
}
