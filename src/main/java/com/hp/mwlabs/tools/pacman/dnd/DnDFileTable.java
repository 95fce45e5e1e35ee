/*
 * Shows file-system entries in column 0 and copies or moves them by drag and drop. Drags offer the
 * selected Maneuverable rows, and drops accept that internal flavor or a list of java.io.File
 * objects under FILE_LIST. The destination comes from the row under the drop point: a file row
 * gives its parent directory, and a directory row gives itself. Internal items are copied or moved
 * with copyTo or moveTo; external files are copied, and for a move their sources are deleted
 * afterwards. Both end-of-drag callbacks call FileSystem.resetOverwrite.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableManeuverable;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.AbstractList;
import java.util.Vector;

public class DnDFileTable extends JTableDnD{
    
    public DnDFileTable(){
        setShowGrid(false);
    }
    
    
    /**
     * The drag ended in a drop, so the table is redrawn to show its moved or copied entries.
     */
    public void dropSuccess(DragSourceDropEvent event){
        updateUI();
        FileSystem.resetOverwrite();
    }
    

    public void dropFailed(DragSourceDropEvent event){
        FileSystem.resetOverwrite();
    }
    
    
    /**
     * Any value that is neither a CommonFile nor a CommonDir makes the cast throw, which fails the
     * drop.
     */
    private CommonDir getDir(Point p)
    throws Exception{
    	
        Object obj = getModel().getValueAt(rowAtPoint(p), 0);
        if (obj instanceof CommonFile)
            return ((CommonFile)obj).getParentDir();
        else
            return (CommonDir) obj;
    }
    
    
    /**
     * Deletes depth first because a directory must be empty before File.delete succeeds; a
     * symbolic link is deleted as a link and never entered, and the result reflects only the
     * delete of f itself.
     */
    private static boolean deleteTree(File f){
        File[] kids = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
        if (kids != null)
            for (int i = 0; i < kids.length; i++)
                deleteTree(kids[i]);
        return f.delete();
    }
    
    
    protected void handleDrop(Transferable t, DropTargetDropEvent event) 
    	throws Exception{
        // The internal flavor is tried first, so a transferable that offers both takes the
        // Maneuverable path.
        if (!t.isDataFlavorSupported(TransferableConst.MANEUVERABLE_FLAVOR)){
            
            if (!t.isDataFlavorSupported(TransferableConst.FILE_LIST))
                throw new Exception("unsupported data flavor");
            
            AbstractList files = (AbstractList) 
            	t.getTransferData(TransferableConst.FILE_LIST);
            
            CommonDir destination = getDir(event.getLocation());
            
            for (int i = 0; i < files.size(); i++){
            	
                File f = (File)files.get(i);
                
                // Anything that is not a regular file is handled as a directory; only plain files
                // get the same-directory check here.
                if (f.isFile()){
                    NormalFile file = new NormalFile(f, new NormalDir(f.getParentFile()));
                    if (file.getParentDir().getFullPath().equals(destination.getFullPath()))
                        throw new Exception("won't copy, source same as destination");
                    
                    if (!file.copyTo(destination))
                        throw new Exception("paste violation (prob recursive)");
                }
                else{
                    NormalDir dir = new NormalDir(f);
                    if (!dir.copyTo(destination))
                        throw new Exception("paste violation (prob recursive)");
                }
            }
            
            //if its a move action then delete the files
            if (event.getDropAction() == DnDConstants.ACTION_MOVE)
                for (int i =0 ; i < files.size(); i++){                
                    // Deletion runs only after every copy has finished; an exception during
                    // copying skips it. Directories are emptied first, and a source that cannot
                    // be deleted fails the drop.
                    File f = (File)files.get(i);
                    if (!deleteTree(f))
                        throw new Exception("could not delete source " + f.getPath());
                }
        }
        else{
            
            CommonDir dir = getDir(event.getLocation());
	        Vector dataToDrop = (Vector) t.getTransferData(TransferableConst.MANEUVERABLE_FLAVOR);
	        
	        // Every action except ACTION_MOVE, including ACTION_COPY, copies.
	        if (event.getDropAction() != DnDConstants.ACTION_MOVE){
	            for (int i=0; i < dataToDrop.size(); i++){
	                
                    Maneuverable m = (Maneuverable) dataToDrop.elementAt(i);
	                // Each item is cast to FileDetails to read its parent; items handled before an
	                // exception stay copied or moved, because nothing is undone.
	                if (((FileDetails)m).getParentDir().getFullPath().equals(dir.getFullPath()))
	                    throw new Exception("won't copy, source same as destination");
	                
	                if (!m.copyTo(dir))
	                    throw new Exception("paste violation (prob recursive)");
	            }
	        }
	        else { //its a move
	            for (int i=0; i < dataToDrop.size(); i++){
	                
	                Maneuverable m = (Maneuverable) dataToDrop.elementAt(i);
	                if (((FileDetails)m).getParentDir().getFullPath().equals(dir.getFullPath()))
	                	throw new Exception("won't copy, source same as destination");
	    
	                if (!m.moveTo(dir))
	                	throw new Exception("paste violation (prob recursive)");
	            }                
	        }
        }
        
        updateUI();            
    }
        
    
    protected Transferable getTransferable(){
        Vector dataToDrag = new Vector();
        
        int [] selectedRows = getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0)
            return null;
        
        // Rows whose column 0 is not Maneuverable are left out, and if none remain no drag starts.
        for (int i=0; i < selectedRows.length; i++){
            Object obj = getModel().getValueAt(selectedRows[i], 0);
            
            if (obj instanceof Maneuverable)
                dataToDrag.add(obj);
        }
        
        if (dataToDrag.size() == 0)
            return null;
        
        return new TransferableManeuverable(dataToDrag);
    }
    
    
    protected DataFlavor[] getSupportedDataFlavors(){
    	
        // The order here only affects DnD's acceptance check; handleDrop chooses between the two
        // flavors itself.
        DataFlavor[]   flavors =new DataFlavor[2];
        flavors[0] = TransferableConst.MANEUVERABLE_FLAVOR;
        flavors[1] = TransferableConst.FILE_LIST;
        return flavors;
    }    
}
