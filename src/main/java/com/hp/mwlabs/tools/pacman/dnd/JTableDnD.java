/*
 * Gives a JTable both ends of drag and drop, with subclasses supplying the data, and outlines the
 * row under the pointer while a drag passes over. The table listens for its own drop, gesture and
 * drag-source events. A gesture containing a mouse drag calls getTransferable and starts a drag. A
 * drop is accepted only for a supported flavor and is then passed to handleDrop. The end of an
 * outgoing drag goes to dropSuccess or dropFailed. The field m_lastOver links dragOver, dragExit
 * and drop, so that the table repaints only when the row under the pointer changes.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JTable;


public abstract
    class JTableDnD
    extends JTable
    implements DropTargetListener,
               DragSourceListener,
               DragGestureListener
{

    DropTarget dropTarget;
    DragSource dragSource;
    DragGestureRecognizer dragRec;

    public JTableDnD()
    {
        super();
        // The drop target, drag source and gesture recognizer are all built in the constructor,
        // and the recognizer is kept in dragRec.
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
        dragRec = dragSource.createDefaultDragGestureRecognizer (this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
        init();
    }

    /**
     * Adds a mouse listener whose handlers are empty, so it changes no behaviour.
     */
    private void init()
    {
        addMouseListener(
                new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e)
                    {
                    }
                    public synchronized void mouseReleased(MouseEvent e)
                    {
                    }
                }
        );
    }

    // code that needs to be customized for each specific scenario
    protected abstract void handleDrop(Transferable t,DropTargetDropEvent dtde)
    throws Exception;
    protected abstract DataFlavor[] getSupportedDataFlavors();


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
        // Resetting before the drop is handled makes the next dragOver repaint, which clears the
        // outline drawn during this drag.
        m_lastOver = -1;//status change
        try
        {
            Transferable t = dtde.getTransferable();

            if (isTransferableSupported(t))
            {
                dtde.acceptDrop(dtde.getDropAction());

                handleDrop(t,dtde);// let it customized for each situtation: move, copy, etc

                dtde.getDropTargetContext().dropComplete(true);
                dtde.dropComplete(true);
                return;
            }
            else {
                dtde.rejectDrop();
            }
        }
        catch (Exception e){

             // Any exception, including a subclass's own, is printed and turned into a rejection;
             // a rejectDrop that fails after acceptDrop is ignored.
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
        dtde.acceptDrag(dtde.getDropAction());
    }
    public void dragExit(DropTargetEvent dte)
    {
        m_lastOver = -1;
    }
    /**
     * Row outlined by the last dragOver, or -1 when the pointer was on no row or the drag left or
     * dropped.
     */
    private int m_lastOver = -1;
    public void dragOver(DropTargetDragEvent dtde)
    {
        // rowAtPoint gives -1 below the last row, and the early return then draws no outline.
        int index = rowAtPoint(dtde.getLocation());
        // Repainting only on a row change avoids redrawing on every mouse move; the repaint is
        // queued and erases the previous outline on the next paint.
        if (index != m_lastOver) repaint();

        m_lastOver = index;
        if (m_lastOver < 0) return;
        // The outline comes from the row's first-column cell and is stretched to the table's full
        // width. For a row at y=32 with height 16, the inner rectangle is (x, 32, width, 16) and
        // the outer one is (x-2, 30, width+2, 20).
        Rectangle r = getCellRect(m_lastOver,0,false);
        // Drawn straight onto the component's graphics, outside paint, so any repaint wipes it.
        Graphics g = getGraphics();
        g.drawRect(r.x,r.y,getWidth(),(int)r.getHeight());
        g.drawRect(r.x -2,r.y - 2, getWidth() + 2,(int)r.getHeight() + 4);
        // The graphics obtained from getGraphics is released here.
        g.dispose();
    }
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    // code that needs to be customized for each specific scenario
    protected abstract Transferable getTransferable();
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
    public synchronized void dragGestureRecognized(DragGestureEvent dge)
    {
        // only start a drag when the gesture contains a mouse-drag event
        boolean draggedByMouse = false;
        // The gesture events are cast to MouseEvent. A drag starts only if at least one of them is
        // MOUSE_DRAGGED, so draggedByMouse is true when such an event was found.
        for (Iterator it = dge.iterator(); it.hasNext();)
        {
            MouseEvent me = (MouseEvent) it.next();
            if (me.getID() == MouseEvent.MOUSE_DRAGGED)
            {
                draggedByMouse = true;
                break;
            }
        }
        if (!draggedByMouse)  return;
        // A null transferable ends the gesture without starting a drag.
        Transferable t = this.getTransferable();
        Cursor dragCursor = this.getDragCursor(dge);
        if (t != null)
            dragSource.startDrag(dge, dragCursor, t, this);
    }

    // next three will be implemented by the derieved class based on necessity
    public abstract void dropFailed(DragSourceDropEvent dsde);
    public abstract void dropSuccess(DragSourceDropEvent dsde);
    /**
     * Runs on the source table when its outgoing drag ends, whatever the target was.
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
