/*
 * Carries a Vector of external program beans during drag and drop. A target asking for
 * EXTERNPROGBEAN_FLAVOR gets the Vector itself, one asking for the string flavor gets its toString
 * text, and every other flavor raises UnsupportedFlavorException.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
public class TransferableExternProgBean implements Transferable, Serializable
{
    /**
     * Kept by reference, not copied, so the drop target shares the caller's Vector.
     */
    Vector beans = null;

    public TransferableExternProgBean(Vector obj)
    {
        beans = obj;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // Logs and dereferences beans before the flavor checks, so beans must be non-null.
        System.out.println("drag data is (in transferable):" + beans.toString());
        if(flavor.equals(TransferableConst.EXTERNPROGBEAN_FLAVOR))
        {
            return beans;
        }
        else if(flavor.equals(TransferableConst.STRING_FLAVOR))
        {
            return beans.toString();
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // Built anew on each call, with the bean flavor first so it is listed ahead of plain text.
        DataFlavor[] flavors = new DataFlavor[2];
        System.out.println("get flavs");
        flavors[0] = TransferableConst.EXTERNPROGBEAN_FLAVOR;
        flavors[1] = TransferableConst.STRING_FLAVOR;
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Prints the class of the flavor object, not its MIME type.
        System.out.println("is supported" +flavor.getClass());
        if(flavor.equals(TransferableConst.EXTERNPROGBEAN_FLAVOR))
        {
            return true;
        }
        else if(flavor.equals(TransferableConst.STRING_FLAVOR))
        {
            return true;
        }
        return false;
    }
}
