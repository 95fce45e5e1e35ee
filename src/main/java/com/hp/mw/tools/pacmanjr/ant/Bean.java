package com.hp.mw.tools.pacmanjr.ant;

/**
 * Description: This class represents a nested bean entry of the
 * {@link Ejbxml} task.
 */
public class Bean {

  /**
   * Every field stays null until Ant calls its setter. An absent attribute therefore reads back as
   * null, while an attribute given as an empty string reads back as "", and Ejbxml treats the two
   * cases differently.
   */
  private String m_type;
  
  private String m_ejbClass;

  private String m_home;

  private String m_remote;
  
  private String m_local;
  
  private String m_localHome;

  /**
   * Set method for the attribute <code>type</code>.
   *
   * @param type  The new value for the attribute
   */
  public void setType(String type) {
    m_type = type;
  }

  /**
   * Set method for the attribute <code>ejbClass</code>.
   *
   * @param ejbClass  The new value for the attribute
   */
  public void setEjbclass(String ejbClass) {
    // Ant maps attributes to setters by name, so this setter is fed by the attribute "ejbclass",
    // not "ejbClass".
    m_ejbClass = ejbClass;
  }

  /**
   * Set method for the attribute <code>home</code>.
   *
   * @param home  The new value for the attribute
   */
  public void setHome(String home) {
    m_home = home;
  }

  /**
   * Set method for the attribute <code>remote</code>.
   *
   * @param remote  The new value for the attribute
   */
  public void setRemote(String remote) {
    m_remote = remote;
  }
  
  /**
   * Set method for the attribute <code>local</code>.
   *
   * @param local  The new value for the attribute
   */
  public void setLocal(String local) {
    m_local = local;
  }

  /**
   * Set method for the attribute <code>local-home</code>.
   *
   * @param localHome  The new value for the attribute
   */
  public void setLocalhome(String localHome) {
    // This setter is fed by the attribute "localhome".
    m_localHome = localHome;
  }

  /**
   * Get method for the attribute <code>type</code>.
   *
   * @return The value for the attribute
   */
  public String getType() {
    return m_type;
  }

  /**
   * Get method for the attribute <code>ejbClass</code>.
   *
   * @return The value for the attribute
   */
  public String getEjbclass() {
    return m_ejbClass;
  }

  /**
   * Get method for the attribute <code>home</code>.
   *
   * @return The value for the attribute
   */
  public String getHome() {
    return m_home;
  }

  /**
   * Get method for the attribute <code>remote</code>.
   *
   * @return The value for the attribute
   */
  public String getRemote() {
    return m_remote;
  }

  /**
   * Get method for the attribute <code>local</code>.
   *
   * @return The value for the attribute
   */
  public String getLocal() {
    return m_local;
  }

  /**
   * Get method for the attribute <code>local-home</code>.
   *
   * @return The value for the attribute
   */
  public String getLocalhome() {
    return m_localHome;
  }

}
