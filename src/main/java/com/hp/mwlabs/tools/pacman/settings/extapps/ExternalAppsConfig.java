/*
 * Provides a settings tab that pairs a list of external program beans (left) with a tree that maps
 * file extensions to those programs (right). The constructor builds the widgets, loads the stored
 * XML from the "options.extapps" setting, expands the tree and wires selection listeners that
 * enable or disable the edit and remove buttons. addExtensionBean and addExternProgBean put new
 * beans into the tree and the list. apply serializes both back into the same setting key. loadXml
 * feeds the list and tree their own XML children, then hands the list's data to the tree through
 * relink.
 */
package com.hp.mwlabs.tools.pacman.settings.extapps;

import com.hp.mwlabs.tools.pacman.dnd.DnDExtAppList;
import com.hp.mwlabs.tools.pacman.dnd.DnDExtensionTree;
import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.settings.ConfigTab;
import com.hp.mwlabs.tools.pacman.util.FileDetailsFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * Configuration for external apps
 */
public class ExternalAppsConfig extends ConfigTab implements IOptionAction{

  /**
   * The root node's label is a localized string, and the tab passes itself so the tree can refer
   * back to it.
   */
  DnDExtensionTree tree = new DnDExtensionTree(new DefaultMutableTreeNode(
      ResourceManager.getString(ExternalAppsConfig.class,
          "Map_Extensions_to_Applications")), this);

  /**
   * Starts empty; its contents come from loadXml in the constructor.
   */
  DnDExtAppList progList = new DnDExtAppList(new Vector(), this);

  /**
   * initComponents must run first, because it creates the scroll panes and buttons used below.
   * Loading comes after the renderer is set, and the rows are expanded after loading so that there
   * are rows to expand.
   */
  public ExternalAppsConfig() {
    initComponents();
    treeScrollPane.setViewportView(tree);
    listScrollPane.setViewportView(progList);
    tree.setFont(new Font("Default", Font.PLAIN, 11));
    progList.setFont(new Font("Default", Font.PLAIN, 11));
    // Every list value is cast to ExternProgBean, so anything else in the list would throw
    // ClassCastException. A new JLabel is made for each call.
    progList.setCellRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = new JLabel();
        label.setBorder(new javax.swing.border.EmptyBorder(new Insets(1, 10, 1, 10)));
        label.setText(((ExternProgBean) value).getDesc());
        // The icon is built from the bean's path string; if nothing loads from that path, the
        // label shows no image.
        label.setIcon(new ImageIcon(((ExternProgBean) value).getIcon()));
        label.setFont(new Font("Default", Font.PLAIN, 11));
        if (isSelected) {
          label.setOpaque(true);
          // Only a selected label is made opaque, so unselected rows let the list background show
          // through.
          label.setBackground(new Color(13, 54, 116));
          label.setForeground(Color.white);

        }
        else {
          label.setForeground(Color.black);
        }
        return label;
      }
    });
    // In the expand loop that follows, getRowCount is read on each pass and grows as rows open, so
    // nested levels also get expanded in a single sweep.
    loadXml(SettingsManager.getString("options.extapps"));
    //expand tree
    for (int i = 0; i < tree.getRowCount(); i++)
    	tree.expandRow(i);
    // Edit needs exactly one selected program; remove needs one or more.
    progList.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e)
      {
        if(progList.getSelectedIndices() != null && progList.getSelectedIndices().length == 1)
        {
          editApp.setEnabled(true);
        }
        else
          editApp.setEnabled(false);
        if(progList.getSelectedIndices().length > 0)
          removeApp.setEnabled(true);
        else
          removeApp.setEnabled(false);
        // Refreshes the panel holding both button rows so the new enabled states are repainted.
        jPanel5.updateUI();
      }

    });
    tree.addTreeSelectionListener(new TreeSelectionListener(){

      public void valueChanged(TreeSelectionEvent e)
      {
        // JTree returns null from getSelectionPaths when nothing is selected, so that case
        // disables both buttons.
        if(tree.getSelectionPaths() != null)
        {
          treeRemoveButton.setEnabled(true);
          if(tree.getSelectionPaths().length == 1)
            treeEditButton.setEnabled(true);
          else
            treeEditButton.setEnabled(false);
        }
        else
        {
          treeRemoveButton.setEnabled(false);
          treeEditButton.setEnabled(false);
        }
        jPanel5.updateUI();
      }

    });
  }


  /**
   * Copies the tree's enumeration into a new Vector, so the caller gets a snapshot that later tree
   * changes do not affect.
   */
  public Vector getExtensions()
  {
    Vector result = new Vector();
    Enumeration exts = tree.getExtensions();
    while(exts.hasMoreElements())
    {
      result.add(exts.nextElement());
    }
    return result;
  }

  public void addExtensionBean(ExtensionBean bean)
  {
    System.out.println("adding extension bean");
    tree.addMap(bean);
    updateUI();
  }

  /**
   * Selecting the new bean with scrolling also fires the list selection listener, which enables
   * edit and remove for it.
   */
  public void addExternProgBean(ExternProgBean bean)
  {
    progList.add(bean);
    progList.setSelectedValue(bean, true);
    progList.updateUI();
  }

  /**
   * FileDetailsFactory.reset is called after the new XML has been stored under the same key that
   * the constructor reads.
   */
  public void apply()
  {
   SettingsManager.setString("options.extapps", toXml());
   FileDetailsFactory.reset();
  }

  public void updateEnvironment()
  {
  
  }
  public String getName()
  {
    return "Extern Apps";
  }

  public ImageIcon getIcon() {
    File file = new File("l");
    System.out.println(file.getAbsolutePath());
    return new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/pacmanico.gif"));
  }

  public void setDefaults()
  {
  
  }
  
  /**
   * Wraps the list's XML and then the tree's XML in one EXT_APPS element. loadXml matches children
   * by name, so their order does not matter when reading.
   */
  public String toXml()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append(XMLConst.EXT_APPS);
		sb.append(">");
		sb.append(progList.toXML());
		sb.append(tree.toXML());

		sb.append("</");
		sb.append(XMLConst.EXT_APPS);
		sb.append(">");
		return sb.toString();
	}

	/**
	 * A null string returns with nothing changed. Any exception while parsing or loading is
	 * printed and swallowed, so parts loaded before the failure stay in place.
	 */
	public void loadXml(String xml) {
		if(xml == null)
			return;
		try {
				    	    
			DocumentBuilderFactory factory =
	     		DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			// the stored settings never carry a DOCTYPE; refusing one keeps external entities out
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (javax.xml.parsers.ParserConfigurationException e) {
				// parser does not know the feature: parse as before
			}
			// This Xerces attribute lets the parser accept Java encoding names in the XML
			// declaration. A factory that does not know it throws IllegalArgumentException, which
			// the outer catch takes, skipping the load.
			factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
				    
			InputSource xmlIS = new InputSource(new StringReader(xml));
			Document doc = builder.parse(xmlIS);		
			Node root = doc.getDocumentElement();
			// When the root has another name, no children are loaded, but relink still runs on the
			// current list data.
			if(root.getNodeName().equals(XMLConst.EXT_APPS))
			{
				NodeList children = root.getChildNodes();									
				// Every child node is visited, including whitespace text nodes, whose names match
				// neither constant, so they are skipped. A repeated APP_LIST or EXT_TREE child is
				// passed to its loader again.
				for(int i=0; i<children.getLength();i++)
				{					
					Node node = children.item(i);				
					if(node.getNodeName().equals(XMLConst.APP_LIST))
						progList.loadXml(node);
					if(node.getNodeName().equals(XMLConst.EXT_TREE))
						tree.loadXml(node);
				}
			}
			// Runs only after both children have been read, so the tree is given the list's full
			// program data.
			tree.relink(progList.getData());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

  /**
   * Builds a two-column grid. The left column is the program list, with a title above and the
   * new/edit/remove row below; the right column is the extension tree, laid out the same way. A
   * bold heading sits north of the tab and a read-only help text sits south. Each button's
   * listener only forwards to one private handler.
   */
  private void initComponents()
  {
    jPanel5 = new JPanel();
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();
    jPanel9 = new JPanel();
    newApp = new JButton();
    editApp = new JButton();
    removeApp = new JButton();
    listScrollPane = new JScrollPane();
    jPanel7 = new JPanel();
    label1 = new JLabel();
    jPanel2 = new JPanel();
    treeScrollPane = new JScrollPane();
    jPanel4 = new JPanel();
    jPanel8 = new JPanel();
    treeNewButton = new JButton();
    treeEditButton = new JButton();
    treeRemoveButton = new JButton();
    jPanel6 = new JPanel();
    label2 = new JLabel();
    jPanel10 = new JPanel();
    jLabel1 = new JLabel();
    jTextPane1 = new JTextPane();

    setLayout(new BorderLayout());
    // One row and two columns, so the list and tree panels share the width equally.
    jPanel5.setLayout(new GridLayout(1, 2));
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));
    jPanel3.setLayout(new GridBagLayout());
    newApp.setIcon(new ImageIcon(""));
    newApp.setFont(new Font("Default", Font.PLAIN, 11));
    newApp.setText(ResourceManager.getString(ExternalAppsConfig.class, "new"));
    newApp.setMargin(new Insets(1, 4, 1, 4));
    newApp.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        newAppActionPerformed(evt);
      }
    });
    jPanel9.add(newApp);

    editApp.setIcon(new ImageIcon(""));
    editApp.setFont(new Font("Default", Font.PLAIN, 11));
    editApp.setText(ResourceManager.getString(ExternalAppsConfig.class, "edit"));    
    editApp.setMargin(new Insets(1, 4, 1, 4));
    editApp.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        editAppActionPerformed(evt);
      }
    });
    jPanel9.add(editApp);

    removeApp.setIcon(new ImageIcon(""));
    removeApp.setFont(new Font("Default", Font.PLAIN, 11));
    removeApp.setText(ResourceManager.getString(ExternalAppsConfig.class, "remove"));    
    removeApp.setMargin(new Insets(1, 4, 1, 4));
    removeApp.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        removeAppActionPerformed(evt);
      }
    });
    jPanel9.add(removeApp);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    jPanel3.add(jPanel9, gridBagConstraints1);

    jPanel1.add(jPanel3, BorderLayout.SOUTH);

    // The minimum height of 220 applies to both scroll panes; the width of 22 barely constrains
    // the layout.
    listScrollPane.setMinimumSize(new Dimension(22, 220));
    jPanel1.add(listScrollPane, BorderLayout.CENTER);

    jPanel7.setLayout(new GridBagLayout());
    label1.setText(ResourceManager.getString(ExternalAppsConfig.class, "Create_an_Application"));
    label1.setForeground(Color.black);
    label1.setFont(new Font("Default", Font.PLAIN, 12));
    label1.setName(ResourceManager.getString(ExternalAppsConfig.class, "label1"));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    jPanel7.add(label1, gridBagConstraints4);
    jPanel1.add(jPanel7, BorderLayout.NORTH);

    jPanel5.add(jPanel1);

    jPanel2.setLayout(new BorderLayout());
    jPanel2.setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));
    treeScrollPane.setMinimumSize(new Dimension(22, 220));
    jPanel2.add(treeScrollPane, BorderLayout.CENTER);

    jPanel4.setLayout(new GridBagLayout());
    treeNewButton.setIcon(new ImageIcon(""));
    treeNewButton.setFont(new Font("Default", Font.PLAIN, 11));
    treeNewButton.setText(ResourceManager.getString(ExternalAppsConfig.class, "new_map"));
    treeNewButton.setMargin(new Insets(1, 4, 1, 4));
    treeNewButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        treeNewButtonActionPerformed(evt);
      }
    });
    jPanel8.add(treeNewButton);

    treeEditButton.setIcon(new ImageIcon(""));
    treeEditButton.setFont(new Font("Default", Font.PLAIN, 11));
    treeEditButton.setText(ResourceManager.getString(ExternalAppsConfig.class, "edit")); 
    treeEditButton.setMargin(new Insets(1, 4, 1, 4));
    treeEditButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        treeEditButtonActionPerformed(evt);
      }
    });
    jPanel8.add(treeEditButton);

    treeRemoveButton.setIcon(new ImageIcon(""));
    treeRemoveButton.setFont(new Font("Default", Font.PLAIN, 11));
    treeRemoveButton.setText(ResourceManager.getString(ExternalAppsConfig.class, "remove"));
    treeRemoveButton.setMargin(new Insets(1, 4, 1, 4));
    treeRemoveButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt)
      {
        treeRemoveButtonActionPerformed(evt);
      }
    });
    jPanel8.add(treeRemoveButton);

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    jPanel4.add(jPanel8, gridBagConstraints2);

    jPanel2.add(jPanel4, BorderLayout.SOUTH

    );

    jPanel6.setLayout(new GridBagLayout());
    label2.setText(ResourceManager.getString(ExternalAppsConfig.class, "Define_a_File_Type"));
    label2.setForeground(Color.black);
    label2.setHorizontalAlignment(SwingConstants.CENTER);
    label2.setFont(new Font("Default", Font.PLAIN, 12));
    label2.setName(ResourceManager.getString(ExternalAppsConfig.class, "label2"));
    label2.setHorizontalTextPosition(SwingConstants.CENTER);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    jPanel6.add(label2, gridBagConstraints5);

    jPanel2.add(jPanel6, BorderLayout.NORTH

    );

    jPanel5.add(jPanel2);

    add(jPanel5, BorderLayout.CENTER);

    jPanel10.setLayout(new BorderLayout());
    jLabel1.setText(ResourceManager.getString(ExternalAppsConfig.class, "Configure_Open_With_Applications_"));
    jLabel1.setForeground(Color.black);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setFont(new Font("Default", Font.BOLD, 12));
    jLabel1.setAlignmentX(Component.CENTER_ALIGNMENT);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    jPanel10.add(jLabel1, BorderLayout.NORTH

    );

    add(jPanel10, BorderLayout.NORTH

    );

    jTextPane1.setBorder(new EmptyBorder(new Insets(0, 15, 3, 15)));
    jTextPane1.setEditable(false);
    jTextPane1.setFont(new Font("Default", Font.PLAIN, 11));
    jTextPane1.setText(ResourceManager.getString(ExternalAppsConfig.class, "Extern_Apps_Help_Message"));
    jTextPane1.setOpaque(false);
    add(jTextPane1, BorderLayout.SOUTH
    );
  }

  /**
   * The tree edit and remove buttons act on whatever the tree has selected; the selection listener
   * keeps edit limited to a single path.
   */
  private void treeEditButtonActionPerformed(ActionEvent evt)
  {
    tree.editSelected();
  }

  private void treeRemoveButtonActionPerformed(ActionEvent evt)
  {
    tree.removeSelected();
  }

  private void treeNewButtonActionPerformed(ActionEvent evt)
  {
    // The tree's "new map" button opens an EditExternProgBean dialog built with this tab.
    new EditExternProgBean(this);
  }

  private void editAppActionPerformed(ActionEvent evt)
  {
    progList.editSelected();
  }

  /**
   * The selected programs are read before progList.removeSelected clears them, and
   * tree.removeProgs gets that same array first, so it sees the programs while they are still in
   * the list.
   */
  private void removeAppActionPerformed(ActionEvent evt)
  {
    System.out.println("remove app act perf");
    Object[] removed = progList.getSelectedValues();
    if(removed == null)
      return;
    tree.removeProgs(removed);
    progList.removeSelected();
    updateUI();
  }

  /**
   * The list's new button opens an EditAppBean built with this tab.
   */
  private void newAppActionPerformed(ActionEvent evt)
  {
    progList.updateUI();
    new EditAppBean(this);
  }

  private JPanel jPanel5;

  private JPanel jPanel1;

  private JPanel jPanel3;

  private JPanel jPanel9;

  /**
   * newApp, editApp and removeApp act on the program list; the tree buttons declared below act on
   * the extension tree.
   */
  private JButton newApp;

  private JButton editApp;

  private JButton removeApp;

  private JScrollPane listScrollPane;

  private JPanel jPanel7;

  private JLabel label1;

  private JPanel jPanel2;

  private JScrollPane treeScrollPane;

  private JPanel jPanel4;

  private JPanel jPanel8;

  private JButton treeNewButton;

  private JButton treeEditButton;

  private JButton treeRemoveButton;

  private JPanel jPanel6;

  private JLabel label2;

  private JPanel jPanel10;

  private JLabel jLabel1;

  /**
   * Shows the localized help message; it is set non-editable and non-opaque in initComponents.
   */
  private JTextPane jTextPane1;
}
