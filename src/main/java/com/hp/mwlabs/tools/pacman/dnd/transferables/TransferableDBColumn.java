/*
 * Wraps a ColumnNode for drag and drop, offering the node itself, its toString text, or that text
 * as UTF-16 bytes. getTransferData picks the form by checking the requested flavor against each
 * slot of the shared static array in turn, and rejects anything else with
 * UnsupportedFlavorException.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class TransferableDBColumn implements Transferable
{
    /**
     * Indexes into m_flavors that getTransferData uses, so reordering the array without updating
     * these changes which flavor yields which form.
     */
    static final int COLUMN = 0;
    static final int STRING = 1;
    static final int PLAIN_TEXT = 2;

    /**
     * A target asking for this flavor receives the ColumnNode object itself.
     */
    public static final DataFlavor COLUMN_FLAVOR = new DataFlavor(ColumnNode.class, "Database Column Node");

    private static DataFlavor[] m_flavors =
    {
        COLUMN_FLAVOR,
        DataFlavor.stringFlavor,
        DataFlavor.plainTextFlavor
    };

    /**
     * Left null by the no-argument constructor, and every supported flavor in getTransferData
     * calls toString on it or returns it.
     */
    private ColumnNode m_data;

    /////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////
    public TransferableDBColumn ()
    {
    }

    public TransferableDBColumn (ColumnNode node)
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
     * The shared static array is handed out directly, so changes a caller makes to it reach every
     * instance.
     */
    public DataFlavor[] getSupportedDataFlavors()
    {
        return m_flavors;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        Object rval;

        // Plain text bytes use UTF-16, matching the flavor's declared unicode charset.
        if (flavor.equals(m_flavors[COLUMN]))
            rval = m_data;
        else if (flavor.equals(m_flavors[STRING]))
            rval = m_data.toString();
        else if (flavor.equals(m_flavors[PLAIN_TEXT]))
            rval = new ByteArrayInputStream(m_data.toString().getBytes(StandardCharsets.UTF_16));
        else throw new UnsupportedFlavorException(flavor);

        return rval;
    }

    /**
     * Walks the array using DataFlavor.equals, so any flavor with the same MIME type and
     * representation class counts as supported.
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
