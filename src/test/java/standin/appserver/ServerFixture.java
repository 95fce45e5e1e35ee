package standin.appserver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test help for the deployment jobs: a stand-in server on a free port, a fresh user.home whose
 * ~/radpak/server.hosts names it, and lookups of the dialogs the jobs open.
 */
public class ServerFixture
{
    public static final String PATTERN = "*:name=kernel.j2ee-partition,type=as.j2ee";

    public AppServer server;
    public File work;

    /** Starts a server (with a login when user is given) and makes it the servers list's "localhost". */
    public ServerFixture(String user, String password) throws Exception
    {
        work = Files.createTempDirectory("deploy").toFile();
        server = new AppServer(new File(work, "server"), user, password);
        server.start(0, 0);
        new File(work, "home/radpak").mkdirs();
        System.setProperty("user.home", new File(work, "home").getPath());
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        FileWriter hosts = new FileWriter(new File(work, "home/radpak/server.hosts"));
        hosts.write("localhost=localhost#" + server.getJmxPort() + "#" + PATTERN.replace(":", "\\:") + "\n");
        hosts.close();
    }

    /** A small web archive of the given name in the work folder. */
    public File war(String name) throws Exception
    {
        File war = new File(work, name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(war));
        out.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
        out.write("<web-app/>".getBytes());
        out.close();
        return war;
    }

    public File serverFile(String name)
    {
        return new File(work, "server/" + name);
    }

    /** Waits up to 20 s for a visible window of the given class. */
    public static Window window(Class type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) return windows[j];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /** Clicks, later on the event thread, the button or menu item of the container with this text or name. */
    public static void click(Container container, final String text) throws Exception
    {
        final AbstractButton button = (AbstractButton) find(container, AbstractButton.class, text);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /** The first component of the type (and, when given, a button's text or a component's name). */
    public static Component find(Container container, Class type, String text)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i])
                && (text == null || text.equals(children[i].getName())
                    || text.equals(((AbstractButton) children[i]).getText()))) return children[i];
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
