/*
 * Carries a Vector of extension beans during drag and drop, offered either as the Vector itself
 * under EXTENSIONBEAN_FLAVOR or as its toString text. Both flavors come from TransferableConst,
 * whose static setup must succeed before any comparison here can run.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
public class TransferableExtensionBean implements Transferable, Serializable
{
    /**
     * Held by reference, so the receiver gets the very Vector the caller passed in.
     */
    Vector beans = null;

    public TransferableExtensionBean(Vector obj)
    {
        beans = obj;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // Runs on every request and dereferences beans before any flavor is checked.
        System.out.println("drag data is:" + beans.toString());
        if(flavor.equals(TransferableConst.EXTENSIONBEAN_FLAVOR))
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
        // A fresh array per call, so one caller's changes never reach another.
        DataFlavor[] flavors = { TransferableConst.EXTENSIONBEAN_FLAVOR, TransferableConst.STRING_FLAVOR };
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if(flavor.equals(TransferableConst.EXTENSIONBEAN_FLAVOR))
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
