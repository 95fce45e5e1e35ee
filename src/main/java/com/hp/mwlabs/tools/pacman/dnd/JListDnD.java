/*
 * Gives a JList both ends of drag and drop and leaves the data-specific parts to subclasses. The
 * list registers itself as drop target listener, drag source listener and gesture listener. A
 * gesture calls getTransferable and starts a drag. A drop is checked against
 * getSupportedDataFlavors and then handed to handleDrop. The end of an outgoing drag is routed to
 * dropSuccess or dropFailed.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.JList;


public abstract class JListDnD
    extends JList
    implements DropTargetListener,
               DragSourceListener,
               DragGestureListener
{
    /**
     * Field initializers run before the constructor body, so the list is already a drop target
     * when the gesture recognizer is created.
     */
    DropTarget dropTarget = new DropTarget(this, this);
    DragSource dragSource = new DragSource();

    public JListDnD(Vector v)
    {
        super(v);
        // Registers this list to receive dragGestureRecognized for copy or move gestures.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    // code that needs to be customized for each specific scenario
    protected abstract void handleDrop(Transferable t,DropTargetDropEvent dtde)
    throws Exception;
    protected abstract DataFlavor[] getSupportedDataFlavors();


    /**
     * Returns true as soon as one supported flavor is offered; an empty flavor array makes every
     * drop fail this check.
     */
    private boolean isTransferableSupported(Transferable t)
    {
        DataFlavor flavors[] = getSupportedDataFlavors();
        for (int i = 0; i < flavors.length; i++)
            if (t.isDataFlavorSupported(flavors[i]))
            {
                return true;
            }
        return false;
    }

    public void drop(DropTargetDropEvent dtde)
    {
        try
        {
            Transferable t = dtde.getTransferable();

            if (this.isTransferableSupported(t))
            {
                // The drop is accepted with its own proposed action before handleDrop runs,
                // because transfer data may be read only after acceptDrop.
                dtde.acceptDrop(dtde.getDropAction());

                handleDrop(t,dtde);// let it customized for each situtation: move, copy, etc

                dtde.getDropTargetContext().dropComplete(true);
                dtde.dropComplete(true);
                // Returning here skips the dropComplete(false) at the end, which every rejection
                // and exception path reaches.
                return;
            }
            else {
                dtde.rejectDrop();
            }
        }
        catch (Exception e){

             // Any exception from handleDrop, including a subclass's own, is printed and turned
             // into a rejection; rejectDrop may throw after acceptDrop, and that exception is
             // ignored.
             e.printStackTrace();
             System.err.println("Drop Exception" + e.getMessage());
             try {
                 dtde.rejectDrop();
             }
             catch (Exception ex){}//do nothing here

        }
        dtde.dropComplete(false);
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        // Every drag is accepted on entry; unsupported flavors are turned away only in drop.
        dtde.acceptDrag(dtde.getDropAction());
    }
    public void dragExit(DropTargetEvent dte)
    {
    }
    public void dragOver(DropTargetDragEvent dtde)
    {
    }
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    // code that needs to be customized for each specific scenario
    protected abstract Transferable getTransferable();
    /**
     * Copy-or-move gestures show the copy cursor, as do unrecognized actions.
     */
    protected Cursor getDragCursor(DragGestureEvent dge)
    {
       if (dge.getDragAction() == DnDConstants.ACTION_MOVE)
           return DragSource.DefaultMoveDrop;
       else if (dge.getDragAction() == DnDConstants.ACTION_COPY)
           return DragSource.DefaultCopyDrop;
       else if (dge.getDragAction() == DnDConstants.ACTION_COPY_OR_MOVE)
           return DragSource.DefaultCopyDrop;
       else if (dge.getDragAction() == DnDConstants.ACTION_LINK)
           return DragSource.DefaultLinkDrop;
       else
           return DragSource.DefaultCopyDrop;// default condition: copy
    }
    /**
     * Unlike the table and tree, this starts a drag for any recognized gesture, as long as
     * getTransferable returns non-null.
     */
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        Transferable t = this.getTransferable();
        Cursor dragCursor = this.getDragCursor(dge);
        if (t != null)
            dragSource.startDrag(dge, dragCursor, t, this);
    }

    // next three will be implemented by the derieved class based on necessity
    public abstract void dropFailed(DragSourceDropEvent dsde);
    public abstract void dropSuccess(DragSourceDropEvent dsde);
    /**
     * Runs on the drag source when its outgoing drag ends, whichever component was the target.
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        if (dsde.getDropSuccess())
            dropSuccess(dsde);
        else
            dropFailed(dsde);
    }

    // do nothing for next four
    public void dragEnter(DragSourceDragEvent dsde)
    {/*do nothing here*/}
    public void dragExit(DragSourceEvent dse)
    {/*do nothing here*/}
    public void dragOver(DragSourceDragEvent dsde)
    {/*do nothing here*/}
    public void dropActionChanged(DragSourceDragEvent dsde)
    {/*do nothing here*/}

}
