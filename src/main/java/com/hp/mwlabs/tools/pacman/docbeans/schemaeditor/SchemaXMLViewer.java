/*
 * Shows a schema document as editable XML text in a tab panel and writes the text back into
 * DOMManager's document cache. load stores the URL, and refresh serializes the cached DOM into the
 * editor. unload re-parses the editor text through updateDocument. A parse failure is reported in
 * a dialog with its line and column, the editor is sent to that location, and false is returned.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.NBEditorBean;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

public class SchemaXMLViewer extends JPanel implements ITabListener {

    private URL m_SchemaDocumentURL;
    private NBEditorBean m_NBEditorBean;

    public SchemaXMLViewer() {
        super();

        initComponents();
    }

    private JScrollPane jScrollPane1;
    private JEditorPane jTextPane1;

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();

        // The editor pane comes from NBEditorBean and is emptied first; the scroll pane wraps that
        // pane rather than a new one.
        m_NBEditorBean = new NBEditorBean();
        m_NBEditorBean.emptyDocument();
        jTextPane1 = m_NBEditorBean.getEditorPane();

        setLayout(new BorderLayout());

        jScrollPane1.setViewportView(jTextPane1);

        add(jScrollPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents
    public void load(URL schemaURL) {
        System.out.println(ResourceManager.getString(this,"load_Msg01") +" "+ schemaURL);
        m_SchemaDocumentURL = schemaURL;
        refresh();
    }

    public void loadTabMenus(JMenuBar menuBar) {
    }

    public JPanel loadTabToolBars() {
        // This tab supplies no toolbar.
        return null;
    }

    public boolean unload() {
        System.out.println(ResourceManager.getString(this,"unload_Msg"));
        // Returns updateDocument's result, which is true only if the text parsed and replaced the
        // cached document.
        boolean needsToSave = updateDocument();
        return needsToSave;
    }

    public void setText(String text) {
        // Writes straight to the pane; nothing reaches the cache until updateDocument runs.
        jTextPane1.setText(text);
    }

    public void refresh() {
        try {
            Document schemaDocument = DOMManager.getDocument(m_SchemaDocumentURL);
            m_NBEditorBean.setText(DOMManager.saveDocumentToBuffer(schemaDocument));
        } catch (Exception exception) {
            System.out.println(ResourceManager.getString(this,"refresh_Err") +" "+ exception);
            exception.printStackTrace();
        }
    }

    public boolean updateDocument() {
        try {
            // Re-parses the full editor text and hands it to DOMManager as the new cached document
            // for the same URL.
            DOMManager.replaceDocumentCache(m_SchemaDocumentURL, new StringReader(jTextPane1.getText()));
            return true;
        } catch (SAXParseException source) {
            int col = source.getColumnNumber();
            int line = source.getLineNumber();

            String message = ResourceManager.getString(this,"updateDocument_Msg1")+" "+line+" "+
                             ResourceManager.getString(this,"updateDocument_Msg2")+" "+col;

            JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            JDialog dialog = pane.createDialog(this, ResourceManager.getString(this,"updateDocument_Msg3"));
            dialog.show();
            // Hands the editor a location string built from the exception text and the line, in
            // the form text:line:.
            showLocation(source + ":" + line + ":");
            return false;
        } catch (Exception exception) {
            System.out.println(ResourceManager.getString(this,"updateDocument_Err") +" "+ exception);
            exception.printStackTrace();
            return false;
        }
    }

    public void showLocation(String loc) {
        m_NBEditorBean.showLocation(loc);
    }
}
