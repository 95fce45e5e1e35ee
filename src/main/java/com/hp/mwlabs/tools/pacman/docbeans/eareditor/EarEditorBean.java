/*
 * Editor bean for an EAR deployment descriptor that adds a component-view tab in front of the
 * inherited tabs and loads the document into it. If that load throws, the bean selects the last
 * tab, casts it to SchemaXMLViewer, reads the raw bytes from the URL as UTF-8 and shows that text
 * there instead. Saving keeps one order: the selected tab is unloaded, the superclass writes, then
 * the tab reloads from the current URL. saveAs also reorders the document and moves the stored URL
 * to the new location before reloading.
 */
package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.j2eeeditor.J2EEEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaXMLViewer;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ReorderXMLDoc;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JMenuBar;

public class EarEditorBean extends J2EEEditorBean implements Serializable {
    private static String CLASS = EarEditorBean.class.getName();
    private String m_configFileName = "";
    ComponentViewTab beanView;
    private JMenuBar m_menuBar = new JMenuBar();

    public EarEditorBean(URL docURL) {
        super(docURL, true, false);
            m_DocumentURL = docURL;
            // The component view goes in at index 0, making it the first tab; the catch below
            // takes the last tab and casts it to SchemaXMLViewer, so a different last tab would
            // throw ClassCastException.
            beanView = new ComponentViewTab (ResourceManager.getString (EarEditorBean.class, "Component_View"));
            AddTabbedPane (ResourceManager.getString (EarEditorBean.class, "Modules"), beanView, 0);
	    try{
           	beanView.load(docURL);
            } catch (Exception e) {
           	setSelectedIndex(getTabCount()-1);
		SchemaXMLViewer sxv=(SchemaXMLViewer) getSelectedComponent();
		String s="";
		InputStream is = null;
		try{
		//get the file text so we can put it in the uneditable text box
			is = docURL.openConnection().getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte b[] = new byte[4096];
			int n;
			while ((n = is.read(b)) != -1) bos.write(b, 0, n);
			System.out.println("url text length is:"+bos.size());
			s = new String(bos.toByteArray(), "UTF-8");
			is.close();
		} catch (Exception e1){
			try{
			is.close();}
			catch (Exception e2){}
		}
		System.out.println("setting text:" + s.length());
		sxv.setText(s);
		setViewPanel( sxv );
            }

    }

    public void load(URL url)
    {
            super.load(url);
            m_DocumentURL = url;
            update();

    }

    public URL GetDocURL(){
    	return m_DocumentURL;
    }

    public void save(boolean doSwitch)  {
    	try {
        System.out.println ("Saving Document " + m_DocumentURL);
	((ITabListener) m_TabbedPane1.getSelectedComponent()).unload();
	super.save(false);
        	((ITabListener) m_TabbedPane1.getSelectedComponent()).load(m_DocumentURL);
    	} catch (Exception e) { 
      		System.out.println("Error saving file Exception is " + e);
 		e.printStackTrace ();
		// Failures are wrapped unchecked, so callers of save() get the exception even though no
		// checked exception is declared.
		throw new RuntimeException(e);
	}
    }
    public void save() {
        save(false);
    }

    public void saveAs(URL newDocument,boolean doSwitch) {
    	try{
        ((ITabListener) m_TabbedPane1.getSelectedComponent()).unload();

        // The document at the old URL is reordered before the superclass writes it to the new
        // location.
        ReorderXMLDoc reorder = new ReorderXMLDoc();
        reorder.ReorderDoc(m_DocumentURL);

        System.out.println ("Saving Document " + m_DocumentURL + " as " + newDocument);

        super.saveAs(newDocument, false);

        // Both the field and SetDocURL move to newDocument, so later save() calls write there
        // rather than to the old file.
        m_DocumentURL = newDocument;

        SetDocURL(m_DocumentURL);

	((ITabListener) m_TabbedPane1.getSelectedComponent()).load(m_DocumentURL);
        // don't need to update, just resetting the URL for this file

        System.out.println("DocumentURL is now " + m_DocumentURL);
        ((ITabListener) m_TabbedPane1.getSelectedComponent()).load(m_DocumentURL);
	} catch (Exception e){
      		System.out.println("Error saving file Exception is " + e);
 		e.printStackTrace ();
		throw new RuntimeException(e);

	}

    }

    /**
     * Builds a config file path beside application.xml, with the leading character dropped: for
     * /proj/META-INF/application.xml, iPos is 15, substring(1, 15) gives "proj/META-INF/", and the
     * file name is appended. A path without "application.xml" gives iPos -1 and substring throws.
     * The result is only stored and printed.
     */
    public void EditConfig()
    {
        String current_file = m_DocumentURL.getPath();
        int iPos = current_file.indexOf("application.xml");

        // Get the current ear file path
        m_configFileName = current_file.substring(1, iPos);

        // Add file name
        m_configFileName = m_configFileName + "radpak-project-options.xml";
        System.out.println("Config file name is " + m_configFileName);

    }

    public void CopyBean()     {

    }


    public void PasteBeanRef() {

    }

}
