/*
 * Accepts drops onto a tree of directory nodes and copies or moves the dropped items into the
 * directory under the drop point. JTreeDnD.drop checks the flavor, accepts the drop and then calls
 * handleDrop, which takes one of two paths. A Vector of Maneuverable nodes, as built by
 * getTransferable, is moved or copied by the nodes themselves. A file list is copied entry by
 * entry, and on a move the sources are deleted afterwards. When a drag started here ends,
 * dropSuccess or dropFailed runs, and both call FileSystem.resetOverwrite.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableManeuverable;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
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

import javax.swing.tree.TreePath;

public class DnDFileTree extends JTreeDnD
{

    /**
     * Called from JTreeDnD.dragDropEnd when a drag from this tree ends in a successful drop;
     * refreshes the display, then calls resetOverwrite, which dropFailed also calls, so it runs
     * however the drag ends.
     */
    public void dropSuccess(DragSourceDropEvent dsde)
    {
        updateUI();
        FileSystem.resetOverwrite();
    }

    public void dropFailed(DragSourceDropEvent dsde)
    {
        FileSystem.resetOverwrite();
    }
    
    /**
     * If no row is under the point, getPathForLocation returns null and this throws; a node that
     * is not a CommonDir throws ClassCastException. Either way the exception reaches drop's catch
     * block, which rejects the drop.
     */
    private CommonDir getDir(Point p)
    throws Exception
    {
        return (CommonDir) getPathForLocation(p.x, p.y).getLastPathComponent();
    }
    
    private TreePath getPath(Point p)
    throws Exception
    {
        return getPathForLocation(p.x, p.y);
    }

    /**
     * Deletes depth first so that each directory is already empty when its own delete runs. Stops
     * at the first entry that cannot be deleted and returns false; entries removed before that
     * stay removed.
     */
    private static boolean deleteFile(File f)
    {
        // A link is removed itself; what it points to is not part of the moved tree.
        File children[] = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
        if (children != null)
            for (int i = 0; i < children.length; i++)
                if (!deleteFile(children[i]))
                    return false;
        return f.delete();
    }

    protected void handleDrop(Transferable t,DropTargetDropEvent dtde)
    throws Exception
    {
        setSelectionPath(getPath(dtde.getLocation()));
        if (t.isDataFlavorSupported(TransferableConst.MANEUVERABLE_FLAVOR))
        {
            CommonDir dstDir = getDir(dtde.getLocation());
            Vector maneuverVector = (Vector) t.getTransferData(TransferableConst.MANEUVERABLE_FLAVOR);
            // Only an explicit move takes the move branch; copy and every other action take the
            // copy branch.
            if (dtde.getDropAction() == DnDConstants.ACTION_MOVE)
            {
                // The first element that refuses aborts the drop with an exception, and elements
                // handled before it stay at the destination.
                for (int i = 0; i < maneuverVector.size(); i++)
                    if (!((Maneuverable) maneuverVector.elementAt(i)).moveTo(dstDir))
                        throw new Exception("paste violation (prob recursive)");
            }
            else
            {
                for (int i = 0; i < maneuverVector.size(); i++)
                    if (!((Maneuverable) maneuverVector.elementAt(i)).copyTo(dstDir))
                        throw new Exception("paste violation (prob recursive)");
            }
                
        }
        else if (t.isDataFlavorSupported(TransferableConst.FILE_LIST))
        {
            AbstractList fileList = (AbstractList) t.getTransferData(TransferableConst.FILE_LIST);            
            
            for (int i = 0; i < fileList.size(); i++)
            {
                File cursor = (File) fileList.get(i);
                
                if (cursor.isFile())
                {
                    CommonDir dstDir = getDir(dtde.getLocation());
                    // A regular file is wrapped with a NormalDir for its containing directory, so
                    // that its parent path can be compared with the target.
                    NormalFile normalFileCursor = new NormalFile(cursor, new NormalDir(cursor.getParentFile()));
                    // Only single files are checked against being dropped into their own
                    // directory; directories go straight to copyTo.
                    if (normalFileCursor.getParentDir().getFullPath().equals(dstDir.getFullPath()))
                        throw new Exception("won't copy, source same as destination");
                    if (!normalFileCursor.copyTo(dstDir))
                        throw new Exception("paste violation (prob recursive)");
                }
                else
                {
                    CommonDir dstDir = getDir(dtde.getLocation());
                    NormalDir neoRoot = new NormalDir(cursor);
                    if (!neoRoot.copyTo(dstDir))
                        throw new Exception("paste violation (prob recursive)");
                }
            }
            
            // delete source
            if(dtde.getDropAction() == DnDConstants.ACTION_MOVE)
                for (int i = 0; i < fileList.size(); i++)
                {
                    // Reached only after every entry was copied, because any failed copy throws
                    // first, so a failed copy leaves all sources in place. A failed delete stops
                    // at that entry.
                    File cursor = ((File) fileList.get(i));
                    if (!deleteFile(cursor))
                        throw new Exception("could not delete source " + cursor);
                }
        }
        else
        {
            throw new Exception("unsupported data flavor");
        }
        updateUI();
    }

    /**
     * Returns null when nothing is selected or no selected node is Maneuverable, and
     * dragGestureRecognized then starts no drag.
     */
    protected Transferable getTransferable()
    {
        TreePath dragPaths[] = getSelectionPaths();
        Vector elementVector = new Vector();
        if (dragPaths == null || dragPaths.length == 0)
            return null;
        for (int i = 0; i < dragPaths.length; i++)
        {
            Object o = dragPaths[i].getLastPathComponent();
            if (o instanceof Maneuverable)
                elementVector.add(o);
        }
        if (elementVector.size() == 0)
            return null;
        return new TransferableManeuverable(elementVector);
    }

    /**
     * A drop is accepted if either flavor is offered. handleDrop tests the node vector before the
     * file list.
     */
    protected DataFlavor[] getSupportedDataFlavors()
    {
        return new DataFlavor[] {
                 TransferableConst.MANEUVERABLE_FLAVOR,
                 TransferableConst.FILE_LIST
        };
    }
}
