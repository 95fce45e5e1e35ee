/*
 * Builds shared DataFlavor constants once, at class initialization, for the other transferables to
 * compare requested flavors against. Three of the flavors load their classes by name, and if any
 * of them fails to load, the process prints the stack trace and exits.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
public class TransferableConst
{
    static public DataFlavor FILE_LIST;
    static public DataFlavor STRING_FLAVOR;
    static public DataFlavor VECTOR_FLAVOR;
    static public DataFlavor MANEUVERABLE_FLAVOR;
    static public DataFlavor EXTENSIONBEAN_FLAVOR;
    static public DataFlavor EXTERNPROGBEAN_FLAVOR;

    static
    {
        FILE_LIST = DataFlavor.javaFileListFlavor;
        STRING_FLAVOR = DataFlavor.stringFlavor;
        // Matches data whose representation class is Vector.
        VECTOR_FLAVOR = new DataFlavor(new Vector().getClass(),"Vector");
        try
        {
            MANEUVERABLE_FLAVOR = new DataFlavor(Class.forName(
                "com.hp.mwlabs.tools.pacman.filesystem.Maneuverable"),
                "Maneuverable");
            EXTENSIONBEAN_FLAVOR = new DataFlavor(Class.forName(
                "com.hp.mwlabs.tools.pacman.settings.extapps.ExtensionBean"),
                "Extension Bean");
            EXTERNPROGBEAN_FLAVOR = new DataFlavor(Class.forName(
                "com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean"),
                "Extern Prog Bean");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Ends the whole JVM, so no caller ever sees one of these flavors left unset.
            System.exit(0);
        }
    }
}
////////////////////////////////////////////////////////////////////////////////
