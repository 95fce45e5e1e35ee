/*
 * Presents each bean of a deployment descriptor as a table row of nine columns. Rows are
 * DDBeanData records read through DDBeanInfo. Edits to columns 0–7 write into the bean's DOM node
 * and then re-read the whole list. Column 8 is the in-memory addBean flag, carried across each
 * re-read by row position. SelectAllBeans and ClearAllBeans set that flag for every row, and
 * callers read the rows through GetBeanList and GetPKClassName.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DDBeanInfo;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DDBeanTableModel extends AbstractTableModel
{
	private URL m_docURL;
	private Vector m_beanList;
	
	/**
	 * m_beanList is still null during this first read, so no selection flags are copied and all
	 * start false.
	 */
	public DDBeanTableModel(URL url) throws Exception
	{
		

		m_docURL = url;
		
		m_beanList = GetBeanDataList(m_docURL);

	}
	
	public int getRowCount()
	{
		return m_beanList.size();
	}
	
	public int getColumnCount()
	{
		// Fixed at nine, matching the cases in getColumnName and getValueAt.
		return 9;
	}
	
	public String getColumnName(int iCol)
	{
		switch(iCol)
		{
			case 0: return ResourceManager.getString(this,"getColumnName_0");
			case 1: return ResourceManager.getString(this,"getColumnName_1");
			case 2: return ResourceManager.getString(this,"getColumnName_2");
			case 3: return ResourceManager.getString(this,"getColumnName_3");
			case 4: return ResourceManager.getString(this,"getColumnName_4");
			case 5: return ResourceManager.getString(this,"getColumnName_5");
			case 6: return ResourceManager.getString(this,"getColumnName_6");
			case 7: return ResourceManager.getString(this,"getColumnName_7");
			case 8: return ResourceManager.getString(this,"getColumnName_8");
			default: return ResourceManager.getString(this,"getColumnName_Err");
		}
	}

	public Class getColumnClass(int iCol)
	{
		// Reporting Boolean for column 8 lets JTable's default renderer and editor show a check
		// box.
		if(iCol == 8)
		{
			return Boolean.class;
		}
		else
		{
			return String.class;
		}

	}
	
	public boolean isCellEditable(int row, int col)
	{
		return(true);
	}
	
	public Object getValueAt(int iRow, int iCol)
	{
		DDBeanData beanData = (DDBeanData) m_beanList.elementAt(iRow);
		
		switch(iCol)
		{
			case 0: return beanData.beanType;
			case 1: return beanData.ejbName;
			case 2: return beanData.ejbClass;
			case 3: return beanData.ejbHome;
			case 4: return beanData.ejbLocalHome;
			case 5: return beanData.ejbRemote;
			case 6: return beanData.ejbLocalRemote;
			case 7: return beanData.sopType;
			case 8: 
					if (beanData.addBean)
					{
						return Boolean.TRUE;
					}
					else return Boolean.FALSE;
			default: return "Error";
		}
		
	}
	
	public void setValueAt(Object value, int iRow, int iCol)
	{
		
		System.out.println("Setting value col = "+iCol+" row = "+iRow+
						   " value is "+value);
		
		DDBeanData beanData = (DDBeanData) m_beanList.elementAt(iRow);
		
		DDBeanInfo info = new DDBeanInfo();
		
		switch(iCol)
		{
			// The type column stores the entered value under prim-key-class unless it equals
			// "entity", in which case nothing is written or refreshed.
			case 0: if (((String)value).compareTo("entity")!=0)
					{
						info.SetEJBParam(beanData.beanNode, "prim-key-class", (String)value);
						RefreshBeanList();
					}
					return;
					
			case 1: info.SetEJBParam(beanData.beanNode, "ejb-name", (String)value);
					RefreshBeanList();
					return;
					
			case 2: info.SetEJBParam(beanData.beanNode, "ejb-class", (String)value);
					RefreshBeanList();
					return;
					
			case 3: info.SetEJBParam(beanData.beanNode, "home", (String)value);
					RefreshBeanList();
					return;
					
			case 4: info.SetEJBParam(beanData.beanNode, "local-home", (String)value);
					RefreshBeanList();
					return;
					
			case 5: info.SetEJBParam(beanData.beanNode, "remote", (String)value);
					RefreshBeanList();
					return;
					
			case 6: info.SetEJBParam(beanData.beanNode, "local", (String)value);
					RefreshBeanList();
					return;
					
			case 7: info.SetSoPType(beanData.beanNode, (String)value);
					RefreshBeanList();
					return;

			// Flips the current flag instead of reading the editor value: TRUE becomes false. No
			// refresh is needed because the flag lives only in memory.
			case 8: if (getValueAt(iRow, iCol) == Boolean.TRUE)
					beanData.addBean = false;
					else beanData.addBean = true;
					return;
					
			default: return;
		}
		
	}
	
	/**
	 * Builds fresh records from the document each time. The selection copy from the previous list
	 * matches rows by index, so it relies on the same bean count and order between reads.
	 */
	private Vector GetBeanDataList(URL url)
	{
		DDBeanInfo beanInfo = new DDBeanInfo();
		
		NodeList beanList = beanInfo.GetBeanList(url);
		
		Vector tempList = new Vector();
		
		Node node;
		
		for (int i=0; i < beanList.getLength(); i++)
		{
			DDBeanData beanData = new DDBeanData();
			
			node = beanList.item(i);
			
			beanData.beanNode = node;
			beanData.beanType = beanInfo.GetBeanType(node);
			beanData.ejbName = beanInfo.GetEJBName(node);
			beanData.ejbClass = beanInfo.GetEJBClass(node);
			beanData.ejbHome = beanInfo.GetEJBHome(node);
			beanData.ejbLocalHome = beanInfo.GetEJBLocalHome(node);
			beanData.ejbRemote = beanInfo.GetEJBRemote(node);
			beanData.ejbLocalRemote = beanInfo.GetEJBLocalRemote(node);
			beanData.sopType = beanInfo.GetSoPType(node);
			beanData.primKeyClass = beanInfo.GetPrimKey(node);
			
			// Keep the selection state from the previous list
			if (m_beanList != null)
				beanData.addBean = ((DDBeanData)m_beanList.elementAt(i)).addBean;
			
			tempList.addElement(beanData);
		}
		
		return tempList;
	}
	
	/**
	 * Every row is rebuilt from the DOM after a single-cell edit.
	 */
	public void RefreshBeanList()
	{
		m_beanList = GetBeanDataList(m_docURL);
	}
	
	public void SelectAllBeans()
	{
		for (int i=0; i < m_beanList.size(); i++)
		{
			((DDBeanData)(m_beanList.elementAt(i))).addBean = true;
		}
	}
	
	public void ClearAllBeans()
	{
		for (int i=0; i < m_beanList.size(); i++)
		{
			((DDBeanData)(m_beanList.elementAt(i))).addBean = false;
		}
	}
	
	/**
	 * Returns the field itself; a RefreshBeanList replaces it, so a vector fetched earlier stops
	 * reflecting the model.
	 */
	public Vector GetBeanList()
	{
		return m_beanList;
	}
	
	/**
	 * Gives the prim-key-class value read at the last refresh, not a fresh DOM lookup.
	 */
	public String GetPKClassName(int iRow)
	{
		DDBeanData beanData = (DDBeanData)m_beanList.elementAt(iRow);
		
		return beanData.primKeyClass;
	}

	
}
