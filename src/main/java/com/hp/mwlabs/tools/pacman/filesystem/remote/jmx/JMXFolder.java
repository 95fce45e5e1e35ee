/*
 * Represents a directory deployed on a JMX server as a local NormalDir whose delete undeploys it
 * instead of removing files. delete derives the deployment name from the directory name and passes
 * it to JMXDeploymentManager. The undeploy uses the stored connection info and MBean description.
 * On success delete refreshes the parent node.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.io.File;

/**
 * Directory deployed on a JMX server; deleting it undeploys it.
 */
public class JMXFolder extends NormalDir {
	private String m_mBeanDescription;
    private JMXConnectionInfo m_connection_info;
	
	public JMXFolder(File file, CommonDir parent, String mBeanDescription
			, JMXConnectionInfo p_connection_info) {
		super(file, parent);
        m_mBeanDescription = mBeanDescription;
        m_connection_info = p_connection_info;
	}

	public boolean delete() {

        String dirName = m_file.getName();

        String deployName = "/" + dirName;


        try {
            // The file URL of the directory, e.g. "file:/C:/apps/shop" or "file:/home/u/shop", and
            // the second argument is "/shop".
            String dirUrl = m_file.toURL().toString();
            JMXDeploymentManager deploymentManager =new JMXDeploymentManager();

             deploymentManager.setConnection(m_connection_info);
             deploymentManager.undeploy(dirUrl, deployName,
               m_mBeanDescription);

        }
        catch( Exception e ) {
            MessageFactory.warn(e);
            e.printStackTrace();
            // On failure the user is warned and the parent is left unrefreshed.
            return false;
        }
        m_parent.refresh();
        return true;
	}
}
