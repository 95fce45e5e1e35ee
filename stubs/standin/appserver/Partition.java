// Stand-in application server (see AppServer): the deployment partition. Archives are copied
// into its folder; a deployment names an archive or a directory by the url of a
// <j2ee-partition-service> descriptor. Archives found in the folder at start count as deployed.
package standin.appserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Partition implements PartitionMBean
{
    private File m_dir;
    private Set m_deployed = new LinkedHashSet();

    public Partition(File dir)
    {
        m_dir = dir.getAbsoluteFile();
        m_dir.mkdirs();
        File[] files = m_dir.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            String name = files[i].getName().toLowerCase();
            if (name.endsWith(".jar") || name.endsWith(".ear") || name.endsWith(".war") || name.endsWith(".rar"))
            {
                m_deployed.add(files[i].getPath());
            }
        }
    }

    public String getDeploymentDirectory()
    {
        return m_dir.getPath();
    }

    /** Stores the stream under the file name of destPath in the deployment folder. */
    public void acceptFile(InputStream in, String destPath) throws Exception
    {
        FileOutputStream out = new FileOutputStream(new File(m_dir, new File(destPath).getName()));
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, read);
        }
        out.close();
        in.close();
    }

    public synchronized void deploy(String descriptor, String[][] options) throws Exception
    {
        File target = targetOf(descriptor);
        if (!target.exists())
        {
            throw new FileNotFoundException(target.getPath());
        }
        m_deployed.add(target.getPath());
    }

    /** Takes the deployment back; an archive in the deployment folder is deleted too. */
    public synchronized void undeploy(String descriptor) throws Exception
    {
        File target = targetOf(descriptor);
        if (!m_deployed.remove(target.getPath()))
        {
            throw new Exception("Not deployed: " + target.getPath());
        }
        if (m_dir.equals(target.getParentFile()) && target.isFile())
        {
            target.delete();
        }
    }

    public synchronized String[] getDeployedArchiveURLs() throws Exception
    {
        String[] urls = new String[m_deployed.size()];
        Iterator it = m_deployed.iterator();
        for (int i = 0; it.hasNext(); i++)
        {
            urls[i] = new File((String) it.next()).toURL().toString();
        }
        return urls;
    }

    public synchronized InputStream requestFile(String url) throws Exception
    {
        File file = new File(new URL(url).getPath());
        if (!m_deployed.contains(file.getPath()))
        {
            throw new FileNotFoundException("Not deployed: " + url);
        }
        return new FileInputStream(file);
    }

    /** The file or directory named by the url attribute of the descriptor's deployment element. */
    private File targetOf(String descriptor) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(descriptor.getBytes("UTF-8"))).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                return new File(new URL(((Element) n).getAttribute("url")).getPath()).getAbsoluteFile();
            }
        }
        throw new Exception("No deployment in descriptor");
    }
}
