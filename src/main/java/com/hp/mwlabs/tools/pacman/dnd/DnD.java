/*
 * Ties one component into AWT drag and drop by acting as its drop-target, drag-source and
 * drag-gesture listener at once, with subclasses supplying what to accept, what to drag and what
 * to do at each end. On a drop, drop checks the transferable against getSupportedDataFlavors,
 * accepts it, hands it to handleDrop and reports completion. On a drag, dragGestureRecognized
 * records the action, asks for a transferable and starts the drag, and dragDropEnd routes the
 * outcome to dropSuccess or dropFailed. The two halves are wired together by the component
 * constructor, or separately through CreateDropTarget and CreateDragSource.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import java.awt.Component;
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

public abstract class DnD implements DropTargetListener,
                                     DragSourceListener,
                                     DragGestureListener
{
    DropTarget dropTarget;
    /**
     * Only dragGestureRecognized reads this, and gestures only arrive after the component
     * constructor or CreateDragSource has registered a recognizer with it, so it is set by then.
     */
    DragSource dragSource;
    
    /**
     * Holds a DnDConstants action; it stays 0 on a new instance until a pure copy or move gesture,
     * or SetActionType(int), changes it.
     */
    int dndAction;

    /**
     * Leaves both the target and the source unset, so no events arrive until CreateDropTarget or
     * CreateDragSource is called.
     */
    public DnD(){}
    
    public DnD(Component dndObj){
        dropTarget = new DropTarget(dndObj,  this);
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(dndObj, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }
    
    public void CreateDropTarget(Component dndObj){
        dropTarget = new DropTarget(dndObj, this);
    }
    
    
    public void CreateDragSource(Component dndObj){
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(dndObj, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    //---------------------------------------------------------------
    //these will be implemented by subclasses
    
    protected abstract void handleDrop(Transferable t, DropTargetDropEvent event)
        throws Exception;

    protected abstract DataFlavor[] getSupportedDataFlavors();
    
    /**
     * Returns true at the first flavor that t supports; an empty array makes every drop fail this
     * check and be rejected.
     */
    private boolean isTransferableSupported(Transferable t)
    {
        DataFlavor[] flavors = getSupportedDataFlavors();
        for (int i = 0; i < flavors.length; i++)
            if (t.isDataFlavorSupported(flavors[i]))
                return true;
        
        return false;
    }

    //---------------------------------------------------------------
    // DROP
    
    public void drop (DropTargetDropEvent event)
    {
        // Lets the catch block choose between rejecting the drop and completing it as failed,
        // since rejectDrop applies only before acceptance.
        boolean accepted = false;
        try {
            
            Transferable transferable = event.getTransferable();
            
            if (isTransferableSupported(transferable)){
                
                // Accepts with the user's chosen action, so handleDrop can read getDropAction to
                // tell a copy from a move.
                event.acceptDrop(event.getDropAction());
                accepted = true;
                handleDrop(transferable, event);
                event.getDropTargetContext().dropComplete(true);
            }
            else {
                event.rejectDrop();
            }
            
        } catch (Exception e){
            e.printStackTrace();
            System.err.println("Drop Exception" + e.getMessage());
            // Any exception from the flavor check or from handleDrop ends here. A drop not yet
            // accepted is rejected; an accepted one is completed as failed.
            if (accepted)
                event.getDropTargetContext().dropComplete(false);
            else
                event.rejectDrop();
        }
    }

    
    public void dragEnter (DropTargetDragEvent event)
    {
        // Accepts every entering drag without a flavor check, so unsupported data is only turned
        // away on the drop itself.
        event.acceptDrag(event.getDropAction());
    }

    public void dragExit (DropTargetEvent event){ }

    
    public void dragOver(DropTargetDragEvent event){}

    // Required by DropTargetListener
    public void dropActionChanged (DropTargetDragEvent event){}

    
    //---------------------------------------------------------------
    //DRAG
    
    protected abstract Transferable getTransferable();

    
    /**
     * The copy cursor serves COPY_OR_MOVE and any other action not listed; for example ACTION_LINK
     * gives DefaultLinkDrop and ACTION_MOVE gives DefaultMoveDrop.
     */
    protected Cursor getDragCursor(DragGestureEvent event){
        
        if (event.getDragAction() == DnDConstants.ACTION_MOVE )
            return DragSource.DefaultMoveDrop;
        else if (event.getDragAction() == DnDConstants.ACTION_COPY)
            return DragSource.DefaultCopyDrop;
        else if (event.getDragAction() == DnDConstants.ACTION_COPY_OR_MOVE)
            return DragSource.DefaultCopyDrop;
        else if (event.getDragAction() == DnDConstants.ACTION_LINK)
            return DragSource.DefaultLinkDrop;
        else
            return DragSource.DefaultCopyDrop;
    }

    
    /**
     * Only a pure copy or a pure move changes dndAction; a COPY_OR_MOVE gesture leaves the earlier
     * value in place.
     */
    public void SetActionType(DragGestureEvent event)
    {
        if (event.getDragAction() == DnDConstants.ACTION_COPY){
            System.out.println("Copy action started");
            dndAction = DnDConstants.ACTION_COPY;
        }

        if (event.getDragAction() == DnDConstants.ACTION_MOVE){
            System.out.println("Move action started");
            dndAction = DnDConstants.ACTION_MOVE;
        }
    }

    
    public void SetActionType(int i)
    {
        dndAction = i;
    }
    
    public int GetActionType()
    {
        return dndAction;
    }

    
    /**
     * The action is recorded before getTransferable runs; a null transferable, as subclasses
     * return for an empty selection, starts no drag, so no drag-source events follow.
     */
    public void dragGestureRecognized(DragGestureEvent event)
    {
        SetActionType(event);
        Transferable transferable = getTransferable();
        Cursor cursor = getDragCursor(event);
        
        if (transferable != null)
            dragSource.startDrag (event, cursor, transferable, this);
    }

    
    public abstract void dropFailed(DragSourceDropEvent event);    
    public abstract void dropSuccess(DragSourceDropEvent event);

    
    /**
     * A drop the target rejected or completed as failed arrives here with getDropSuccess false and
     * goes to dropFailed.
     */
    public void dragDropEnd (DragSourceDropEvent event)
    {
        if (event.getDropSuccess()) {
            dropSuccess(event);
        }
        else{
            dropFailed(event);
        }
    }

    
    // Required by DragSourceListener
    public void dragEnter (DragSourceDragEvent event){}
    public void dragExit (DragSourceEvent event){}
    public void dragOver (DragSourceDragEvent event){}
    public void dropActionChanged (DragSourceDragEvent event){}
}
