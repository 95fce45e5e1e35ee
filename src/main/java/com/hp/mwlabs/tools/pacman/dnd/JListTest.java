/*
 * A demonstration list whose contents are the Vector passed in. Drags carry the selected values as
 * a vector, and drops append the received values. After a successful move, the source removes its
 * selected values from that vector.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableVector;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

public class JListTest
    extends JListDnD
{
    Vector m_data;
    public JListTest(Vector v)
    {
        super(v);
        m_data = v;
    }
    public void dropSuccess(DragSourceDropEvent dsde)
    {
        // Relies on the selection still holding the dragged values when the drag ends.
        // Vector.remove deletes only the first equal element, so each duplicate value loses one
        // copy per removal.
        if (dsde.getDropAction() == DnDConstants.ACTION_MOVE)
        {
            Object o[] = this.getSelectedValues();
            for (int i = 0; i < o.length; i++)
                m_data.remove(o[i]);
        }
        updateUI();
    }
    public void dropFailed(DragSourceDropEvent dsde)
    {
    }

    protected void handleDrop(Transferable t,DropTargetDropEvent dtde)
    throws Exception
    {
        if (t.isDataFlavorSupported(TransferableConst.VECTOR_FLAVOR))
        {
            // Received values are appended at the end of the list, not at the drop point.
            Vector v = (Vector) t.getTransferData(TransferableConst.VECTOR_FLAVOR);
            for (int i = 0; i < v.size(); i++)
                m_data.add(v.elementAt(i));
            updateUI();
        }
        else
            throw new Exception("unsupported data flavor");

    }


    protected Transferable getTransferable()
    {
        Vector vector = new Vector();
        Object o[] = getSelectedValues();
        for (int i = 0; i < o.length; i++)
            vector.add(o[i]);
        // An empty selection still yields a transferable, so a drag with nothing selected carries
        // an empty vector.
        return new TransferableVector(vector);
    }

    protected DataFlavor[] getSupportedDataFlavors()
    {
        return new DataFlavor[] {TransferableConst.VECTOR_FLAVOR};

    }
}
