/*
 * Local view of the item entity that exposes only its name.
 */
package shop;
public interface ItemLocal extends javax.ejb.EJBLocalObject {
    String getName();
    void setName(String name);
}
