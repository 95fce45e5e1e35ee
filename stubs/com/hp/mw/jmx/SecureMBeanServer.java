// Stand-in for the application server's secure MBean server interface (not served by any
// registry): an MBeanServer that can log a user in from filled-in credential collectors.
package com.hp.mw.jmx;

import com.hp.mw.security.collectors.Collector;

import javax.management.MBeanServer;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

public interface SecureMBeanServer extends MBeanServer
{
    Subject login(Collector[] collectors) throws LoginException;
}
