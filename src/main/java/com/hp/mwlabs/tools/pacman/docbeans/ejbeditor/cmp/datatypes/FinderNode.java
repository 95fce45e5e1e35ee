package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Representation of a cmp finder.
 *
 */
public class FinderNode implements MethodNode, ParentNode {

    private final static Class CLASS = FinderNode.class;

    private BeanNode m_parent;
    private Element m_cmpFindBy;
    private Element m_filterMap;
    private Vector  m_children;

    // true when every finder parameter has a DATA_TYPE in the filter map
    private boolean m_validFilter;

    /**
     * Order matters: each parameter node looks up its Input in m_filterMap, so the filter map must
     * be found first. Validation runs last, once all children exist. Throws if no DBFilterMap is
     * named after this finder.
     */
    public FinderNode(Element cmpFindBy, Node weblogic_cmp_rdbms, BeanNode parent) throws Exception {
        if (cmpFindBy == null || parent == null) throw new IllegalArgumentException(
            ResourceManager.getString(CLASS, "FinderNode01"));
        m_cmpFindBy = cmpFindBy;
        m_parent = parent;
        m_children  = new Vector();
        initializeFilterMap(weblogic_cmp_rdbms);
        // Complex parameters are added before primitive ones, so child indexes list every
        // object/home/remote/collection first and the primitives after them.
        addComplexParameters();
        addParameters();

        // checks for valid parms
        validateFilter();
    }

    /** 
     * Returns the child index of the child.
     * 
     * @param child 
     * 
     * @return  int
     */
    public int getIndexOfChild(Object child) {
        return m_children.indexOf(child);
    }

    /** 
     * The child at param index.
     * 
     * @param index 
     * 
     * @return  Object
     */
    public Object getChild(int index) {
        return m_children.get(index);
    }

    /** 
     * The number of children.
     * 
     * @return  int
     */
    public int getChildCount() {
        return m_children.size();
    }

    /** 
     * Return the parent.
     * 
     * @return  BeanNode
     */
    public BeanNode getParentBean() {
        return m_parent;
    }

    /** 
     * Retuns if the finder is defined or not.
     * 
     * @return  boolean
     */
    public boolean isDefined() {
        String filterClause  = null;
        String orderByClause = null;
        boolean result = false;

        // A failure reading either clause is swallowed and treated as an empty clause. The finder
        // counts as defined when either clause is non-empty.
        try { filterClause = getFilterClause(); }
        catch (Exception ex) {}
        try { orderByClause = getOrderByClause(); }
        catch (Exception ex) {}
        if ((filterClause != null && filterClause.length() > 0) ||
            (orderByClause != null && orderByClause.length() > 0)) {

            result = true;
        }

        return result;
    }

    /** 
     * Set the filter clause.
     * 
     * @param filterClause -_the new filter value
     * 
     * @exception Exception 
     */
    public void setFilterClause(String filterClause) throws Exception {
        // Any existing FilterClause is replaced. A null or empty value only removes it and leaves
        // the DATA_TYPE values as they were. A new clause always becomes the first child of the
        // map.
        NodeList nodes = DOMManager.applyContextXPath(m_filterMap, "FilterClause");
        if (nodes.getLength() > 0) m_filterMap.removeChild(nodes.item(0));
        if (filterClause != null && filterClause.length() > 0) {
            Document doc = m_filterMap.getOwnerDocument();
            Node filterClauseElement = doc.createElement("FilterClause");
            filterClauseElement.appendChild(doc.createTextNode(filterClause));
            if (m_filterMap.getFirstChild() != null) {
                m_filterMap.insertBefore(filterClauseElement, m_filterMap.getFirstChild());
            }
            else {
                m_filterMap.appendChild(filterClauseElement);
            }
            // Data types are refreshed only for a non-empty clause, but validity is recomputed
            // either way.
            updateParams(filterClause);
        }
        validateFilter();
    }

    /** 
     * Set the orderByClause.
     * 
     * @param orderByClause 
     * 
     * @exception Exception 
     */
    public void setOrderByClause(String orderByClause) throws Exception {
        // The OrderByClause goes just before the first Input, or at the end when there are none.
        // The data types do not change, so the filter is not revalidated.
        Element insertBefore = getFirstInputElement();
        NodeList nodes = DOMManager.applyContextXPath(m_filterMap, "OrderByClause");
        if (nodes.getLength() > 0) m_filterMap.removeChild(nodes.item(0));
        if (orderByClause != null && orderByClause.length() > 0) {
            Document doc = m_filterMap.getOwnerDocument();
            Node orderByClauseElement = doc.createElement("OrderByClause");
            orderByClauseElement.appendChild(doc.createTextNode(orderByClause));
            if (insertBefore != null) m_filterMap.insertBefore(orderByClauseElement, insertBefore);
            else                      m_filterMap.appendChild(orderByClauseElement);
        }
    }

    /** 
     * Return the finder name.
     * 
     * @return  String
     */
    public String getName() {
        return m_cmpFindBy.getAttribute("name");
    }

    /** 
     * Return the finder's filter clause.
     * 
     * @return  String
     * 
     * @exception Exception 
     */
    public String getFilterClause() throws Exception {
        String result = "";
        NodeList nodes = DOMManager.applyContextXPath(m_filterMap, "FilterClause");
        if (nodes.getLength() > 0) {
            Node firstChild = nodes.item(0).getFirstChild();
            //FilterClause may be empty
            if (firstChild != null)
              result = firstChild.getNodeValue();
        }
        return result;
    }

    /** 
     * Return the finder's OrderBy Clause.
     * 
     * @return  String
     * 
     * @exception Exception 
     */
    public String getOrderByClause() throws Exception {
        String result = "";
        NodeList nodes = DOMManager.applyContextXPath(m_filterMap, "OrderByClause");
        if (nodes.getLength() > 0) {
            Node firstChild = nodes.item(0).getFirstChild();
            //OrderByClause may be empty
            if (firstChild != null)
              result = firstChild.getNodeValue();
        }
        return result;
    }

    /** 
     * Returns if the filter is valid or not.
     * 
     * @return  boolean
     */
    public boolean isValidFilter() {
        return m_validFilter;
    }

    /** 
     * Updates with DATA_TYPE informatin for parameter of filter.
     * 
     * @param filter 
     * 
     * @exception Exception 
     */
    private void updateParams(String filter) throws Exception { // parameters of the filter clause
        // Delimiters are returned as tokens, so each "#" switches between plain text and parameter
        // text. For "x = #p1, java.sql.Types.INTEGER#" the tokens are "x = ", "#", "p1,
        // java.sql.Types.INTEGER", "#". The Input name is the text before the first comma and the
        // type is the text after it. Parameter text with no comma throws
        // StringIndexOutOfBoundsException.
        StringTokenizer st = new StringTokenizer(filter, "#", true);
        boolean isParameter = false;
        // clear data types
        clearDataTypes();
        // set data types
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (isParameter) {
                if (token.equals("#")) isParameter = false;
                else {
                    String paramName = token.substring(0, token.indexOf(',')).trim();
                    setDataType(paramName, token.substring(token.indexOf(',') + 1).trim());
                }
            } else if (token.equals("#")) isParameter = true;
        }
    }

    /** 
     * Clear any existing DATA_TYPES (set to "").
     * 
     * @exception Exception 
     */
    private void clearDataTypes() throws Exception {
        // Values are blanked rather than the elements removed, so a later setDataType can still
        // find them.
        NodeList dataTypes = DOMManager.applyContextXPath(m_filterMap,
            "Input/MetaDataItems/MetaData[@name='DATA_TYPE']");

        System.out.println("CLEARING " + dataTypes.getLength() + " DATA_TYPES");

        int nodeCount = dataTypes.getLength();
        for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++)
            ((Element)dataTypes.item(nodeIndex)).setAttribute("value", "");
    }

    /** 
     * Set a DATA_TYPE on an input element given an input name.
     * 
     * @param inputName 
     * @param sqlTypeName 
     * 
     * @exception Exception 
     */
    private void setDataType(String inputName, String sqlTypeName) throws Exception {
        int dataType = -1;
        // The name must start with "java.sql.Types." and the rest must be a field of
        // java.sql.Types, e.g. "java.sql.Types.VARCHAR" reads field VARCHAR. An unknown name
        // throws NoSuchFieldException. Negative constants such as BIT or LONGVARCHAR are written
        // too.
        sqlTypeName = sqlTypeName.substring("java.sql.Types.".length());

        dataType = Class.forName("java.sql.Types").getField(sqlTypeName).getInt(null);

        setDataType(inputName, dataType);
    }

    /** 
     * Set the DATA_TYPE on an input element given an input name.
     * 
     * @param inputName 
     * @param dataType 
     * 
     * @exception Exception 
     */
    private void setDataType(String inputName, int dataType) throws Exception {
        // Only the first matching Input is updated. If that Input has no DATA_TYPE MetaData,
        // nothing is written.
        NodeList dataTypes = DOMManager.applyContextXPath(m_filterMap,
            "Input[@name='" + inputName + "']/MetaDataItems/MetaData[@name='DATA_TYPE']");
        if (dataTypes.getLength() > 0)
            ((Element)dataTypes.item(0)).setAttribute("value", Integer.toString(dataType));
    }

    /** 
     * Initialize the filter map for this cmp find by method.
     * 
     * @param weblogic_cmp_rdbms 
     * 
     * @exception Exception 
     */
    private void initializeFilterMap(Node weblogic_cmp_rdbms) throws Exception {
        // A leading "//" searches the whole document that holds the context node, not just its
        // subtree. The first DBFilterMap with this finder's name wins.
        NodeList filterMaps = DOMManager.applyContextXPath(weblogic_cmp_rdbms,
            "//DBFilterMap[@name='" + m_cmpFindBy.getAttribute("name") + "']");
        if (filterMaps.getLength() > 0)
            m_filterMap = (Element)filterMaps.item(0);
        else throw new Exception(ResourceManager.getFormattedString(CLASS, "initializeFilterMap01",
            new Object[] { m_cmpFindBy.getAttribute("name") } ));
    }

    /** 
     * Add the complex paramaters.
     * 
     * @exception Exception 
     */
    private void addComplexParameters() throws Exception {
        NodeList params = DOMManager.applyContextXPath(m_cmpFindBy,
            "object | home | remote | collection");
        for (int paramIndex = 0, paramCount = params.getLength();
             paramIndex < paramCount; paramIndex++) {
            Element paramElement = (Element)params.item(paramIndex);
            ComplexParameterNode param = new ComplexParameterNode(paramElement, m_filterMap, this);
            m_children.add(param);
        }
    }

    /** 
     * Add the primitive parameters.
     * 
     * @exception Exception 
     */
    private void addParameters() throws Exception {
        NodeList params = DOMManager.applyContextXPath(m_cmpFindBy, "primitive");
        for (int paramIndex = 0, paramCount = params.getLength();
             paramIndex < paramCount; paramIndex++) {
            Element paramElement = (Element)params.item(paramIndex);
            ParameterNode param = new ParameterNode(paramElement, m_filterMap, this);
            m_children.add(param);
        }
    }

    /** 
     * Validate the finder filter.
     * 
     * @exception Exception 
     */
    private void validateFilter() throws Exception {
        boolean valid = true;
        // The filter is valid only if every child element of the finder has an Input whose name
        // starts with its mapName and that carries some MetaData with a non-empty value. Matching
        // is by prefix, so mapName "p" is satisfied by Input "p1". A finder with no children is
        // valid.
        NodeList parameters = DOMManager.applyContextXPath(m_cmpFindBy, "*");
        for (int pindex = 0, pcount = parameters.getLength(); pindex < pcount; pindex++ ) {
            String mapName = ((Element)parameters.item(pindex)).getAttribute("mapName");
            NodeList inputs = DOMManager.applyContextXPath(m_filterMap,
                "Input[starts-with(@name,'" + mapName + "')]/MetaDataItems/MetaData[string(@value)]");
            if (inputs.getLength() == 0) {
                valid = false;
                break;
            }
        }
        m_validFilter = valid;
    }

    /** 
     * Return the first input element for this finder.
     * 
     * @return  org.w3c.dom.Element
     * 
     * @exception Exception 
     */
    private Element getFirstInputElement() throws Exception {
        Element inputElement = null;
        // Returns null when the map has no Input.
        NodeList inputs = DOMManager.applyContextXPath(m_filterMap, "Input");
        if (inputs.getLength() != 0)
            inputElement = (Element)inputs.item(0);
        return inputElement;
    }
}
