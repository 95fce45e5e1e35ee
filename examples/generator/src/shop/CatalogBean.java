/*
 * Session bean behind Catalog: describe returns Labels.label(item), so "7" becomes "Item 7", and
 * all five container lifecycle callbacks are empty.
 */
package shop;
public class CatalogBean implements javax.ejb.SessionBean {
    public String describe(String item) { return lib.Labels.label(item); }
    public void ejbCreate() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
    public void setSessionContext(javax.ejb.SessionContext context) {}
}
