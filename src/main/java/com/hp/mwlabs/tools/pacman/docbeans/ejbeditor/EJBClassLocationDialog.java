package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides a simple dialog for letting the user determine
 * where to search for classes for discovery.
 */
public class EJBClassLocationDialog extends JDialog
{
  private TFAPFileChooser fileChooser;
  private URL m_docURL;
  
  // Variables for Layout
  private JPanel classLocPanel;
  private JLabel classMsg;
  private JTextField classLocText;
  private JButton browseButton;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
	
  // user's choice
  private String classDir;  // set when user clicks ok button
    
  public EJBClassLocationDialog(URL docURL, boolean p_modal) {
    // No owner frame, and modality comes from p_modal.
    super((Frame) null, p_modal);
    // Must be set before GetDefaultSearchDir, which reads it.
    m_docURL = docURL;
	
    // show only directories
    fileChooser = new TFAPFileChooser();
    fileChooser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);

    // set init dir
    fileChooser.setCurrentDirectory( GetDefaultSearchDir() );
    
    // Builds classLocText, so it has to run before the text is set below.
    initComponents();

    classLocText.setText( GetDefaultSearchDir() );
  }


  /**
   * Do all layout
   */
  private void initComponents() {

	Container c = getContentPane(); 
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
	
	classLocPanel = new JPanel();
	classLocPanel.setLayout(new BoxLayout(classLocPanel, BoxLayout.X_AXIS));
	classMsg = new JLabel(ResourceManager.getString(this, "init_Msg1"));
        classMsg.setAlignmentX((float)7.0);
        classLocText = new JTextField();

	browseButton = new JButton(ResourceManager.getString(this, "init_lbl1"));
        browseButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent ae) { 
            	  SetSearchDir(ae);
          }
        });
	
	buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	okButton = new JButton(ResourceManager.getString(this, "init_lbl2"));
        okButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent ae) { 
              SaveClassDir();
          }
        });
	cancelButton = new JButton(ResourceManager.getString(this, "init_lbl3"));
        cancelButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent ae) { 
              HideDialog();
          }
        });
	
	  classLocPanel.add(classLocText); 
	  classLocPanel.add(browseButton);

      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      c.add(classMsg);
	  c.add(classLocPanel);
      c.add(buttonPanel);
  }
   
  /**
   * Convenience method for opening dir chooser
   */
  private void SetSearchDir(ActionEvent ae)
  {
    try
    {
      if (fileChooser.showOpenDialog() == TFAPFileChooser.APPROVE)
      {
        URL fileURL = fileChooser.getSelectedFile();
        // The chosen directory is shown as a URL string and is only saved when OK is pressed.
        classLocText.setText(fileURL.toString());
      }
    }
    catch( Exception ex ) 
    { 
      System.out.println(ResourceManager.getString(this, "SetSearchDir_Err") + " " + ex);
      ex.printStackTrace();
    }
  } // end SetSearchDir
  
  
  /**
   * Obtains a default search directory to help
   * save the user some keystrokes
   * 
   * @return The string corresponding to the default search dir.
   */
  private String GetDefaultSearchDir()
  {
    String result = "";
    
    // Backslashes become slashes so Windows paths split the same way.
    result = TFAPUtils.GetURLPath(m_docURL).replace('\\', '/');
    
    // strip off part of directory after META-INF
    int META_INF_IDX = result.indexOf("META-INF");
    // Expects META-INF in the path and keeps everything before the separator that precedes it. For
    // example, /app/META-INF/ejb-jar.xml gives /app.
    String searchRoot = result.substring(0, META_INF_IDX-1);
 
    // create a URL from the value
    searchRoot = TFAPUtils.CreateTFAPURLStr(searchRoot);
    
    result = searchRoot;
    
    return result;
  } // end getDefaultSearchDir
  
  
  private void SaveClassDir()
  {
    // Only OK records the choice. Cancel leaves classDir as it was, which is null if OK was never
    // pressed.
    classDir = classLocText.getText();
    hide();
  }
  
  /**
   * Hide the dialog
   */
  private void HideDialog()
  {
    hide();
  }
  
  /**
   * Convenience name
   */
  public String GetClassesDir()
  {
    // Returns the raw text field contents, which may be typed by hand rather than chosen.
    return classDir; 
  }
}
