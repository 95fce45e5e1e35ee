/*
 * Remote home interface whose create hands back a Catalog reference.
 */
package shop;
public interface CatalogHome extends javax.ejb.EJBHome {
    Catalog create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
