/*
 * Shows, for one NormalJar, the DiffTableModel that compares the archive on disk with the edited
 * tree, with a narrow status column first. Clicking a header sorts by that column. A popup trigger
 * on a row selects it if needed and asks PopupMenuFactory for the DiffTool menu. diffSelected
 * checksums one row's file to refine its status, and restoreSelected copies archive entries back
 * into the tree and then rebuilds the model.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table comparing the entries of a jar on disk with the edited tree of the same jar. Its popup
 * ("DiffTool") offers Do Diff and Restore on the selected rows.
 */
public class JarDiffBean extends JPanel
{
	private NormalJar m_jar;
	private DiffTableModel m_model;
	private JTable m_table = new JTable();

	public JarDiffBean(NormalJar jar)
	{
		m_jar = jar;
		setLayout(new BorderLayout());
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		m_table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// columnAtPoint gives a view index, and converting it keeps sorting right after
				// columns are dragged. It returns -1 outside any column, hence the check.
				int column = m_table.convertColumnIndexToModel(m_table.getTableHeader().columnAtPoint(e.getPoint()));
				if (column >= 0)
					m_model.sortByColumn(column);
			}
		});
		m_table.addMouseListener(new MouseAdapter() {
			// Popup triggers come on press on some platforms and on release on others, so both
			// events are checked.
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}
			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
		loadModel();
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		int row = m_table.rowAtPoint(e.getPoint());
		// Right-clicking an unselected row selects just that row. Right-clicking inside the
		// current selection keeps every selected row for the menu.
		if (row >= 0 && !m_table.isRowSelected(row))
			m_table.setRowSelectionInterval(row, row);
		PopupMenuFactory.getMenu("DiffTool", m_table.getSelectedRows(), this, e);
	}

	private void loadModel()
	{
		try
		{
			m_model = new DiffTableModel(m_jar);
		}
		catch (Exception e)
		{
			MessageFactory.warn(e.getMessage());
			m_model = new DiffTableModel();
		}
		m_table.setModel(m_model);
		// The renderer and width are set again after each setModel, because a new model makes the
		// JTable recreate its columns.
		m_table.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer());
		m_table.getColumnModel().getColumn(0).setMaxWidth(24);
	}

	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * Computes the checksum of the selected row's file, which sets the row's status from the
	 * contents instead of the size and date.
	 */
	public void diffSelected()
	{
		int index = m_table.getSelectedRow();
		if (index < 0)
			return;
		JarDiffRow row = m_model.getRow(index);
		if (row.getFilePath() == null)
			return;
		try
		{
			// The file path is read as a URL string, and the whole file goes through CRC32 in
			// 8192-byte chunks.
			InputStream in = new URL(row.getFilePath()).openStream();
			CRC32 crc = new CRC32();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				crc.update(buf, 0, n);
			in.close();
			row.setFileCheckSum(crc.getValue());
		}
		catch (Exception e)
		{
			MessageFactory.warn(e);
		}
		// Repaint rather than a model event, because the checksum changes the row object in place.
		m_table.repaint();
	}

	/**
	 * Writes the archive's contents of each selected entry back into the edited tree, creating
	 * folders and files that were deleted, then reloads the table.
	 */
	public void restoreSelected()
	{
		int[] rows = m_table.getSelectedRows();
		try
		{
			// The archive on disk is opened once for all selected rows and closed after the loop.
			JarFile jarFile = new JarFile(m_model.getJarFile());
			for (int i = 0; i < rows.length; i++)
			{
				JarEntry entry = m_model.getRow(rows[i]).getJarEntry();
				if (entry == null)
					continue;
				// Walks the entry path one segment at a time through newDirectory. For
				// "a/b/c.txt", dir ends at b and name becomes "c.txt".
				CommonDir dir = m_jar;
				String name = m_model.getRow(rows[i]).getFullEntryName();
				int slash;
				while (dir != null && (slash = name.indexOf('/')) >= 0)
				{
					dir = dir.newDirectory(name.substring(0, slash));
					name = name.substring(slash + 1);
				}
				// A null directory at any level skips this entry but not the rest.
				if (dir == null)
					continue;
				dir.explore();
				CommonFile file = dir.newFile(name);
				if (file == null)
					continue;
				InputStream in = jarFile.getInputStream(entry);
				OutputStream out = file.getOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
				in.close();
				out.close();
				// The output is closed before the rebuild, so the rebuilt tree sees the complete
				// file.
				dir.trickleRebuild();
			}
			jarFile.close();
		}
		catch (Exception e)
		{
			MessageFactory.warn(e);
		}
		// Reloads even after a failure, so the table shows whatever rows were restored before it.
		loadModel();
	}
}
