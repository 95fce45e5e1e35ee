/*
 * Holds one data source's name, driver, URL, user name and password as plain mutable strings; each
 * instance is one row of DatasourcesTableModel, whose five columns read and write these fields
 * through the getters and setters.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

public class DatasourcesRowBean {
    String m_name;
    String m_driver;
    String m_url;
    String m_username;
    String m_password;
    
    /**
     * Takes the URL before the driver, unlike the field order and the table's column order, so
     * positional callers must pass name, url, driver, username, password.
     */
    public DatasourcesRowBean(String name,
                              String url,
                              String driver,
                              String username,
                              String password ){
        m_name = name;
        m_driver = driver;
        m_url = url;
        m_username = username;
        m_password = password;
    }
    
    /**
     * Leaves every field null, and the table model shows those nulls as cell values until they are
     * set.
     */
    public DatasourcesRowBean(){}
    
    public void setName( String name ){ m_name = name; }
    public String getName(){ return m_name; }
    public void setDriver( String driver ){ m_driver = driver; }
    public String getDriver(){ return m_driver; }
    public void setURL( String url ){ m_url = url; }
    public String getURL(){ return m_url; }
    public void setUserName( String un ){ m_username = un; }
    public String getUserName(){ return m_username; }
    public void setPassword( String password ){ m_password = password; }
    public String getPassword(){ return m_password; }
}
