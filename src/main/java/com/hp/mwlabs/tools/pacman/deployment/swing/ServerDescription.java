/*
 * Mutable description of one configured server, whose fields all start null until set.
 * deployLocally reads the host name, parses the deployment port and passes the description as the
 * first argument of agentExecute.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

/**
 * One configured server: its alias, host name, deployment port and the name pattern of its
 * deployment MBean.
 */
public class ServerDescription
{
    private String m_alias;
    private String m_hostname;
    /**
     * Kept as text, so a bad value shows up only when a caller parses it, as deployLocally does
     * with Integer.parseInt.
     */
    private String m_deploymentPort;
    private String m_serverDescription;

    public ServerDescription()
    {
    }

    public String getAlias()
    {
        return m_alias;
    }

    public void setAlias(String alias)
    {
        m_alias = alias;
    }

    public String getHostname()
    {
        return m_hostname;
    }

    public void setHostname(String hostname)
    {
        m_hostname = hostname;
    }

    public String getDeploymentPort()
    {
        return m_deploymentPort;
    }

    public void setDeploymentPort(String deploymentPort)
    {
        m_deploymentPort = deploymentPort;
    }

    public String getServerDescription()
    {
        return m_serverDescription;
    }

    public void setServerDescription(String serverDescription)
    {
        m_serverDescription = serverDescription;
    }
}
