// Stand-in application server (see AppServer): the management interface of its deployment
// partition, with the operations the deployment client calls.
package standin.appserver;

import java.io.InputStream;

public interface PartitionMBean
{
    String getDeploymentDirectory();

    void acceptFile(InputStream in, String destPath) throws Exception;

    void deploy(String descriptor, String[][] options) throws Exception;

    void undeploy(String descriptor) throws Exception;

    String[] getDeployedArchiveURLs() throws Exception;

    InputStream requestFile(String url) throws Exception;
}
