/*
 * Deploys a list of archive paths to one or more server aliases on a background thread, and also
 * offers static helpers that write default descriptors and share a local directory. deploy starts
 * a worker running run, which inspects the archives with JarInspector and asks for aliases through
 * ServerChooser when none were supplied. It then runs the Generator over EAR and EJB archives and
 * finally shows a Deployer for each alias and passing archive. m_jarStatus carries each archive's
 * result from the generation step to the deployment step, so those steps must run in that order.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.deployment.DeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Manages generation and deployment of the set of targeted J2EE applications.
 */
public class SwingDeploymentManager
    implements Runnable
{
    /**
     * Starts with empty, non-null alias and jar vectors, so run skips the ServerChooser and
     * deploys only to aliases added with addAliasToDeployTo.
     */
    public SwingDeploymentManager()
    {
        m_aliases = new Vector();
        m_jars = new Vector();
        m_jarStatus = new Hashtable();
    }

    /**
     * Construct a deployment mgr that is initialized with the jars to deploy.
     */
    public SwingDeploymentManager(Vector jars)
    {
        // A null alias vector makes run ask the user for target aliases through ServerChooser once
        // inspection passes.
        m_aliases = null;
        m_jars = jars;
        m_jarStatus = new Hashtable();
    }

    public SwingDeploymentManager(Vector aliases, Vector jars)
    {
        // Both vectors are kept by reference, so the caller's later changes, and
        // generateSupplementalCode's in-place replacement of jar paths, are visible on both sides.
        m_aliases = aliases;
        m_jars = jars;
        m_jarStatus = new Hashtable();
    }

    public void addJarToDeploy(String jarPath)
    {
        m_jars.add(jarPath);
    }

    public void addAliasToDeployTo(String alias)
    {
        // Requires a non-null alias vector, which the single-argument constructor does not create.
        m_aliases.add(alias);
    }

    public void deploy()
    {
            // Each call starts a new worker, and m_deployWorker keeps only the latest one.
            // Priority 3 is below Thread.NORM_PRIORITY (5), so the worker runs at lower priority
            // than normal threads.
            m_deployWorker = new Thread(this);
            m_deployWorker.setName("SwingDeploymentManagerWorker");
            m_deployWorker.setPriority(3);
            m_deployWorker.start();
    }

    private static final String WEB_XML_RESOURCE_PATH =
        "/com/hp/mwlabs/tools/pacman/resources/templates/web.xml";

    private static final String XML_RESOURCE_PATH =
        "/com/hp/mwlabs/tools/pacman/resources/templates";

    /**
     * Creates targetDir/META-INF and copies the classpath template named fileName into it, one
     * byte at a time. Nothing is copied when META-INF already exists, even if the file is absent.
     * mkdir creates only the last level, so targetDir must already exist; a failed mkdir raises an
     * exception. Every path that does not throw returns true.
     */
    public static boolean createDefaultMetaInfXML(String targetDir, String fileName)
        throws Exception
    {
        int c = 0;
        final File metaInfDir = new File(targetDir + "/META-INF");
        if ( !metaInfDir.exists() || !metaInfDir.isDirectory() )
        {
            if ( !metaInfDir.mkdir() )
            {
                throw new Exception("Failed to create META-INF directory");
            }
            File f = new File(metaInfDir.getAbsolutePath() + "/" + fileName);
            if (!f.exists())
            {
                InputStream templateIS = SwingDeploymentManager.class.getResourceAsStream(XML_RESOURCE_PATH+"/"+fileName);
                FileOutputStream targetOS = new FileOutputStream(f);
                boolean keepReading = true;
                while ( keepReading ) {
                    c = templateIS.read();
                    if ( c == -1 )
                        keepReading = false;
                    else
                        targetOS.write(c);
                }
                targetOS.close();
                templateIS.close();
                return true;
            }
        }
        return true;

    }
    
    /**
     * Writes WEB-INF/web.xml from the same template as createDefaultWebXML, and only when no
     * WEB-INF directory exists. It differs on a read error: the copy stops and the partial file is
     * kept. Returns false when WEB-INF cannot be created, and returns true without writing when it
     * already exists.
     */
    public static boolean createDefaultEJBXML(String targetDir)
    throws Exception
    {

            int c = 0;
            final File webInfDir = new File(targetDir + "/WEB-INF");
            if ( !webInfDir.exists() || !webInfDir.isDirectory() )
            {
                boolean mkOK = webInfDir.mkdir();
                if ( mkOK )
                {
                    File f = new File(webInfDir.getAbsolutePath() + "/web.xml");
                    if (!f.exists())
                    {
                        InputStream templateIS = SwingDeploymentManager.class.getResourceAsStream(WEB_XML_RESOURCE_PATH);
                        FileOutputStream targetOS = new FileOutputStream(f);
                        boolean keepReading = true;
                        while ( keepReading ) {
                            try {
                            c = templateIS.read();
                            }catch (Exception ex){
                                keepReading = false;
                            }
                            if ( c == -1 )
                                keepReading = false;
                            else
                                targetOS.write(c);
                        }
                        targetOS.close();
                        templateIS.close();
                        return true;
                    }
                } else
                    return false;
            }
            return true;

   }

    /**
     * Writes WEB-INF/web.xml under targetDir from the web.xml template, but only when no WEB-INF
     * directory exists and mkdir creates one. An existing WEB-INF is left alone and true is
     * returned; false means the directory could not be made.
     */
    public static boolean createDefaultWebXML(String targetDir)
    throws Exception
    {

            int c = 0;
            final File webInfDir = new File(targetDir + "/WEB-INF");
            if ( !webInfDir.exists() || !webInfDir.isDirectory() )
            {
                boolean mkOK = webInfDir.mkdir();
                if ( mkOK )
                {
                    File f = new File(webInfDir.getAbsolutePath() + "/web.xml");
                    if (!f.exists())
                    {
                        InputStream templateIS = SwingDeploymentManager.class.getResourceAsStream(WEB_XML_RESOURCE_PATH);
                        FileOutputStream targetOS = new FileOutputStream(f);
                        boolean keepReading = true;
                        while ( keepReading ) {
                            try {
                            c = templateIS.read();
                            }catch (Exception ex){
                                keepReading = false;
                                // On a read error, the half-written file and the just-created
                                // WEB-INF are removed before rethrowing, so targetDir is left as
                                // it was; the directory delete succeeds because its only file is
                                // deleted first.
                                targetOS.close();
                                templateIS.close();
                                f.delete();
                                webInfDir.delete();
                                throw ex;
                            }
                            if ( c == -1 )
                                keepReading = false;
                            else
                                targetOS.write(c);
                        }
                        targetOS.close();
                        templateIS.close();
                        return true;
                    }
                } else
                    return false;
            }
            return true;

   }

    public static void deployLocally(String localDir, String deploymentName)
        {
            // Modal, so the show call below blocks until Share, Cancel or the close box hides the
            // dialog.
            ShareOptionsDialog linkOptions = new ShareOptionsDialog(MessageFactory.getMainFrame(), true);
            // Seeds both fields: for localDir "C:\\stuff" the suggested URI is "/stuff".
            linkOptions.setLocaDirectory(localDir);
            linkOptions.setSize(600,250);
            linkOptions.setResizable(true);
            SettingsManager.globalCenterWindow(linkOptions);
            linkOptions.show(true);
            String uri = linkOptions.getUri();
            // an empty URI means the dialog was cancelled
            if (uri.length()==0) return;
            try {
                // The descriptor comes first, so a directory without WEB-INF gets a default
                // web.xml before it is deployed under uri; exceptions from either call are
                // reported through MessageFactory.warn.
                createDefaultWebXML(localDir);
                DeploymentManager.deployLocally(localDir,uri,deploymentName);
            }catch (Exception ex){
                MessageFactory.warn(ex);
            }
        }



    /**
     * Wraps Deployer.show for SwingUtilities.invokeAndWait, so the dialog is shown on the event
     * dispatch thread while the worker waits for show to return.
     */
    public class Shower implements Runnable
    {
        private Deployer m_deployer;
        Shower(Deployer deployer)
        {
            m_deployer = deployer;
        }

        public void run()
        {
            m_deployer.show();
        }
    }

    public void run()
    {
        // Stays false if inspection throws, and then the run ends with nothing generated or
        // deployed.
        boolean inspectStatus = false;
        try
        {
            JarInspector inspector = new JarInspector(m_jars);
            inspectStatus = inspector.inspect();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The chooser is offered only after a passing inspection and only when no alias vector was
        // supplied; a null result from it is then treated like a failed inspection.
        if ( inspectStatus && m_aliases == null )
        {
            ServerChooser chooser = new ServerChooser(MessageFactory.getMainFrame(), true);
            SettingsManager.globalCenterWindow(chooser);
            chooser.show(true);
            m_aliases = chooser.getAliasVector();
        }
        if ( m_aliases == null )
            inspectStatus = false;
        if ( inspectStatus )
        {
            // generateSupplementalCode fills m_jarStatus and createDeployments reads it, so this
            // order is required.
            generateSupplementalCode();
            createDeployments();

        }
    }

    private void createDeployments()
    {

        if ( m_aliases == null )
            return;
        // Aliases form the outer loop and jars the inner one: with aliases A, B and jars x, y the
        // deployers appear as A-x, A-y, B-x, B-y, skipping any jar marked failed.
        Iterator aliasItr = m_aliases.iterator();
        while ( aliasItr.hasNext() )
        {
            String alias = (String)aliasItr.next();
            Iterator jarItr = m_jars.iterator();
            while ( jarItr.hasNext() )
            {
                String jarPath = (String)jarItr.next();
                // Each entry of m_jars has a status by now, because generateSupplementalCode
                // marked every path, using the generated archive's path wherever it replaced one.
                if ( ((String)m_jarStatus.get(jarPath)).compareTo("passed") == 0)
                {
                    final Deployer deployer = new Deployer(MessageFactory.getMainFrame(),
                                                     alias, jarPath);
                    // The one connection from setJMXConnection, if any, is handed to each
                    // Deployer.
                    if ( m_JMXConnection != null )
                    {
                        deployer.setJMXConnection(m_JMXConnection);
                    }
                    deployer.setSize(400, 200);
                    deployer.setTitle(deployer.getTitle() + " " + alias + "...");
                    SettingsManager.globalCenterWindow(deployer);
                    try
                    {
                        // Blocks the worker until show returns on the event dispatch thread, so
                        // deployers open one after another; an exception here is only printed, and
                        // the loop moves on.
                        SwingUtilities.invokeAndWait(new Shower(deployer));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            }
        }
    }

    private void generateSupplementalCode()
    {
        Iterator jarItr = m_jars.iterator();
        while ( jarItr.hasNext() ) {
            String jarPath = (String)jarItr.next();
            int jarType = JarInspector.getJ2EEJarType(jarPath);
            // Only EAR and EJB jars go through the Generator. Every other type is marked passed
            // without it.
            if ( jarType == JarInspector.TYPE_EAR || jarType == JarInspector.TYPE_EJB_JAR)
            {
                Generator generator = new Generator(MessageFactory.getMainFrame(), jarPath);
                SettingsManager.globalCenterWindow(generator);

                generator.show(true);

                // The outcome is read after show() returns. The generated archive is the one
                // deployed.
                if ( generator.isSuceeded() )
                {
                    // Vector.set is not a structural change, so the running iterator stays valid;
                    // indexOf replaces the first matching entry.
                    m_jars.set(m_jars.indexOf(jarPath), generator.getJarFile());
                    // The status is keyed by the generated path, which now sits in m_jars, so
                    // createDeployments finds it; a failure keeps the original path as the key.
                    m_jarStatus.put(generator.getJarFile(), "passed");
                }
                else
                    m_jarStatus.put(jarPath, "failed");

            } else
                m_jarStatus.put(jarPath, "passed");
        }
    }

    /**
     * Only Deployers created afterwards receive it, so call this before deploy.
     */
    public void setJMXConnection(JMXConnection connection)
    {
        m_JMXConnection = connection;
    }

    private JMXConnection m_JMXConnection = null;

    private Vector        m_aliases; // May be null.
    private Vector        m_jars;
    /**
     * Maps each jar path to "passed" or "failed"; generateSupplementalCode fills it and
     * createDeployments reads it.
     */
    private Hashtable        m_jarStatus;
    private Thread        m_deployWorker;
}
