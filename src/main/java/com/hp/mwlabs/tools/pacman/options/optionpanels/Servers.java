package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Options panel that edits the server list kept in server.hosts as a properties file. Each key is
 * a server name and each value is "hostname#port#description".
 */
public class Servers extends JPanel implements IOptionAction
{
	/** ***********************************************************************************
	 * Constants
	 */
	public static final String SEPARATOR = "#";

	
	/** ***********************************************************************************
	 * Members
	 */
	// settings file name
	private String m_settingsFile = SettingsManager.getSettingsDirectory() + "/" + "server.hosts";
	
	// instance for settings properties
	private Properties m_Properties = null;
	
	/** ***********************************************************************************
	 * Creates new form Servers
	 */
	public Servers()
	{
		// initComponents must run first, since createServerTable reads jTableServers' model. The
		// properties must be loaded before the table is filled from them.
		initComponents();
		
		loadSettingsProperties();
		
		createServerTable();
	}
	
	/** ***********************************************************************************
	 * Populate settings from file
	 */
	private void loadSettingsProperties()
	{
		// create the properties
		m_Properties = new Properties();
		
		// Read the instance properties from a file
		File fSettings = new File(m_settingsFile);

		// does file exist?
		if(fSettings.exists() == true)
		{
			// read in the properties from file
			FileInputStream iFile = null;

			try
			{
				// A read failure is ignored: m_Properties keeps whatever was loaded, and the
				// default localhost entry is not added.
				iFile = new FileInputStream(fSettings);
				m_Properties.load(iFile);
			}
			catch(Exception e)
			{
			}
			finally
			{
				if (iFile != null)
				{
					try { iFile.close(); } catch (Exception eClose) { }
				}
			}

			iFile = null;   
		}
		else
		{
			// populate default entries
			m_Properties.put("localhost", "localhost#2000#*:name=kernel.j2ee-partition,type=as.j2ee");
		}
	}

	/**
	 * Rebuilds m_Properties from scratch, so rows deleted from the table drop out of the file.
	 * Column 0 becomes the key. If two rows share a name, the later row overwrites the earlier
	 * one.
	 */
	private void updatePropertiesFromTable()
	{
		DefaultTableModel tModel = (DefaultTableModel) jTableServers.getModel();
		
		// create the properties
		m_Properties = new Properties();
		
		Enumeration eRows = tModel.getDataVector().elements();
		Vector vRow;
		String servername = null;
		String rowData = null;

		// iterate through vector of rows
		while (eRows.hasMoreElements())
		{
			vRow = (Vector) eRows.nextElement();
			
			servername = (String)vRow.get(0);
			
			// exemple: localhost#2000#*:name=kernel.j2ee-partition,type=as.j2ee
			rowData =
				vRow.get(1) + SEPARATOR +
				vRow.get(2) + SEPARATOR +
				vRow.get(3);
		
			// Rows without a name are skipped and not written.
			if (servername != null)
			{
				System.out.println(servername + "=" + rowData);
				m_Properties.setProperty(servername, rowData);
			}
		}		
	}
	
	
	/** ***********************************************************************************
	 * Save settings to file
	 */
	private void saveSettingsProperties()
	{
		// Write the instance properties to a file
		File fSettings = new File(m_settingsFile);

		FileOutputStream oFile = null;

		try
		{
			oFile = new FileOutputStream(fSettings);   
			// Overwrites the whole file, with the localized message as its header comment.
			m_Properties.store(oFile, ResourceManager.getString(Servers.class, "outStreamMessage"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (oFile != null)
			{
				try { oFile.close(); } catch (Exception eClose) { eClose.printStackTrace(); }
			}
		}

		oFile = null;   
	}
  
	
	/** ***********************************************************************************
	 * Create visual element for list
	 */
	private void createServerTable()
	{
		String servername = "";
		String hostname = "";
		String port = "";
		String desc = "";

		// iterate through the properties
		// Define a table model from your favorite source...
		DefaultTableModel tModel = (DefaultTableModel) jTableServers.getModel();

		StringTokenizer Tokenizer;
		// Properties keys come back in hash order, so table rows do not follow the order of the
		// file.
		for (Enumeration itEnum = m_Properties.keys(); itEnum.hasMoreElements();)
		{
			servername = (String) itEnum.nextElement();

			// exemple: localhost#2000#*:name=kernel.j2ee-partition,type=as.j2ee
			String[] fields = m_Properties.getProperty(servername).split(SEPARATOR, 3);

			hostname = fields[0];
			
			if (fields.length > 1)
				port = fields[1];
			else
				port = "";
			
			// A value without a third field, or with an empty one, gets the default service
			// description.
			if (fields.length > 2 && fields[2].length() > 0)
				desc = fields[2];
			else
				desc = "*:name=kernel.j2ee-partition,type=as.j2ee";

			// populate table objects
			tModel.addRow(new Object[] {servername, hostname, port, desc});
		}

		// register TableModelListener
 		tModel.addTableModelListener(
			new TableModelListener()
			{
				public void tableChanged(TableModelEvent evt)
				{
				}
			}
		);
	}
	
	
	/** ***********************************************************************************
	 * Remove selected rows from table
	 */
	public void deleteRow()
	{
		// delete selected entries
		// Define a table model from your favorite source...
		DefaultTableModel tModel = (DefaultTableModel) jTableServers.getModel();
		
 		// Selected indices come back in ascending order. An empty selection still rebuilds the
 		// properties below.
 		int[] intRows = jTableServers.getSelectedRows();
		
 		if (intRows != null)
		{
			// reverse the order (for indexes consistency)
			// @note: model's synch on rows
 			for (int i=intRows.length - 1; i>=0; i--)
 			{
 				// Remove from the highest index down so lower indices stay valid. With rows {1,3}
 				// selected, removing 1 first would shift old row 3 to index 2.
 				tModel.removeRow(intRows[i]);
 			}

 			// update
			updatePropertiesFromTable();
 		}
	}
	
	

	private JScrollPane jScrollPaneTable;
	private JTable jTableServers;
	private JPanel jPanelSouth;
	private JButton jButtonNew;
	private JButton jButtonDelete;
	private JPanel jPanel1;
	private JTextPane jTextPane1;
	private JLabel jLabel1;

  
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		jScrollPaneTable = new JScrollPane();
		jTableServers = new JTable();
		jPanelSouth = new JPanel();
		jButtonNew = new JButton();
		jButtonDelete = new JButton();
		jPanel1 = new JPanel();
		jTextPane1 = new JTextPane();
		jLabel1 = new JLabel();

		setLayout(new java.awt.BorderLayout());

		setName("Servers");
		// When the panel is hidden, any cell still being edited is committed.
		addComponentListener(new ComponentHiddenListener(this));

		jScrollPaneTable.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));

		jTableServers.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Name", "Hostname", "Deployment Port", "Service Description"
			}
		));
		// This model is the one the table keeps. Its column order (name, host, port, description)
		// matches indices 0 to 3 used when reading and writing rows.
		jTableServers.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				// standard text localization
				ResourceManager.getString(Servers.class, "Name"),
				ResourceManager.getString(Servers.class, "Hostname"),
				ResourceManager.getString(Servers.class, "Deployment_Port"),
				ResourceManager.getString(Servers.class, "Service_Description")
			}
		));
		jScrollPaneTable.setViewportView(jTableServers);

		add(jScrollPaneTable, java.awt.BorderLayout.CENTER);

		jPanelSouth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jButtonNew.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
		// standard text localization
		jButtonNew.setText(ResourceManager.getString(Servers.class, "New"));
		jButtonNew.setMargin(new Insets(1, 4, 1, 4));
		jButtonNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNewActionPerformed(evt);
			}
		});

		jPanelSouth.add(jButtonNew);

		jButtonDelete.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
		jButtonDelete.setText(ResourceManager.getString(Servers.class, "Delete"));
		jButtonDelete.setMargin(new Insets(1, 4, 1, 4));
		jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDeleteActionPerformed(evt);
			}
		});

		jPanelSouth.add(jButtonDelete);

		add(jPanelSouth, java.awt.BorderLayout.SOUTH);

		jPanel1.setLayout(new java.awt.BorderLayout());

		jTextPane1.setEditable(false);
		jTextPane1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
		jTextPane1.setText(ResourceManager.getString(Servers.class, "Simple_Help"));
		jTextPane1.setOpaque(false);
		jPanel1.add(jTextPane1, java.awt.BorderLayout.SOUTH);

		jLabel1.setText(ResourceManager.getString(Servers.class, "Server_Header"));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
		jPanel1.add(jLabel1, java.awt.BorderLayout.NORTH);

		add(jPanel1, java.awt.BorderLayout.NORTH);

	}//GEN-END:initComponents

	//GEN-BEGIN:Callbacks

	final void formComponentHidden(java.awt.event.ComponentEvent evt)//GEN-FIRST:Hidden
	{//GEN-HEADEREND:Hidden
			// save last entry of JTable if modified
			SaveLastTableValue ();
	}//GEN-LAST:Hidden

	/**
	 * Every new row gets the same name "new_server". Two of them left unrenamed collapse into one
	 * entry on apply.
	 */
	private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:jButtonNewActionPerformed
	{//GEN-HEADEREND:jButtonNewActionPerformed
		DefaultTableModel tModel = (DefaultTableModel) jTableServers.getModel();
		
		// add new row
		tModel.addRow(new Object[] {"new_server", "localhost", "2000", "*:name=kernel.j2ee-partition,type=as.j2ee"});
	}//GEN-LAST:jButtonNewActionPerformed

	private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:jButtonDeleteActionPerformed
	{//GEN-HEADEREND:jButtonDeleteActionPerformed
		// delete selected entries
 		deleteRow();
	}//GEN-LAST:jButtonDeleteActionPerformed
	//GEN-END:Callbacks


	/**
	 * Commits the value of the cell currently being edited, if any.
	 */
	// save last entry of JTable if modified
	private void SaveLastTableValue ()
	{
		// Both are -1 when no cell is being edited.
		int col_index = jTableServers.getEditingColumn ();
		int row_index = jTableServers.getEditingRow ();
		// Commits the editor so a value still being typed reaches the model before it is read. The
		// cast relies on JTable's default editors, which are DefaultCellEditor instances.
		if ((row_index >= 0) && (col_index >= 0))
		{
			// get the editor component
			DefaultCellEditor col_editor =
				(DefaultCellEditor) jTableServers.getCellEditor (row_index, col_index);
		
			// tell it to save
			col_editor.stopCellEditing ();
		}
	}
	
	
	/**
	 * Saves the modified options to disk.
	 */
	public void apply ()
	{
		SaveLastTableValue ();
		// update properties
		updatePropertiesFromTable();
		
		// save to file
		saveSettingsProperties ();
	}

	
	/**
	 * Nothing to update for this panel.
	 */
	public void updateEnvironment ()
	{
	}
}
