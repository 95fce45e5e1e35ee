/*
 * Wraps a FieldNode for drag and drop, handing it over as the node itself, as its toString text,
 * or as that text encoded in UTF-16 bytes. getTransferData chooses the form by comparing the
 * requested flavor against the shared static flavor array, position by position.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class TransferableCmpField implements Transferable
{
    /**
     * Positions in m_flavors that getTransferData reads, so they must stay in step with the order
     * of that array.
     */
    static final int FIELD = 0;
    static final int STRING = 1;
    static final int PLAIN_TEXT = 2;

    /**
     * A drop target that asks for this flavor gets the FieldNode object back rather than a copy.
     */
    public static final DataFlavor CMP_FIELD_FLAVOR = new DataFlavor(FieldNode.class, "CMP Field Node");

    private static DataFlavor[] m_flavors =
    {
        CMP_FIELD_FLAVOR,
        DataFlavor.stringFlavor,
        DataFlavor.plainTextFlavor
    };

    /**
     * Null after the no-argument constructor, and getTransferData dereferences it for every
     * supported flavor.
     */
    private FieldNode m_data;

    /////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////
    public TransferableCmpField ()
    {
    }

    public TransferableCmpField (FieldNode node)
    {
        m_data = node;
    }

    /////////////////////////////////////////////////////////////////////////////
    // TRANSFERABLE METHODS
    /////////////////////////////////////////////////////////////////////////////
    public DataFlavor[] getTransferDataFlavors()
    {
        return m_flavors;
    }

    /**
     * Returns the same static array as getTransferDataFlavors, not a copy, so a caller that writes
     * into it changes the flavors of every instance.
     */
    public DataFlavor[] getSupportedDataFlavors()
    {
        return m_flavors;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        Object rval;

        // Plain text bytes use UTF-16, the unicode charset the flavor declares.
        if (flavor.equals(m_flavors[FIELD]))
            rval = m_data;
        else if (flavor.equals(m_flavors[STRING]))
            rval = m_data.toString();
        else if (flavor.equals(m_flavors[PLAIN_TEXT]))
            rval = new ByteArrayInputStream(m_data.toString().getBytes(StandardCharsets.UTF_16));
        else throw new UnsupportedFlavorException(flavor);

        return rval;
    }

    /**
     * Linear scan with DataFlavor.equals, which compares MIME type and representation class, so an
     * equal flavor built elsewhere also matches.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        boolean ret = false;
        int     count = m_flavors.length;

        for (int i = 0; i < count; i++)
        {
            if (flavor.equals(m_flavors[i]))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

}
