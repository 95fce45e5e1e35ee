/*
 * Swing tab panel that runs an XSL transformation on three documents named in text fields: the
 * source XML, the XSL template and the output. The "..." buttons open a JFileChooser filtered by
 * XSLTransformationFileFilter and write the chosen file's URL into the matching field, and
 * load(URL) fills the source field. Transform passes the raw field text to JAXP through
 * xmlTransform. Only on success does it pass the output location, prefixed with "tfap:/", to
 * openFile, which asks DocumentFactory for a frame and adds and activates it on the main frame.
 * The handlers share no state except the text in the three fields.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Button events go to anonymous listeners that call the private handlers below. The panel's own
 * actionPerformed does nothing.
 */
public class XSLTransformationView extends JPanel
	implements ActionListener, ITabListener {
    private JPanel jPanelButtons;
    private JButton jButtonOpenXSL;
    private JButton jButtonOpenOutput;
    private JPanel jPanelSpacer;
    private JButton jButtonTransform;
    private JPanel jPanelHeader;
    private JTextArea jTextAreaMessage;
    private JPanel jPanelContent;
    private JLabel jLabelSourceXML;
    private JLabel jLabelXSL;
    private JLabel jLabelOutput;
    private JTextField jTextFieldXSLDocument;
    private JButton jButtonChooseOutputDocument;
    private JTextField jTextFieldOutputDocument;
    private JButton jButtonChooseXSLDocument;
    private JTextField jTextFieldSourceXMLDocument;

    public XSLTransformationView() {
	initComponents();
    }

    /**
     * The layout has a right-aligned button row at the south, a message area at the north and a
     * grid in the centre. Each grid row has a label in column 0 and a text field spanning columns
     * 1 and 2. The XSL and output rows also have a "..." button in column 3, and the source row
     * has none.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
	jPanelButtons = new JPanel();
	jButtonOpenXSL = new JButton();
	jButtonOpenOutput = new JButton();
	jPanelSpacer = new JPanel();
	jButtonTransform = new JButton();
	jPanelHeader = new JPanel();
	jTextAreaMessage = new JTextArea();
	jPanelContent = new JPanel();
	jLabelSourceXML = new JLabel();
	jLabelXSL = new JLabel();
	jLabelOutput = new JLabel();
	jTextFieldXSLDocument = new JTextField();
	jButtonChooseOutputDocument = new JButton();
	jTextFieldOutputDocument = new JTextField();
	jButtonChooseXSLDocument = new JButton();
	jTextFieldSourceXMLDocument = new JTextField();
	setLayout(new BorderLayout());
	
	jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
	
	jButtonOpenXSL.setText(ResourceManager.getString(XSLTransformationView.class, "Open_XSL"));
	jPanelButtons.add(jButtonOpenXSL);
	
	jButtonOpenOutput.setText(ResourceManager.getString(XSLTransformationView.class, "Open_Output"));
	jButtonOpenOutput.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			jButtonOpenOutputActionPerformed(event);
		}
	});
	
	jPanelButtons.add(jButtonOpenOutput);
	
	// The 50x10 empty panel puts a gap between the open buttons and the Transform button.
	jPanelSpacer.setPreferredSize(new Dimension(50, 10));
	jPanelButtons.add(jPanelSpacer);
	
	jButtonTransform.setText(ResourceManager.getString(XSLTransformationView.class, "Transform"));
	jButtonTransform.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			jButtonTransformActionPerformed(event);
		}
	});
	
	jPanelButtons.add(jButtonTransform);
	
	add(jPanelButtons, BorderLayout.SOUTH);
	
	jTextAreaMessage.setFont(new Font("Arial", Font.PLAIN, 12));
	jTextAreaMessage.setText(ResourceManager.getString(XSLTransformationView.class, "This_view_will_perform_XSL_Transformations_on_this_XML_document._"));
	// The text area takes the content panel's background so the message reads as plain text, not
	// an input box.
	jTextAreaMessage.setBackground(jPanelContent.getBackground());
	jPanelHeader.add(jTextAreaMessage);
	
	add(jPanelHeader, BorderLayout.NORTH);
	
	jPanelContent.setLayout(new GridBagLayout());
	
	jLabelSourceXML.setText(ResourceManager.getString(XSLTransformationView.class, "Source_XML:"));
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new java.awt.Insets(10, 30, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	jPanelContent.add(jLabelSourceXML, gridBagConstraints);
	
	jLabelXSL.setText(ResourceManager.getString(XSLTransformationView.class, "XSL_Document:"));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new java.awt.Insets(9, 20, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	jPanelContent.add(jLabelXSL, gridBagConstraints);
	
	jLabelOutput.setText(ResourceManager.getString(XSLTransformationView.class, "Output_Document:"));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new java.awt.Insets(3, 10, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	jPanelContent.add(jLabelOutput, gridBagConstraints);
	
	// Pressing Enter in the XSL field opens the named XSL document in a frame through openFile.
	jTextFieldXSLDocument.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			jTextFieldXSLDocumentActionPerformed(event);
		}
	});
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	// The ipadx of 236 widens each text field's minimum size. The ipadx of -13 on the "..."
	// buttons narrows them.
	gridBagConstraints.ipadx = 236;
	gridBagConstraints.insets = new java.awt.Insets(9, 3, 0, 0);
	jPanelContent.add(jTextFieldXSLDocument, gridBagConstraints);
	
	jButtonChooseOutputDocument.setText(ResourceManager.getString(XSLTransformationView.class, "..."));
	jButtonChooseOutputDocument.setLabel(ResourceManager.getString(XSLTransformationView.class, "..."));
	jButtonChooseOutputDocument.setActionCommand(ResourceManager.getString(XSLTransformationView.class, "..."));
	jButtonChooseOutputDocument.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			jButtonChooseOutputDocumentActionPerformed(event);
		}
	});
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = -13;
	gridBagConstraints.insets = new java.awt.Insets(3, 10, 0, 0);
	jPanelContent.add(jButtonChooseOutputDocument, gridBagConstraints);
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 236;
	gridBagConstraints.insets = new java.awt.Insets(3, 3, 0, 0);
	jPanelContent.add(jTextFieldOutputDocument, gridBagConstraints);
	
	jButtonChooseXSLDocument.setText(ResourceManager.getString(XSLTransformationView.class, "..."));
	jButtonChooseXSLDocument.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent event) {
			jButtonChooseXSLDocumentActionPerformed(event);
		}
	});
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = -13;
	gridBagConstraints.insets = new java.awt.Insets(9, 10, 0, 0);
	jPanelContent.add(jButtonChooseXSLDocument, gridBagConstraints);
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 236;
	gridBagConstraints.insets = new java.awt.Insets(10, 3, 0, 0);
	jPanelContent.add(jTextFieldSourceXMLDocument, gridBagConstraints);
	
	add(jPanelContent, BorderLayout.CENTER);
	
    }//GEN-END:initComponents

    /**
     * Runs the transformation with the raw text of the three fields, then opens the output. The
     * output window is opened only when xmlTransform reports success.
     */
    private void jButtonTransformActionPerformed (ActionEvent event) {//GEN-FIRST:event_jButtonTransformActionPerformed
	// StreamSource and StreamResult treat these strings as system IDs, so URLs such as
	// "file:/C:/in.xml", which the chooser buttons produce, resolve directly. The text is not
	// trimmed or checked first.
	if (!xmlTransform(jTextFieldSourceXMLDocument.getText(),
		     jTextFieldXSLDocument.getText(),
		     jTextFieldOutputDocument.getText())) {
	    JOptionPane.showMessageDialog(this, "The transformation failed.",
					  "XSL Transformation", JOptionPane.ERROR_MESSAGE);
	    // A failed transformation returns here, so a stale output file is not opened.
	    return;
	}
	
	// Open the output window
	openFile("tfap:/" + jTextFieldOutputDocument.getText());
    }//GEN-LAST:event_jButtonTransformActionPerformed

    private void jButtonChooseOutputDocumentActionPerformed (ActionEvent event) {//GEN-FIRST:event_jButtonChooseOutputDocumentActionPerformed
        // The chooser starts from the field's current text. On cancel it returns null and the
        // field keeps its old value.
        URL xmlURL = getXMLDocument(jTextFieldOutputDocument.getText());
        if (xmlURL != null) {
            jTextFieldOutputDocument.setText(xmlURL.toString());
        }	
    }//GEN-LAST:event_jButtonChooseOutputDocumentActionPerformed

    private void jButtonChooseXSLDocumentActionPerformed (ActionEvent event) {//GEN-FIRST:event_jButtonChooseXSLDocumentActionPerformed
        URL xmlURL = getXMLDocument(jTextFieldXSLDocument.getText());
        if (xmlURL != null) {
            jTextFieldXSLDocument.setText(xmlURL.toString());
        }	
    }//GEN-LAST:event_jButtonChooseXSLDocumentActionPerformed

    private void jButtonOpenOutputActionPerformed (ActionEvent event) {//GEN-FIRST:event_jButtonOpenOutputActionPerformed
	// This opens whatever the output field names, whether or not a transformation has run.
	openFile("tfap:/" + jTextFieldOutputDocument.getText());
    }//GEN-LAST:event_jButtonOpenOutputActionPerformed

    private void jTextFieldXSLDocumentActionPerformed (ActionEvent event) {//GEN-FIRST:event_jTextFieldXSLDocumentActionPerformed
	openFile("tfap:/" + jTextFieldXSLDocument.getText());

    }//GEN-LAST:event_jTextFieldXSLDocumentActionPerformed

    public void load(URL docURL) {
	// The URL's string form becomes the source system ID used by Transform. A null docURL throws
	// NullPointerException here.
	jTextFieldSourceXMLDocument.setText(docURL.toString());
	
    }

    public void loadTabMenus(JMenuBar jTabMenuBar) {
    }

    public JPanel loadTabToolBars() {
        // No toolbar is supplied for this tab.
        return null;
    }

    public boolean unload() {
        // unload always reports true, so the panel holds nothing that needs saving.
        return true;
    }
    
    public void actionPerformed(ActionEvent event) {
    }
    

    /****************************************************
 
      Support Functions
      
    ****************************************************/
    /**
     ****************************************************************
     * Factory method for JFileChooser for XML. This can be overwritten
     * if you wish JFileChooser to return a new extension of itself.
     */
    protected JFileChooser createFileChooser() {
	// A fresh chooser is built on each call, so a subclass overriding this method changes every
	// dialog the panel opens.
	JFileChooser xmpFileChooser = new JFileChooser();
	
	xmpFileChooser.setFileFilter(new XSLTransformationFileFilter(this));
	return xmpFileChooser;
    }
    
    /**
    ****************************************************************************************
     * Description:
     * 	Opens the XML file dialog 
     *
     * Parameters:
     *  strFileName     - file name.
     *
     * Return Values:
     *  URL of the chosen file, or null if none was chosen.
     *
    ****************************************************************************************
    */
    public URL getXMLDocument(String strFileName) {
        URL xmlURL = null;
	JFileChooser xmlFileDialog = createFileChooser();
        // When the text is a file path rather than a directory, JFileChooser climbs to a usable
        // parent directory. Text in URL form, such as "file:/C:/x.xml", is used as a literal path.
        xmlFileDialog.setCurrentDirectory(new File(strFileName));
	
        // show the file dialog
        int returnVal = xmlFileDialog.showOpenDialog(MessageFactory.getMainFrame());
	
        if (returnVal == JFileChooser.APPROVE_OPTION)
	{
            File xmlFile = xmlFileDialog.getSelectedFile();
            try
	    {
                // toURI().toURL() gives a "file:/..." URL. A conversion failure is swallowed and
                // leaves xmlURL null, which callers treat the same as a cancel.
                xmlURL = xmlFile.toURI().toURL();
	    }
            catch (Exception exception)
	    {
	    }
	}
	
        return xmlURL;
    }
    
    /*************************************************
     * Description:
     * 	transforms an xml file given a template file and 
     *  saves result to the output file.
     *
     
     */
    private boolean xmlTransform(String sourceFile, String templateFile,
				 String outputFile)
    {
	// A new factory is made on each call. The template is compiled before the source is read, so a
	// broken XSL returns false without touching the output.
	TransformerFactory factory = TransformerFactory.newInstance();
	Transformer transformer = null;
	try {
	    transformer = factory.newTransformer(new StreamSource(templateFile));
	} catch (TransformerConfigurationException transformException) {
	    transformException.printStackTrace();
	    return false;
	}
        
	try {
	    // The output system ID is written only during this call. Any TransformerException is
	    // printed to standard error, and the caller sees only false.
	    transformer.transform(new StreamSource(sourceFile), new StreamResult(outputFile));
	} catch (TransformerException transformException) {
	    transformException.printStackTrace();
	    return false;
	}
	
	return true;
	
    }
    

     /**
      * 
      * openFile()     opens the document in the correct window.
      *
      * @param strDocURL - URL to a new file
      *
      */
     private void openFile(String strDocURL) {
	 try {
             // When DocumentFactory returns null, nothing is opened and no message is shown.
             AbstractMDIFrame mdiFrame = DocumentFactory.createDocumentFrame(strDocURL);
             if (mdiFrame == null) {
		 return;
	     }
	     // open new window
	     MessageFactory.getMainFrame().addInternalDesktopPane(mdiFrame);

	     //2. show it
	     MessageFactory.getMainFrame().activateWindow(mdiFrame);

	} 
	 catch (Exception anException) {
	     // Failures while opening are printed to standard error and are not shown to the user.
	     anException.printStackTrace();
	 }
     }

     /*************************************************************
	 	
       FileToURL( path )
       
       Converts a file path to a URL.
     
     ************************************************************/
     public static String FileToURL( String path ) {
	 String stURL;

	 stURL = path;

	 // Only a string with no colon gets the "file:/" prefix. For example, "docs\a.xml" becomes
	 // "file:/docs/a.xml", while "C:\a.xml" already contains a colon and becomes just "C:/a.xml".
	 // Backslashes are converted in both cases.
	 if (-1 == stURL.indexOf(":")) {
	     stURL = "file:/" + stURL;
	 }

	 return stURL.replace('\\', '/');
     }

}
