package com.hp.mwlabs.tools.pacmanjr.toplink;

import com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements <code>BeanMetaData</code> interface which provides
 * meta-data about a bean to any <code>ClassGeneratorEngine</code> asking for
 * it.
 * 
 * This information is picked from ejb-jar deployment descriptor and wrapped
 * into this class.
 */
public class BeanMetaDataImpl implements BeanMetaData {
    /** Entity data read from the ejb-jar deployment descriptor. */
    EntityDescriptor m_dd;
    /** Used for loading bean-related classes. */
    ClassLoader m_loader;

    /**
     * Constructs instance.
     * 
     * @param entityName
     * @param ejbjarDd
     * @param loader
     */
    public BeanMetaDataImpl(String entityName, Document ejbjarDd, ClassLoader loader) {
        super();
        // The descriptor is read once, here. Later changes to the Document are not seen by this
        // instance.
        m_dd = new EntityDescriptor(entityName, ejbjarDd);
        m_loader = loader;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getPrimaryKeyFieldName()
     */
    public String getPrimaryKeyFieldName() {
        return m_dd.getPrimaryKeyField();
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getLocalHomeInterfaceClass()
     */
    public Class getLocalHomeInterfaceClass() {
        try {
            // Loading uses m_loader and runs the class's static initializers. A missing or unknown
            // class name gives null instead of an exception.
            return m_dd.getLocalHome() == null ? null : Class.forName(m_dd.getLocalHome(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getHomeImplClass()
     */
    public Class getHomeImplClass() {
        // Always null. The same holds for the other *ImplClass getters.
        return null;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getContainerManagedFieldNames()
     */
    public Collection getContainerManagedFieldNames() {
        // Copies the names into a new list, so callers can change the result without touching the
        // descriptor's list.
        ArrayList result = new ArrayList();
        for (Iterator i = m_dd.getCmpFieldNames(); i.hasNext();) {
            result.add(i.next());
        }
        return result;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getLocalHomeImplClass()
     */
    public Class getLocalHomeImplClass() {
        return null;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getRemoteInterfaceClass()
     */
    public Class getRemoteInterfaceClass() {
        try {
            return m_dd.getRemote() == null ? null : Class.forName(m_dd.getRemote(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getBeanName()
     */
    public String getBeanName() {
        return m_dd.getEjbName();
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getLocalImplClass()
     */
    public Class getLocalImplClass() {
        return null;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getRemoteImplClass()
     */
    public Class getRemoteImplClass() {
        return null;
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getConcreteBeanClass()
     */
    public Class getConcreteBeanClass() {
        try {
            // Reads the same ejb-class value as getAbstractBeanClass, so both return the same
            // class.
            return Class.forName(m_dd.getEjbClass(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getHomeInterfaceClass()
     */
    public Class getHomeInterfaceClass() {
        try {
            return m_dd.getHome() == null ? null : Class.forName(m_dd.getHome(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getLocalInterfaceClass()
     */
    public Class getLocalInterfaceClass() {
        try {
            return m_dd.getLocal() == null ? null : Class.forName(m_dd.getLocal(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getEnvironment()
     */
    public Map getEnvironment() {
        // Entries are put in document order. If two entries share a name, the later value replaces
        // the earlier one.
        HashMap env = new HashMap();
        for (Iterator i = m_dd.getEnvEntries(); i.hasNext();) {
            EnvEntry entry = (EnvEntry) i.next();
            env.put(entry.getName(), entry.getValue());
        }
        return env;
    }


    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getAbstractBeanClass()
     */
    public Class getAbstractBeanClass() {
        try {
            return Class.forName(m_dd.getEjbClass(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * @see com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData#getPrimaryKeyClass()
     */
    public Class getPrimaryKeyClass() {
        try {
            return Class.forName(m_dd.getPrimaryKeyClass(), true, m_loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Used for accessing information in "ejb-jar.xml".
     */
    private class EntityDescriptor {
        /** ejb-name. */
        private String m_ejbName;
        /** ejb-class. */
        private String m_ejbClass;
        /** remote. */
        private String m_remote;
        /** local. */
        private String m_local;
        /** home. */
        private String m_home;
        /** local-home. */
        private String m_localHome;
        /** prim-key-class. */
        private String m_primaryKeyClass;
        /** primkey-field. */
        private String m_primaryKeyField;
        /** Container-managed field names. */
        private ArrayList m_cmpFieldNames;
        /** env-entries of the bean. */
        private ArrayList m_envEntries;

        /**
         * Constructs instance.
         * 
         * @param entityName
         * @param ejbjarDd
         */
        EntityDescriptor(String entityName, Document ejbjarDd) {
            super();
            // If the document has no "entity" element at all, findEntity gives null, and
            // initialize leaves every value null and both lists empty.
            Element entity = findEntity(entityName, ejbjarDd);
            initialize(entity);
        }

        /**
         * Returns ejb-name.
         * 
         * @return ejb-name
         */
        public String getEjbName() {
            return m_ejbName;
        }

        /**
         * Returns ejb-class.
         * 
         * @return ejb-class
         */
        public String getEjbClass() {
            return m_ejbClass;
        }

        /**
         * Returns remote.
         * 
         * @return remote
         */
        public String getRemote() {
            return m_remote;
        }

        /**
         * Returns local.
         * 
         * @return local
         */
        public String getLocal() {
            return m_local;
        }

        /**
         * Returns home.
         * 
         * @return home
         */
        public String getHome() {
            return m_home;
        }

        /**
         * Returns local-home.
         * 
         * @return local-home
         */
        public String getLocalHome() {
            return m_localHome;
        }

        /**
         * Returns prim-key-class.
         * 
         * @return prim-key-class
         */
        public String getPrimaryKeyClass() {
            return m_primaryKeyClass;
        }

        /**
         * Returns primkey-field.
         * 
         * @return primkey-field
         */
        public String getPrimaryKeyField() {
            return m_primaryKeyField;
        }

        /**
         * Returns an iterator of container-managed field names.
         * 
         * @return iterator of container-managed field names
         */
        public Iterator getCmpFieldNames() {
            return m_cmpFieldNames.iterator();
        }

        /**
         * Returns an iterator of env-entries defined for this bean.
         * 
         * @return iterator of env-entries defined for this bean
         */
        public Iterator getEnvEntries() {
            return m_envEntries.iterator();
        }

        /**
         * Initializes instance.
         * 
         * @param entity
         */
        private void initialize(Element entity) {
            // Initialize data members.
            m_cmpFieldNames = new ArrayList();
            m_envEntries = new ArrayList();

            // The lists are created before this check, so the iterators work even when no entity
            // was found.
            if (entity == null) {
                return;
            }

            // Only direct children are examined. If a single-valued tag repeats, the last
            // occurrence wins.
            NodeList children = entity.getChildNodes();
            for (int i = 0, n = children.getLength(); i < n; i++) {
                if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element child = (Element) children.item(i);
                if (child.getTagName().equals("ejb-name")) { //$NON-NLS-1$
                    // These values take only the element's first child node, without trimming. For
                    // example, "<ejb-class> a.B </ejb-class>" yields " a.B ", which Class.forName
                    // cannot load, so the getter returns null. An element with no content leaves
                    // item(0) null, and the call throws.
                    m_ejbName =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("ejb-class")) { //$NON-NLS-1$
                    m_ejbClass =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("remote")) { //$NON-NLS-1$
                    m_remote =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("local")) { //$NON-NLS-1$
                    m_local =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("home")) { //$NON-NLS-1$
                    m_home =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("local-home")) { //$NON-NLS-1$
                    m_localHome =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("prim-key-class")) { //$NON-NLS-1$
                    m_primaryKeyClass =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("primkey-field")) { //$NON-NLS-1$
                    m_primaryKeyField =
                        child.getChildNodes().item(0).getNodeValue();
                }
                if (child.getTagName().equals("cmp-field")) {
                    addCmpField(child);
                }
                if (child.getTagName().equals("env-entry")) {
                    addEnvEntry(child);
                }
            }
        }

        /**
         * Finds "entity" element with given ejb-name.
         * 
         * @param entityName
         * @param ejbjarDd
         * @return "entity" element with given ejb-name, or null when there is none
         */
        private Element findEntity(String entityName, Document ejbjarDd) {
            Element entity = null;

            // Searches the whole document, in document order.
            NodeList entities = ejbjarDd.getElementsByTagName("entity");
            for (int i = 0, n = entities.getLength(); i < n; i++) {
                entity = (Element) entities.item(i);
                // Compares the first ejb-name found anywhere inside the entity. The first match is
                // returned, so if two entities share a name, the earlier one is used.
                if (entity
                    .getElementsByTagName("ejb-name")
                    .item(0)
                    .getChildNodes()
                    .item(0)
                    .getNodeValue()
                    .equals(entityName)) {
                    return entity;
                }
            }

            return null;
        }

        /**
         * Adds a container-managed field to the list.
         * 
         * @param cmpField
         */
        private void addCmpField(Element cmpField) {
            String fieldName = null;
            try {
                // A missing or empty field-name makes this chain throw NullPointerException. The
                // field is then skipped instead of added.
                fieldName = cmpField.getElementsByTagName("field-name")
                .item(0).getChildNodes().item(0).getNodeValue();
            } catch (NullPointerException npe) {
                // do nothing
            }
            
            if (fieldName != null) {
                m_cmpFieldNames.add(fieldName);
            }
        }

        /**
         * Adds an env-entry field to the list.
         * 
         * @param envEntry
         */
        private void addEnvEntry(Element envEntry) {
            String entryName = null;
            // Stays null for any type not listed below, such as java.lang.Character, and the entry
            // is then dropped.
            Object typedValue = null;
            try {
            entryName = envEntry
                .getElementsByTagName("env-entry-name")
                .item(0)
                .getChildNodes()
                .item(0)
                .getNodeValue();

            String entryType = envEntry
                .getElementsByTagName("env-entry-type")
                .item(0)
                .getChildNodes()
                .item(0)
                .getNodeValue();

            String entryValue = envEntry
                .getElementsByTagName("env-entry-value")
                .item(0)
                .getChildNodes()
                .item(0)
                .getNodeValue();

            // Boolean never throws: any text other than "true" (in any case) gives false. The
            // numeric types throw on text like "abc", and the entry is dropped.
            if (entryType.equals("java.lang.Boolean")) {
                typedValue = new Boolean(entryValue);
            }
            if (entryType.equals("java.lang.String")) {
                typedValue = new String(entryValue);
            }
            if (entryType.equals("java.lang.Integer")) {
                typedValue = new Integer(entryValue);
            }
            if (entryType.equals("java.lang.Double")) {
                typedValue = new Double(entryValue);
            }
            if (entryType.equals("java.lang.Byte")) {
                typedValue = new Byte(entryValue);
            }
            if (entryType.equals("java.lang.Short")) {
                typedValue = new Short(entryValue);
            }
            if (entryType.equals("java.lang.Long")) {
                typedValue = new Long(entryValue);
            }
            if (entryType.equals("java.lang.Float")) {
                typedValue = new Float(entryValue);
            }
            } catch (Exception e) {
                // incomplete or malformed entries are skipped over
            }
            // Both a name and a typed value are required. An entry whose name was read but whose
            // value failed is discarded.
            if (entryName != null && typedValue != null){
                EnvEntry newEntry = new EnvEntry(entryName, typedValue); 
                m_envEntries.add(newEntry);
            }
        }
    }

    /**
     * An env-entry name paired with its value already converted to the declared type.
     */
    private class EnvEntry {
        private String m_name;
        private Object m_value;

        EnvEntry(String name, Object value) {
            m_name = name;
            m_value = value;
        }

        public String getName() {
            return m_name;
        }

        public Object getValue() {
            return m_value;
        }
    }
}
