/*
 * Offers a drag-only list of file-system entries: getTransferable wraps the selected Maneuverable
 * items in a TransferableManeuverable, and because getSupportedDataFlavors is empty, DnD.drop
 * rejects every drop before handleDrop could run.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableManeuverable;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

public class DnDFileList extends JListDnD{
    
    public DnDFileList() {
        super(new Vector());
    }
    
    public DnDFileList(Vector files) {
        super(files);
    }

    public void dropSuccess(DragSourceDropEvent event){}

    public void dropFailed(DragSourceDropEvent event){}

    protected void handleDrop(Transferable t, DropTargetDropEvent event) 
    	throws Exception{
    	
        throw new Exception("Drop not supported on this list");
    }

    
    protected Transferable getTransferable(){
        
        Vector dataToDrag = new Vector();
        
        Object[] selected = getSelectedValues();
        // An empty selection returns null, so no drag starts; items that are not Maneuverable are
        // dropped from the Vector.
        if (selected == null || selected.length == 0)
            return null;
        
        for (int i=0; i < selected.length; i++){
            if (selected[i] instanceof Maneuverable)
                dataToDrag.add(selected[i]);
        }
        
        return new TransferableManeuverable(dataToDrag);
    }
    
    
    protected DataFlavor[] getSupportedDataFlavors(){
        return new DataFlavor[0];
    }
}
