/*
 * Abstract entity bean whose id and name live in abstract accessors that the container implements
 * for persistence; ejbCreate records the id, and every other callback is empty.
 */
package shop;
public abstract class ItemBean implements javax.ejb.EntityBean {
    public abstract String getId();
    public abstract void setId(String id);
    public abstract String getName();
    public abstract void setName(String name);
    /**
     * Returning null is the container-managed convention, and the key comes from the id set here.
     */
    public String ejbCreate(String id) { setId(id); return null; }
    public void ejbPostCreate(String id) {}
    public void setEntityContext(javax.ejb.EntityContext context) {}
    public void unsetEntityContext() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbLoad() {}
    public void ejbStore() {}
    public void ejbRemove() {}
}
