package com.hp.mwlabs.tools.pacman.dnd.transferables;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBClassBrowser;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Node;

////////////////////////////////////////////////////////////////////////////////
/**
    This is a Transferable for Beans.
    Contains Bean data and the URL of the ejb-jar.xml doc that the bean
    was found in.
 */
public class TransferableBean implements Transferable
{
    static final int BEAN    = 0;
    static final int STRING  = 1;
    static final int PLAIN_TEXT  = 2;
    static final int MANEUVERABLE  = 3;

    /**
     * Built during static initialization.
     */
    public static final DataFlavor DOM_BEAN_FLAVOR = new DataFlavor(TransferableBeanData.class, "Bean Node");

    /**
     * getTransferData dispatches on positions 0 to 3 of this array, so reordering it changes
     * which flavor returns what.
     */
    static DataFlavor[] flavors = 
        {
        DOM_BEAN_FLAVOR,
            DataFlavor.stringFlavor,
            DataFlavor.plainTextFlavor,
            TransferableConst.MANEUVERABLE_FLAVOR
        };

    private TransferableBeanData m_transBean;

    /**
        @param data   node object
        @param url    url of the ejb-jar.xml doc
     */
    public TransferableBean(Node data, URL url)
    {
        m_transBean = new TransferableBeanData();
        m_transBean.data = data;
        m_transBean.docURL = url;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public URL GetNodeURL()
    {
        return m_transBean.docURL;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        System.out.println("Getting Transfer Data. DataFlavor " + flavor);
        if (flavor.equals(flavors[BEAN])) // DnD ejb-jar.xml
        {
            // Returns the holder itself, not a copy.
            return m_transBean;
        }
        else if (flavor.equals(flavors[MANEUVERABLE])) // dnd ejb-class file
        {
            return getManeuverable();
        }
        else if (flavor.equals(flavors[STRING])) // string
        {
            return getBeanText();
        }
        else if (flavor.equals(flavors[PLAIN_TEXT])) // plain text, an InputStream in the unicode charset
        {
            return new java.io.ByteArrayInputStream(getBeanText().getBytes("UTF-16"));
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    public Node GetNodeData()
    {
        return m_transBean.data;
    }

    private String getBeanText()
    {
        String text = null;
        try
        {
            text = DOMManager.GetNodeTextValue(m_transBean.data, "ejb-name");
        }
        catch (Exception e)
        {
            text = null;
        }
        return (text == null) ? "" : text.trim();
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
            System.out.println("Checking DataFlavor " + flavors[i]);
            if (flavor.equals(flavors[i]))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
        Looks up the bean's ejb, remote, home and primary key classes in the
        jar the descriptor came from.
        @return       Vector of the Maneuverables found
        @exception    IOException on any failure
     */
    public Object getManeuverable() throws IOException
    {
        Node node = m_transBean.data;

        try
        {
            String ejbClass  = DOMManager.GetNodeTextValue(node,"ejb-class");
            String remote    = DOMManager.GetNodeTextValue(node,"remote");
            String home      = DOMManager.GetNodeTextValue(node,"home");
            String primClass = DOMManager.GetNodeTextValue(node,"prim-key-class");
            URL url;
            // Example: ".../app.jar/META-INF/ejb-jar.xml" cuts at META-INF and gives jarFile
            // ".../app.jar/", trailing slash kept. A URL without META-INF ends in IOException.
            int index = m_transBean.docURL.toExternalForm().indexOf("META-INF");
            if(index < 0)
                index = m_transBean.docURL.toString().indexOf("META-INF");
            if(index < 0)
                throw new IOException("");
            String jarFile = m_transBean.docURL.toString().substring(0,index);

            if(jarFile.indexOf("tfap") < 0)
            {
                url = new URL("tfap:///" + jarFile);
            }
            else
            {
                url = new URL(jarFile);
            }
            System.out.println("Searching for ejb classes in " + url.toString());
            EJBClassBrowser cb;
            cb = new EJBClassBrowser(url);
            cb.startFindThread();
            // Blocks the calling thread, polling every 100 ms with no time limit until the search
            // finishes. An interrupt reaches the catch below and becomes IOException.
            while(!cb.IsSearchComplete())
                Thread.sleep(100);
            RootClassArrayList list = cb.GetClassList();
            list.sort();
            // Order is ejb class, remote, home, primary key. Lookups that miss or return a
            // non-Maneuverable are skipped, so positions are not fixed and the Vector may be
            // empty.
            Vector vector = new Vector();
            Object obj;
            // ejb-class is trimmed without a null check; a null value raises NullPointerException,
            // which the catch turns into IOException.
            obj = list.find(ejbClass.trim());
            if(obj instanceof com.hp.mwlabs.tools.pacman.filesystem.Maneuverable)
            {
                vector.add(obj);
            }
            if(remote != null && remote.length()>0)
            {
                obj = list.find(remote.trim());
                if(obj instanceof com.hp.mwlabs.tools.pacman.filesystem.Maneuverable)
                {
                    vector.add(obj);
                }
            }
            if(home != null && home.length()>0)
            {
                obj = list.find(home.trim());
                if(obj instanceof com.hp.mwlabs.tools.pacman.filesystem.Maneuverable)
                {
                    vector.add(obj);
                }
            }
            if(primClass != null && primClass.length()>0)
            {
                obj = list.find(primClass.trim());
                if(obj instanceof com.hp.mwlabs.tools.pacman.filesystem.Maneuverable)
                {
                    vector.add(obj);
                }
            }
            return vector;
        }
        catch(Exception e)
        {
            // Every failure, including a bad URL or an interruption, is reported as an IOException
            // carrying the original exception as its cause.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            IOException ioe = new IOException(e.toString());
            ioe.initCause(e);
            throw ioe;
        }
    }

}
