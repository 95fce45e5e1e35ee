package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Node;

////////////////////////////////////////////////////////////////////////////////
/**
    This is a Transferable for DOM Nodes
 */
public class TransferableDomNode implements Transferable
{
    static final int TREE    = 0;
    static final int BEAN    = 1;
    static final int STRING  = 2;
    static final int PLAIN_TEXT  = 3;

    /**
     * Built at class initialization.
     */
    public static final DataFlavor DOM_NODE_FLAVOR = new DataFlavor(Node.class, "DOM Node");

    static DataFlavor[] flavors = 
        {
        DOM_NODE_FLAVOR,
            DataFlavor.stringFlavor,
            DataFlavor.plainTextFlavor
        };

    private Node data;

    /**
        @param d   node object
     */
    public TransferableDomNode(Node d)
    {
        data = d;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // DOM_NODE_FLAVOR yields the node itself rather than a copy; stringFlavor yields the node's
        // string form and plainTextFlavor the same text as UTF-16 bytes, the unicode charset the
        // flavor declares; every other flavor throws UnsupportedFlavorException.
        if (flavor.equals(flavors[0]))
        {
            return data;
        }
        else if (flavor.equals(flavors[1]))
        {
            return String.valueOf(data);
        }
        else if (flavor.equals(flavors[2]))
        {
            return new ByteArrayInputStream(String.valueOf(data).getBytes(StandardCharsets.UTF_16));
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    /**
        See if the specified flavor is one of ours
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        boolean ret = false;
        int     count = flavors.length;

        for (int i = 0; i < count; i++)
        {
            // Logs one line per flavor compared, on every call.
            System.out.println("Checking DataFlavor " + flavors[i]);
            if (flavor.equals(flavors[i]))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

}
