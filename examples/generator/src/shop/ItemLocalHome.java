/*
 * Local home: creates an item by id, or finds one by its String key.
 */
package shop;
public interface ItemLocalHome extends javax.ejb.EJBLocalHome {
    ItemLocal create(String id) throws javax.ejb.CreateException;
    ItemLocal findByPrimaryKey(String id) throws javax.ejb.FinderException;
}
