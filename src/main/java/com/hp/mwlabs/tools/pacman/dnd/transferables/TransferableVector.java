/*
 * Carries a Vector during drag and drop under the single VECTOR_FLAVOR from TransferableConst; any
 * other requested flavor, text included, throws UnsupportedFlavorException.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
public class TransferableVector implements Transferable, Serializable
{
    Vector beans = null;

    public TransferableVector(Vector obj)
    {
        beans = obj;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // Prints beans before the flavor check, so beans must be non-null.
        System.out.println("drag data is:" +beans.toString());
        if(flavor.equals(TransferableConst.VECTOR_FLAVOR))
        {
            return beans;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor[] flavors = new DataFlavor[1];
        flavors[0] = TransferableConst.VECTOR_FLAVOR;
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Any flavor equal to VECTOR_FLAVOR is accepted, not only that same object.
        return flavor.equals(TransferableConst.VECTOR_FLAVOR);
    }
}
