package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A BeanNode represents a Tree node for an enterprise bean.  It contains reference
 * to the bean's XML description in the deployment descriptor and the cmp
 * descriptor file.  It creates child nodes for finders and fields.
 */
public class BeanNode implements ParentNode {
  private static final Class CLASS = BeanNode.class;
    private boolean m_locked = false;
    private String m_name;
    private Element m_beanElement;  // EJB Element in the deployment descriptor
    private Element m_cmpEjbElement; // EJB Element in cmp.xml
    private Vector m_children;
    private URL m_mapXmlUrl;
    private Document m_mapXml;      // holds map.xml document

    /**
      Constructor takes the base URL string of the bean bundle, the bean
      Element in ejb-jar.xml, and the cmp.xml document
     */
    public BeanNode (String urlStr, Element beanElement, Document cmpXml) throws Exception {
        if (beanElement == null || cmpXml == null)
            throw new Exception(ResourceManager.getString(CLASS, "BeanNode01"));

        m_beanElement = beanElement;
        // m_name must be set first: the cmp.xml lookup, the map.xml URL and the default map
        // transform all depend on it.
        m_name = getBeanName();
        m_cmpEjbElement = getCmpEjbElement(cmpXml);
        m_mapXmlUrl = new URL(urlStr + "/map.xml" + m_name);
        // map.xml must be loaded before the children are built, since every child receives
        // m_mapXml.
        loadMapXml(urlStr);
        m_children = new Vector();
        // Children are ordered finders, then complex fields, then primitive fields.
        addFinderNodes();
        addComplexFieldNodes();
        addFieldNodes();
        // This rewrites the ejb-jar.xml DOM in place. It replaces all cmp-field elements of this
        // entity every time a BeanNode is built. Trees load on worker threads, so one rewrite at a
        // time, and none while the EJB editor saves.
        synchronized (BeanNode.class) {
            addCmpFieldsToDD();
        }
    }

    /**
     * allFieldsMapped - determine whether all CMP fields have been mapped 
     * to the database
     */
    public boolean allFieldsMapped () {
        // There is no early exit, and a bean with no field children counts as fully mapped.
        boolean allMapped = true;
        Object child;
        for (int i=0, cnt=m_children.size(); i<cnt; i++) {
            child = m_children.get(i);
            if (child instanceof FieldNode)
                if (!((FieldNode)child).isMapped())
                    allMapped = false;
            if (child instanceof ComplexFieldNode)
                if (!((ComplexFieldNode)child).allFieldsMapped())
                    allMapped = false;
        }
        return allMapped;
    }

    /**
     * anyFindersDefined - determine whether finders are defined for the 
     * entity bean
     */
    public boolean anyFindersDefined () {
        // A bean with no FinderNode children returns false.
        boolean anyDefined = false;
        Object child;

        for (int i=0, cnt=m_children.size(); i<cnt; i++) {
            child = m_children.get(i);
            if (child instanceof FinderNode)
                if (((FinderNode)child).isDefined()) {
                    anyDefined = true;
                    break;
                }
        }
        return anyDefined;
    }

    /**
     * getMapXmlUrl - return the URL to this Bean's map.xml file
     */
     public URL getMapXmlUrl () {
        return m_mapXmlUrl;
     }

    /**
     * getName - return the name for this Bean
     */
     public String getName () {
        return m_name;
     }

    /**
     * setTableRelationships replaces the join clauses of this bean's map.xml
     * with the given relationships.  Each one is stored in the TableMap of a
     * table that no field is mapped to (created when missing), or else in the
     * TableMap of its second table.
     */
     public void setTableRelationships (Vector relationships) throws Exception {
        removeUnmappedTableMaps();
        HashSet unmappedTables = new HashSet();
        if (relationships.size() > 0) {
            HashSet tables = getTablesFromRelationships(relationships);
            unmappedTables = getUnmappedTables(tables);
        }

        TableRelationship relationship;
        for (int i=0, cnt=relationships.size(); i<cnt; i++) {
            relationship = (TableRelationship)relationships.get(i);
            Element joinClause = createJoinClauseElement();
            if (relationship.isOuterJoin())
                joinClause.setAttribute("useOuterJoin", "True");
            joinClause.getFirstChild().setNodeValue(relationship.getTable1() + "." +
              relationship.getColumn1() + " " + relationship.getOperator() + " " +
              relationship.getTable2() + "." + relationship.getColumn2());
            getTableMapForRelationship(relationship, unmappedTables).appendChild(joinClause);
        }
    }

    /**
     * getRequiredTables - gets the tables to which columns for this bean 
     * have already been mapped
     * @return HashSet of table names (String objects)
     */
     public HashSet getRequiredTables () {
        HashSet tables = new HashSet();

        // get columns for mapped fields
        FieldNode field;
        for (int i=0, cnt=m_children.size(); i<cnt; i++) {
            if (m_children.get(i) instanceof FieldNode) {
                field = (FieldNode)m_children.get(i);
                if (field.isMapped()) {
                    String mappedColumn = field.getMappedColumn();
                    // A mapped column is expected in "TABLE.COLUMN" form, so "ACCOUNT.BALANCE"
                    // yields "ACCOUNT". A value without '.' makes substring throw.
                    tables.add(mappedColumn.substring(0, mappedColumn.indexOf('.'))); 
                }
            }
        }
        return tables;
     }

    /**
     * getTablesInUse - get the tables named by TableMap elements in this
     * bean's map.xml.  Not all of these tables are in use.  Only the tables
     * that contain a column or have a join clause are in use.
     */
     public HashSet getTablesInUse () throws Exception {
        HashSet tables = new HashSet();
        // This collects every TableMap in the document, whether or not it holds columns or joins.
        // The set drops duplicate names.
        NodeList tableMaps = DOMManager.applyXPath(m_mapXml, "//TableMap");
        for (int i=0, cnt=tableMaps.getLength(); i<cnt; i++)
            tables.add(((Element)tableMaps.item(i)).getAttribute("name"));
        return tables;
     }

    /**
     * getTableRelationships reads the map.xml for this bean.  It creates
     * a list of all table relationships
     */
     public Vector getTableRelationships () throws Exception {
        Vector relationships = new Vector();
        NodeList joins = DOMManager.applyXPath(m_mapXml, 
          "//BeanEntity[@name='" + m_name + "']/TableMap/JoinClause");
        Element element;
        String postfix;
        for (int i=0,cnt=joins.getLength(); i<cnt; i++) {
            element = (Element)joins.item(i);
            postfix = "";
            // Only the exact value "True" marks an outer join. New join clauses are written with
            // "false". An outer join turns "A.ID=B.ID" into "A.ID=B.ID(+)".
            if (element.getAttribute("useOuterJoin").equals("True"))
                postfix = "(+)";
            // Empty join clauses, such as the placeholder created with each new TableMap, produce
            // no relationship.
            if (element.getTextContent() != null && element.getTextContent().length() > 0)
                relationships.add(new TableRelationship(element.getTextContent() + postfix));
        }
        return relationships;
     }

    /**
     * getIndexOfChild 
     */
     public int getIndexOfChild(Object child) {
        return m_children.indexOf(child);
     }

    /**
     * getChild - return the nth child of this node
     */
     public Object getChild(int index) {
        return m_children.get(index);
     }

    /**
     * getChildCount - return the number of child nodes this node has
     */
     public int getChildCount() {
        return m_children.size();
     }

    /**
     * getMapXml - not implemented, always returns null
     */
     public String getMapXml() {
        return null;
     }

    /**
     * getTable checks for the existence of a TableMap element for the
     * table passed in.  If the element doesn't exist, one is created.  
     * In either case, the element is returned.
     */
     protected Element getTable (TableNode tableNode) throws Exception {
        Element tableElement = null;

        // check for an existing TableMap element
        NodeList tables = DOMManager.applyXPath(m_mapXml, "//TableMap[@name='" +
          tableNode.getName() + "']");
        // An existing TableMap for the table is reused, so repeated calls never create a
        // duplicate.
        if (tables.getLength() == 0) {
            // TableMap element does not exist, create one
            tableElement = createTableMapElement(tableNode);
            NodeList beanEntities = DOMManager.applyXPath(m_mapXml, "//BeanEntity");
            // Throws before insertion if the document has no BeanEntity, leaving the new element
            // unattached.
            if (beanEntities.getLength() == 0)
                throw new Exception(ResourceManager.getString(CLASS, "addTable01"));
            ((Element)beanEntities.item(0)).insertBefore(tableElement, getFirstDBFilterMap());
        } else {
            tableElement = (Element)tables.item(0);
        }
        // All DataSource resource-refs are cleared first, so the descriptor ends up with exactly
        // one, for the catalog of the most recently requested table.
        removeDatasourceRefsFromDD();
        addDatasourceRefToDD(tableNode);
        return tableElement;
     }

    /**
     * checkRemoveTable determines whether a table still has relationships 
     * or columns mapped.  If not, remove it.
     */
     protected void checkRemoveTable (Element tableMapElement) {
        try {
            // check for columns and join clauses
            NodeList children;
            children = DOMManager.applyContextXPath(tableMapElement, "Column");
            if (children.getLength() == 0) {
                // Only join clauses with non-empty text count. The empty placeholder JoinClause
                // does not keep a table alive.
                children = DOMManager.applyContextXPath(tableMapElement, "JoinClause[string(text())]");
                if (children.getLength() == 0)
                    tableMapElement.getParentNode().removeChild(tableMapElement);
            }
        } catch (Exception e) {
            // Failures are only logged. The TableMap is left in place and the caller is not told.
            System.err.println(ResourceManager.getFormattedString(CLASS, "checkRemoveTable01", new Object[] { tableMapElement.getTagName() }));
            e.printStackTrace();
        }
     }

    /**
     * loadMapXml - loads map.xml, creating a default document if it cannot be loaded
     */
     private void loadMapXml (String urlStr) throws Exception {
        try {
            m_mapXml = DOMManager.getDocument(m_mapXmlUrl);
        } catch (Exception e) {
            // A load failure is treated as "no map.xml" only when the file cannot be opened, and
            // then a default is generated from cmp.xml.
            if (mapXmlExists())
                throw e;
            createDefaultMapXml(urlStr);
        }
    }

    /**
     * mapXmlExists - whether this Bean's map.xml can be opened
     */
     private boolean mapXmlExists () {
        try {
            m_mapXmlUrl.openStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
     }

    /**
     * createDefaultMapXml - creates the map.xml file using a default document
     */
     private void createDefaultMapXml (String urlStr) throws Exception {
        Document mapXml = transformCmpXml(urlStr);
        CommonDir commonDir = (CommonDir) new URL(urlStr).getContent();
        commonDir.newFile("map.xml" + m_name);
        DOMManager.saveDocument(mapXml, m_mapXmlUrl, true);
        m_mapXml = DOMManager.getDocument(m_mapXmlUrl);
     }

    /**
     * transformCmpXml transforms the cmp.xml document for this BeanNode
     * into the map.xml document via an XSLT
     */
     private Document transformCmpXml (String urlStr) throws Exception {
        URL defaultMapXsl = new URL("classpath:///com/hp/mwlabs/tools/pacman/resources/transforms/defaultCmpMapXml.xsl");
        InputStream xslStream = defaultMapXsl.openStream();
        Transformer defaultMapTransform;
        try {
            StreamSource source = new StreamSource(xslStream);
            defaultMapTransform = TransformerFactory.newInstance().newTransformer(source);
        } finally {
            xslStream.close();
        }
        // The transform reads cmp.xml from its URL, not from the document passed to the
        // constructor, so unsaved in-memory edits are not reflected.
        DOMSource xmlSource = new DOMSource(DOMManager.getDocument(
          new URL(urlStr + "/cmp.xml")));
        DOMResult result = new DOMResult();
        // beanName lets the stylesheet pick this bean's entry out of the shared cmp.xml.
        defaultMapTransform.setParameter("beanName", m_name);
        defaultMapTransform.transform(xmlSource, result);
        return (Document)result.getNode();
     }

    /**
     * getCmpEjbElement finds the ejb element for this bean in the
     * cmp.xml document
     */
     private Element getCmpEjbElement (Document cmpXml) throws Exception {
        Element cmpEjbElement;
        NodeList ejbElements = DOMManager.applyXPath(cmpXml, 
          "//ejb[@name='" + m_name + "']");
        // Only the first ejb element with this name is used. Duplicates are ignored.
        if (ejbElements.getLength() > 0)
            cmpEjbElement = (Element)ejbElements.item(0);
        else
            throw new Exception(ResourceManager.getFormattedString(CLASS, "getCmpEjbElement01", new Object[] { m_name }));
        return cmpEjbElement;
     }

    /**
     * getFirstDBFilterMap gets the first "DBFilterMap" element in the map.xml
     */
     private Element getFirstDBFilterMap() throws Exception {
        Element element = null;
        // "[1]" matches each DBFilterMap that is first among its siblings. item(0) is the first in
        // document order. Returns null when none exist.
        NodeList filterMaps = DOMManager.applyXPath(m_mapXml, "//DBFilterMap[1]");
        if (filterMaps.getLength() > 0)
            element = (Element)filterMaps.item(0);
        return element;
     }

    /**
     * createTableMapElement - creates a "TableMap" element for the dataobject
     * map.xml file
     */
     private Element createTableMapElement (TableNode tableNode) {
        Element tableMapElement = m_mapXml.createElement("TableMap");
        tableMapElement.setAttribute("name", tableNode.getName());
        tableMapElement.setAttribute("preprocessor", "");
        // Children are appended in the order DataSource, Catalog, Schema, JoinClause.
        tableMapElement.appendChild(createDatasourceElement(tableNode));
        tableMapElement.appendChild(createCatalogElement(tableNode));
        tableMapElement.appendChild(createSchemaElement(tableNode));
        tableMapElement.appendChild(createJoinClauseElement());
        return tableMapElement;
     }

    /**
     * createDatasourceElement - creates a "DataSource" element for the dataobject
     * map.xml file
     */
     private Element createDatasourceElement (TableNode tableNode) {
        // Uses the same "jdbc/" prefix as the resource-ref added to the descriptor, so the two
        // names match, e.g. "OrdersDS" gives "jdbc/OrdersDS".
        String dataSourceName = "jdbc/" + tableNode.getCatalog().getDatasource();
        Element datasourceElement = m_mapXml.createElement("DataSource");
        datasourceElement.appendChild(m_mapXml.createTextNode(dataSourceName));
        return datasourceElement;
     }

    /**
     * createCatalogElement - creates a "Catalog" element for the dataobject
     * map.xml file
     */
     private Element createCatalogElement (TableNode tableNode) {
        String catalogName = tableNode.getCatalogName();
        // A null catalog or schema is written as an empty text node so the element is always
        // present.
        if (catalogName == null) catalogName = "";
        Element catalogElement = m_mapXml.createElement("Catalog");
        catalogElement.appendChild(m_mapXml.createTextNode(catalogName));
        return catalogElement;
     }

    /**
     * createSchemaElement - creates a "Schema" element for the dataobject
     * map.xml file
     */
     private Element createSchemaElement (TableNode tableNode) {
        String schemaName = tableNode.getSchema();
        if (schemaName == null) schemaName = "";
        Element schemaElement = m_mapXml.createElement("Schema");
        schemaElement.appendChild(m_mapXml.createTextNode(schemaName));
        return schemaElement;
     }

    /**
     * createJoinClauseElement - creates a "JoinClause" element for the dataobject
     * map.xml file
     */
     private Element createJoinClauseElement () {
        Element joinClauseElement = m_mapXml.createElement("JoinClause");
        joinClauseElement.setAttribute("useOuterJoin", "false");
        joinClauseElement.appendChild(m_mapXml.createTextNode(""));
        return joinClauseElement;
     }

    /**
     * getBeanName gets the name for this bean using the ejb-name element
     * @return String - the value of the ejb-name element
     */
     private String getBeanName() throws Exception {
        NodeList beanNameElements = DOMManager.applyContextXPath(m_beanElement, "ejb-name");
        if (beanNameElements.getLength() > 0) {
            // return the value of the #text element child node
            return beanNameElements.item(0).getFirstChild().getNodeValue();
        } else {
            throw new Exception(ResourceManager.getString(CLASS, "getBeanName01"));
        }
    }

    /**
     * addFinderNodes adds child FinderNode objects to this node based on
     * finders defined for this bean
     */
    private void addFinderNodes() throws Exception {
        // Every child element of findby-methods becomes a finder, whatever its tag.
        NodeList finderElements = DOMManager.applyContextXPath(m_cmpEjbElement, "findby-methods/*");
        FinderNode finderNode;
        Element finderElement;

        for (int i = 0, cnt = finderElements.getLength(); i < cnt; i++) {
            finderElement = (Element)finderElements.item(i);
            finderNode = new FinderNode(finderElement, m_mapXml, this);
            m_children.add(finderNode);
        }
    }

    /**
     * addComplexFieldNodes adds child ComplexFieldNode objects to this node for
     * complex fields defined in the cmp.xml correlating to this bean
     */
    private void addComplexFieldNodes() throws Exception {
        // The union returns matches in document order, not grouped by tag.
        NodeList beanFieldElements = DOMManager.applyContextXPath(m_cmpEjbElement, "fields/object | fields/home | fields/remote | fields/collection");
        ComplexFieldNode fieldNode;
        Element beanFieldElement;

        for (int i = 0, cnt = beanFieldElements.getLength(); i < cnt; i++) {
            beanFieldElement = (Element)beanFieldElements.item(i);
            fieldNode = new ComplexFieldNode(beanFieldElement, m_mapXml, this);
            m_children.add(fieldNode);
        }
    }

    /**
     * addFieldNodes adds child FieldNode objects to this node for fields 
     * defined in the cmp.xml correlating to this bean
     */
    private void addFieldNodes() throws Exception {
        NodeList beanFieldElements = DOMManager.applyContextXPath(m_cmpEjbElement, "fields/primitive");
        FieldNode fieldNode;
        Element beanFieldElement;

        for (int i = 0, cnt = beanFieldElements.getLength(); i < cnt; i++) {
            beanFieldElement = (Element)beanFieldElements.item(i);
            fieldNode = new FieldNode(beanFieldElement, m_mapXml, this);
            m_children.add(fieldNode);
        }
    }

    /**
     * addCmpFieldsToDD adds cmp-field elements to the deployment descriptor
     * for this BeanNode
     */
    private void addCmpFieldsToDD () throws Exception {
        // remove existing cmp-field elements
        removeCmpFieldsFromDD();

        // find the insertion point
        Element insertionElement = findRefChildForInsertion();

        // get 'cmp' element fields from descriptor
        NodeList cmpFields = DOMManager.applyContextXPath(m_cmpEjbElement, "fields/*");
        // Every field kind under fields, primitive or complex, becomes a cmp-field named by its
        // fieldName attribute. Removing the old ones first keeps repeated construction from
        // duplicating them.
        Element cmpField;
        Element newCmpField;
        for (int i=0, cnt=cmpFields.getLength(); i<cnt; i++) {
            cmpField = (Element)cmpFields.item(i);
            newCmpField = createDDCmpField(cmpField.getAttribute("fieldName"));
            // With a null reference element, insertBefore appends the cmp-fields at the end of the
            // entity.
            m_beanElement.insertBefore(newCmpField, insertionElement);
        }
    }

    /**
     * removeCmpFieldsFromDD removes cmp-field elements from the deployment
     * descriptor for this BeanNode
     */
    private void removeCmpFieldsFromDD () throws Exception {
        NodeList cmpFields = DOMManager.applyContextXPath(m_beanElement, "cmp-field");
        int cntFields = cmpFields.getLength();
        Node cmpField;

        for (int i=0; i<cntFields; i++) {
            cmpField = cmpFields.item(i);
            m_beanElement.removeChild(cmpField);
        }
    }

    /**
     * findRefChildForInsertion determines where to put new elements 
     * in the <entity> of the deployment descriptor
     * @return Element that should succeed the insertion point
     */
    private Element findRefChildForInsertion () throws Exception {
        // Returns the element directly after the first "reentrant" child, so cmp-fields land right
        // after it. Returns null when reentrant is missing or is the last child.
        Element ref = null;
        boolean found = false;
        boolean beenFound = false;
        NodeList entityChildren = DOMManager.applyContextXPath(m_beanElement, "*");
        int cntChildren = entityChildren.getLength();
        for (int i=0; i<cntChildren; i++) {
            if (beenFound) {
                ref = (Element)entityChildren.item(i);
                break;
            }
            if (entityChildren.item(i).getNodeName().equals("reentrant")) {
                found = true;
            }
            if (found) {
                beenFound = true;
                found = false;
            }
        }
        return ref;
    }

    /**
     * createDDCmpField creates a cmp-field element
     */
    private Element createDDCmpField (String name) {
        Document doc = m_beanElement.getOwnerDocument();
        Element cmpField = doc.createElement("cmp-field");
        Node fieldName = doc.createElement("field-name");
        fieldName.appendChild(doc.createTextNode(name));
        cmpField.appendChild(fieldName);
        return cmpField;
    }

    /**
     * addDatasourceRefToDD adds a DataSource resource-ref element to the
     * deployment descriptor for this BeanNode
     */
    private void addDatasourceRefToDD (TableNode tableNode) {
        Document doc = m_beanElement.getOwnerDocument();
        Node node = doc.createElement("resource-ref");
        Node resRefName = doc.createElement("res-ref-name");
        resRefName.appendChild(doc.createTextNode("jdbc/" + tableNode.getCatalog().getDatasource()));
        node.appendChild(resRefName);
        Node resType = doc.createElement("res-type");
        resType.appendChild(doc.createTextNode("javax.sql.DataSource"));
        node.appendChild(resType);
        Node resAuth = doc.createElement("res-auth");
        resAuth.appendChild(doc.createTextNode("Container"));
        node.appendChild(resAuth);
        // The resource-ref is appended as the entity's last child.
        m_beanElement.appendChild(node);
    }

    /**
     * removeDatasourceRefsFromDD removes all DataSource resource-ref elements 
     * from the deployment descriptor for this BeanNode
     */
    private void removeDatasourceRefsFromDD () throws Exception {
        // Only resource-refs typed javax.sql.DataSource are removed. Other resource-refs stay.
        NodeList refs = DOMManager.applyContextXPath(m_beanElement, "resource-ref[res-type='javax.sql.DataSource']");
        int cntRefs = refs.getLength();
        Node refElement;

        for (int i=0; i<cntRefs; i++) {
            refElement = refs.item(i);
            m_beanElement.removeChild(refElement);
        }
    }

    /**
     * removeUnmappedTableMaps removes this bean's TableMaps that hold no
     * Column and the join clauses of the others
     */
    private void removeUnmappedTableMaps () throws Exception {
        NodeList tableMaps = getBeanTableMaps();
        Element tableMap;
        for (int i=0, cnt=tableMaps.getLength(); i<cnt; i++) {
            tableMap = (Element)tableMaps.item(i);
            if (DOMManager.applyContextXPath(tableMap, "Column").getLength() == 0) {
                tableMap.getParentNode().removeChild(tableMap);
            } else {
                NodeList joins = DOMManager.applyContextXPath(tableMap, "JoinClause");
                for (int j=0, cntJoins=joins.getLength(); j<cntJoins; j++)
                    tableMap.removeChild(joins.item(j));
            }
        }
    }

    private HashSet getTablesFromRelationships (Vector relationships) {
        HashSet tables = new HashSet();
        TableRelationship relationship;
        for (int i=0, cnt=relationships.size(); i<cnt; i++) {
            relationship = (TableRelationship)relationships.get(i);
            tables.add(relationship.getTable1());
            tables.add(relationship.getTable2());
        }
        return tables;
    }

    /**
     * getUnmappedTables - the given tables that have no TableMap in this bean
     */
    private HashSet getUnmappedTables (HashSet tables) throws Exception {
        HashSet unmappedTables = new HashSet(tables);
        NodeList tableMaps = getBeanTableMaps();
        for (int i=0, cnt=tableMaps.getLength(); i<cnt; i++)
            unmappedTables.remove(((Element)tableMaps.item(i)).getAttribute("name"));
        return unmappedTables;
    }

    /**
     * getTableMapForRelationship returns the TableMap that holds the join
     * clause of a relationship: that of its unmapped table, created with the
     * data source, catalog and schema of the bean's first TableMap, or else
     * that of its second table
     */
    private Element getTableMapForRelationship (TableRelationship relationship,
      HashSet unmappedTables) throws Exception {
        String tableName = unmappedTables.contains(relationship.getTable1())
          ? relationship.getTable1() : relationship.getTable2();
        NodeList tableMaps = DOMManager.applyXPath(m_mapXml, "//BeanEntity[@name='" +
          m_name + "']/TableMap[@name='" + tableName + "']");
        if (tableMaps.getLength() > 0)
            return (Element)tableMaps.item(0);

        Element tableMap = m_mapXml.createElement("TableMap");
        tableMap.setAttribute("name", tableName);
        tableMap.setAttribute("preprocessor", "");
        NodeList first = getBeanTableMaps();
        String[] names = { "DataSource", "Catalog", "Schema" };
        for (int i=0; i<names.length; i++) {
            NodeList source = (first.getLength() > 0)
              ? DOMManager.applyContextXPath(first.item(0), names[i]) : null;
            tableMap.appendChild((source != null && source.getLength() > 0)
              ? source.item(0).cloneNode(true) : m_mapXml.createElement(names[i]));
        }
        Element beanEntity = (Element)DOMManager.applyXPath(m_mapXml,
          "//BeanEntity[@name='" + m_name + "']").item(0);
        beanEntity.insertBefore(tableMap, getFirstDBFilterMap());
        return tableMap;
    }

    private NodeList getBeanTableMaps () throws Exception {
        return DOMManager.applyXPath(m_mapXml, "//BeanEntity[@name='" + m_name + "']/TableMap");
    }

}
