/*
 * Holds the connection settings for a named database: name, URL and driver are required, while
 * username and password may be null. A flag records whether credentials are in use; the
 * constructor sets it only when both are non-empty. toString shows just the name.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class Datasource {
  
  private static Class CLASS = Datasource.class;
  
  private String m_name;
  private String m_url;
  private String m_driver;
  private String m_username;
  private String m_password;
  private boolean m_userSet;

  
  public Datasource(String name, String url, String driver,
                    String username, String password) {
                    
    if (name == null || url == null || driver == null) {
      throw new IllegalArgumentException(ResourceManager.getString(CLASS,
              "Datasource01"));
    }
    
    m_name = name;
    m_url = url;
    m_driver = driver;
    m_username = username;
    m_password = password;

    if (m_username != null && m_username.length() > 0 &&
        m_password != null && m_password.length() > 0) {
      m_userSet = true;
    }
    
  }


  public String getName() {
    return m_name;
  }


  public String getUrl() {
    return m_url;
  }
  

  public String getDriver() {
    return m_driver;
  }
  
  
  public String getUsername() {
    return m_username;
  }
  
  
  public String getPassword() {
    return m_password;
  }
  
  
  public boolean isUserSet() {
    return m_userSet;
  }
  
  
  /**
   * Does not touch the credentials flag, so callers pair it with setUser(boolean) to keep
   * isUserSet in step with the stored values.
   */
  public void setUser(String username, String password) {
    m_username = username;
    m_password = password;
  }
  
  
  public void setUser(boolean userSet) {
    m_userSet = userSet;
  }
  
  
  public String toString() {
    return m_name;
  }
}
