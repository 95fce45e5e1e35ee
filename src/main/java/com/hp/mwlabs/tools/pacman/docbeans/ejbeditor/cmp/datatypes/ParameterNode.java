package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Representation of a ejb parameter.
 *
 */
public class ParameterNode {

    private final static Class CLASS = ParameterNode.class;

    // primitive
    private Element m_cmpParam;
    private Element m_input;
    private FinderNode m_parent;

    /**
     * Throws IllegalArgumentException for a null parameter element or parent, and Exception when
     * filterMap has no Input named by the mapName attribute. After construction m_input is never
     * null.
     */
    public ParameterNode(Element cmpParam, Node filterMap, FinderNode parent) throws Exception {
        if (cmpParam == null || parent == null)
            throw new IllegalArgumentException(ResourceManager.getString(CLASS, "ParameterNode01"));
        m_cmpParam = cmpParam;
        m_parent = parent;
        initializeInput(filterMap);
    }

    /** 
     * Return the name attribute of the parameter.
     * 
     * @return  String
     */
    public String getName() {
        return m_cmpParam.getAttribute("name");
    }

    /** 
     * Return the type of the parameter.
     * 
     * @return  String
     */
    public String getType() {
        return m_cmpParam.getAttribute("type");
    }

    /** 
     * Return the map name.
     * 
     * @return  String
     */
    public String getMapName() {
        return m_cmpParam.getAttribute("mapName");
    }

    /** 
     * Return the m_input element's name.
     * 
     * @return  String
     */
    public String getInputName() {
        return m_input.getAttribute("name");
    }

    /** 
     * Return the parent.
     * 
     * @return  FinderNode
     */
    public FinderNode getParent() {
        return m_parent;
    }

    /** 
     * Sets the DATA_TYPE of the input element mapped to this parameter
     * from a java.sql.Types constant name.
     * 
     * @param sqlTypeName 
     * 
     * @exception Exception 
     */
    void setDataType(String sqlTypeName) throws Exception {
        int dataType = -1;
        // Same naming rule as FinderNode: "java.sql.Types.VARCHAR" reads field VARCHAR, an unknown
        // name throws, and negative constants are written too.
        sqlTypeName = sqlTypeName.substring("java.sql.Types.".length());

        dataType = Class.forName("java.sql.Types").getField(sqlTypeName).getInt(null);

        setDataType(dataType);
    }

    /** 
     * Sets the DATA_TYPE of the input element mapped to this parameter.
     * 
     * @param dataType 
     * 
     * @exception Exception 
     */
    void setDataType(int dataType) throws Exception {
        // The search covers any depth under the Input. If no DATA_TYPE exists, the Input's
        // contents are rebuilt from scratch.
        NodeList dataTypes = DOMManager.applyContextXPath(m_input,
            ".//MetaData[@name='DATA_TYPE']");
        if (dataTypes.getLength() == 0) {
            newMetaDataItemsElement(dataType);
        }
        else ((Element)dataTypes.item(0)).setAttribute("value", Integer.toString(dataType));
    }

    /** 
     * Initialize the parameter's input element.
     * 
     * @param filterMap 
     * 
     * @exception Exception 
     */
    private void initializeInput(Node filterMap) throws Exception {
        NodeList inputs = DOMManager.applyContextXPath(filterMap,
            "Input[@name='" + m_cmpParam.getAttribute("mapName") + "']");
        if (inputs.getLength() > 0)
            m_input = (Element)inputs.item(0);
        else throw new Exception(ResourceManager.getFormattedString(CLASS, "initializeInput01",
            new Object[] { m_cmpParam.getAttribute("name") }));
    }

    /** 
     * No datatype elements exists so construct it.
     * 
     * @param dataType 
     */
    private void newMetaDataItemsElement(int dataType) {

        // cleanup any existing child elements
        NodeList childNodes = m_input.getChildNodes();
        // item(0) is removed each pass because the live NodeList shrinks as children go. The count
        // is taken once up front. Removing item(nodeIndex) would skip every other node. All
        // existing children, including other MetaData, are dropped.
        for (int nodeIndex = 0, nodeCount = childNodes.getLength();
             nodeIndex < nodeCount; nodeIndex++)
            { m_input.removeChild(childNodes.item(0)); }

        Document doc = m_input.getOwnerDocument();

        // allocate the required nodes
        Node metaDataItemsElement = doc.createElement("MetaDataItems");
        Element metaDataElement = doc.createElement("MetaData");
        metaDataElement.setAttribute("name", "DATA_TYPE");
        metaDataElement.setAttribute("value", Integer.toString(dataType));
        metaDataItemsElement.appendChild(metaDataElement);
        m_input.appendChild(metaDataItemsElement);
    }
}
