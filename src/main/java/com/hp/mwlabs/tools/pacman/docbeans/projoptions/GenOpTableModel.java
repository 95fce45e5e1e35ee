package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Table model for the generation options. Rows are property names from the schema's generation
 * element, and values come from the project document.
 */
public class GenOpTableModel extends ProjectOptionsTableModel {

    public GenOpTableModel(URL docURL) {
        m_docURL = docURL;
        // m_schemaURL must be set before GetProjectProperties, which reads it.
        m_schemaURL = DOMManager.LoadSchemaFile(DOMManager
                .getDocumentType(m_docURL));
        m_propList = GetProjectProperties();
        m_pjMan = new ProjectManager();
        m_pjDoc = m_pjMan.GetProjectFile(m_docURL);
    }

    // Implement the getvalue method for the table model - takes a column and
    // returns the value in that column
    public Object getValueAt(int row, int col) {
        String retValue = "";
        String currPropName = (String) m_propList.get(row);

        // Column 0 is the property name and column 1 its value from the project file. Any other
        // column shows "".
        if (col == 0) {
            retValue = currPropName;
        } else if (col == 1) {
            retValue = m_pjMan.GetGenerationParam(m_pjDoc, currPropName);
        }

        return retValue;
    }

    // Called to set the value (when the table cell editor has performed
    // its job)
    public void setValueAt(Object result, int row, int col) {
        String nodeName = (String) m_propList.get(row);
        String nodeVal = (String) result;

        // Only the value column is stored back to the project document, so edits to other columns
        // are ignored.
        if (col == 1) {
            m_pjMan.SetGenerationParam(m_pjDoc, nodeName, nodeVal);
        }
    }

    // Get names of project properties from the "generation" element of the
    // schema doc
    public Vector GetProjectProperties() {
        Vector ppNames = new Vector();

        try {
            NodeList projNodes = SchemaFactory.getChildElementList(m_schemaURL,
                    "generation");

            for (int index = 0; index < projNodes.getLength(); index++) {
                Element nextEl = (Element) projNodes
                        .item(index);
                // Each child's ref attribute gives the property name. If an element lacks it, the
                // resulting exception leads to a null return.
                Attr nodeAttr = nextEl.getAttributeNode("ref");
                ppNames.addElement(nodeAttr.getValue());
            }

            return ppNames;
        } catch (Exception eOuter) {
            System.out.println(ResourceManager.getString(this,"GetProjectProperties_Err")
                    + " " + eOuter);
            eOuter.printStackTrace();
            // On any failure this returns an empty vector.
            return new Vector();
        }
    }
}
