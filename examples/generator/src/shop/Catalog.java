/*
 * Remote interface of the catalog bean, whose describe may throw RemoteException.
 */
package shop;
public interface Catalog extends javax.ejb.EJBObject {
    String describe(String item) throws java.rmi.RemoteException;
}
