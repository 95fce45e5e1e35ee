/*
 * A class with no state or behaviour beyond its no-argument constructor.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote;

public class ConnectionInfo
{
  public ConnectionInfo()
  {

  }
}
