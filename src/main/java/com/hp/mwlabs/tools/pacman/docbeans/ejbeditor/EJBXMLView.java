/*
 * Shows one XML document as editable raw text in a scrolling text pane and writes the edited text
 * back. load only records the URL, and refresh must follow to read the document through DOMManager
 * and serialize it into the pane. updateDocument hands the pane's current text to DOMManager as
 * the new cached content for that same URL.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.BorderLayout;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.w3c.dom.Document;

public class EJBXMLView extends JPanel
{
    private URL m_EJBDocumentURL;
    private JScrollPane     jScrollPane1;
    private JTextPane       jTextPane1;
        
    /** Creates new form EJBXMLView */
    public EJBXMLView()
    {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();
        
        setLayout(new BorderLayout());
        
        // The text pane sits inside the scroll pane, so long documents scroll instead of
        // stretching the panel.
        jScrollPane1.setViewportView(jTextPane1);

        add(jScrollPane1, BorderLayout.CENTER);

    }
    
    public void load(URL url)
    {
        // Only the URL is stored here; the pane keeps its old text until refresh is called.
        m_EJBDocumentURL = url;
    }
    
    public void refresh()
    {
    	try
        {
    		Document doc = DOMManager.getDocument(m_EJBDocumentURL);
   	    	String strDoc = DOMManager.saveDocumentToBuffer(doc);
   	    	jTextPane1.setText(strDoc);
        }
    	catch(Exception ex)
        {
    		// On any read or serialize failure the pane is emptied instead of still showing an
    		// earlier document.
    		jTextPane1.setText("");
    		ex.printStackTrace();
        }
    }
    public void updateDocument()
    {
        try
        {
            StringReader reader = new StringReader(jTextPane1.getText());
            DOMManager.replaceDocumentCache(m_EJBDocumentURL, reader);
        }
        catch(Exception ex)
        {
            System.out.println(ex);
        }
    }

}
