// Stand-in for the application server's "login required" exception (not served by any
// registry). Thrown by a secured MBean call; carries the credentials the server asks for.
package com.hp.mw.security;

import com.hp.mw.security.collectors.Collector;

public class RequiresLoginException extends SecurityException
{
    private Collector[] m_collectors;

    public RequiresLoginException(Collector[] collectors)
    {
        super("Login required");
        m_collectors = collectors;
    }

    public Collector[] getCollectors()
    {
        return m_collectors;
    }
}
