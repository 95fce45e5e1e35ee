/*
 * Carries a Vector of filesystem entries for drag and drop. Under MANEUVERABLE_FLAVOR it hands
 * over the Vector unchanged; under the platform file-list flavor it turns each entry into a
 * java.io.File so a target outside the application can accept the drop. A jar directory anywhere
 * in the Vector aborts the file-list conversion.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJarDir;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
public class TransferableManeuverable implements Transferable, Serializable
{
    Vector beans = null;

    public TransferableManeuverable(Vector obj)
    {
        beans = obj;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        System.out.println("drag data is:" +beans.toString());
        // Within this application, targets receive the live Vector, not java.io.File objects.
        if(flavor.equals(TransferableConst.MANEUVERABLE_FLAVOR))
        {
            return beans;
        }
        else if(flavor.equals(TransferableConst.FILE_LIST))
        {
            try
            {
                ArrayList list;
                list = new ArrayList();
                // NormalJarDir is tested first, so it is rejected even if it also matches a later
                // type, and entries of any other type are skipped without error.
                for(int x = 0; x < beans.size();x++)
                {
                    Object obj = beans.elementAt(x);
                    if(obj instanceof NormalJarDir)
                    {
                        // don't drag jar files.
                        throw new Exception("Jar Dirs can't be dragged");
                    }
                    else if(obj instanceof CommonFile)
                    {
                        // A CommonFile supplies its File directly, while a CommonDir below is
                        // rebuilt from its class-path string.
                        list.add(((CommonFile)obj).theFile());
                    }
                    else if(obj instanceof CommonDir)
                    {
                        list.add(new File(((CommonDir)obj).getClassPathFile()));
                    }
                }
                return list;
            }
            catch(Exception e)
            {
                // Any failure, the jar-directory rejection included, surfaces as a bare
                // IOException with no message or cause.
                throw new IOException();
            }
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // Transferable flavors are listed in order of preference, so the object form comes before
        // the file list.
        DataFlavor[] flavors = new DataFlavor[2];
        flavors[0] = TransferableConst.MANEUVERABLE_FLAVOR;
        flavors[1] = TransferableConst.FILE_LIST;
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if(flavor.equals(TransferableConst.MANEUVERABLE_FLAVOR))
        {
            return true;
        }
        else if(flavor.equals(TransferableConst.FILE_LIST))
        {
            return true;
        }
        return false;
    }
}
