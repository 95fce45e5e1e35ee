// Stand-in for the J2EE application server that the deployment code talks to (no registry serves
// it). One program: a JMX MBean server holding the deployment partition (Partition), reached
// through the TCP connector protocol of the ConnectorClient stand-in, and an HTTP deployment
// endpoint (POST /deploy/<service>, GET /query). Both listen on this machine's loopback only.
// When started with a user and password, every MBean operation asks for a login first.
//
//   java -cp target/pacman-1.0-SNAPSHOT.jar standin.appserver.AppServer \
//        <jmx-port> <deployment-folder> [<http-port> [<user> <password>]]
package standin.appserver;

import com.hp.mw.security.RequiresLoginException;
import com.hp.mw.security.collectors.Collector;
import com.hp.mwlabs.jmx.connector.tcp.ConnectorClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;
import javax.security.auth.login.FailedLoginException;

/**
 * Registers a Partition MBean under PARTITION_NAME in a new MBean server; start() accepts
 * connector sockets on loopback in a daemon thread and serves each on its own thread: read method
 * name, parameter type names, arguments and Subject, call the MBeanServer method matching name and
 * type names, write a success flag and the result or thrown cause. With a user set, invoke needs a
 * Subject holding a token from login(); ping and login never do. The optional HTTP server stores
 * and deploys multipart archive uploads and lists deployed URLs as XML. Call start() before the
 * port getters; getHttpPort() needs HTTP started.
 */
public class AppServer implements Runnable
{
    public static final String PARTITION_NAME = "j2ee:name=kernel.j2ee-partition,type=as.j2ee";

    private Partition m_partition;
    private MBeanServer m_mbeanServer;
    private ServerSocket m_socket;
    private HttpServer m_http;
    private String m_user;
    private String m_password;
    private Set m_tokens = Collections.synchronizedSet(new HashSet());

    public AppServer(File deploymentDir, String user, String password) throws Exception
    {
        // The partition's getters are called as operations, as the client does.
        System.setProperty("jmx.invoke.getters", "true");
        m_partition = new Partition(deploymentDir);
        m_mbeanServer = MBeanServerFactory.newMBeanServer();
        m_mbeanServer.registerMBean(m_partition, new ObjectName(PARTITION_NAME));
        m_user = user;
        m_password = password;
    }

    /** Listens for connector calls on jmxPort and, unless httpPort is negative, for HTTP. 0 picks a free port. */
    public void start(int jmxPort, int httpPort) throws IOException
    {
        m_socket = new ServerSocket(jmxPort, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this, "AppServer connector");
        acceptor.setDaemon(true);
        acceptor.start();
        if (httpPort >= 0)
        {
            m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
            m_http.createContext("/deploy/", new DeployHandler());
            m_http.createContext("/query", new QueryHandler());
            m_http.start();
        }
    }

    public int getJmxPort()
    {
        return m_socket.getLocalPort();
    }

    public int getHttpPort()
    {
        return m_http.getAddress().getPort();
    }

    public void stop() throws IOException
    {
        m_socket.close();
        if (m_http != null)
        {
            m_http.stop(0);
        }
    }

    public void run()
    {
        while (!m_socket.isClosed())
        {
            try
            {
                final Socket socket = m_socket.accept();
                new Thread("AppServer call")
                {
                    public void run()
                    {
                        serve(socket);
                    }
                }.start();
            }
            catch (IOException e)
            {
                // closed by stop()
            }
        }
    }

    /** Answers one connector call: method name, parameter type names, arguments, caller's Subject. */
    private void serve(Socket socket)
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            String name = (String) in.readObject();
            String[] types = (String[]) in.readObject();
            Object[] args = (Object[]) ConnectorClient.fromWire(in.readObject());
            Subject subject = (Subject) in.readObject();
            boolean ok = true;
            Object result;
            try
            {
                result = dispatch(name, types, args, subject);
            }
            catch (InvocationTargetException e)
            {
                ok = false;
                result = e.getCause();
            }
            catch (Throwable t)
            {
                ok = false;
                result = t;
            }
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeBoolean(ok);
            out.writeObject(ConnectorClient.toWire(result));
            out.flush();
            socket.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private Object dispatch(String name, String[] types, Object[] args, Subject subject) throws Exception
    {
        if (ConnectorClient.PING.equals(name))
        {
            return null;
        }
        if ("login".equals(name))
        {
            return login((Collector[]) args[0]);
        }
        if ("invoke".equals(name) && m_user != null && !isLoggedIn(subject))
        {
            throw new RequiresLoginException(new Collector[] { new Collector("UserName"), new Collector("Password") });
        }
        Method[] methods = MBeanServer.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] params = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && params.length == types.length)
            {
                String[] paramNames = new String[params.length];
                for (int j = 0; j < params.length; j++)
                {
                    paramNames[j] = params[j].getName();
                }
                if (Arrays.equals(paramNames, types))
                {
                    return methods[i].invoke(m_mbeanServer, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Subject login(Collector[] collectors) throws FailedLoginException
    {
        String user = null;
        String password = null;
        for (int i = 0; i < collectors.length; i++)
        {
            if ("UserName".equals(collectors[i].getPrompt()))
            {
                user = (String) collectors[i].getValue();
            }
            else if ("Password".equals(collectors[i].getPrompt()))
            {
                password = (String) collectors[i].getValue();
            }
        }
        if (m_user == null || !m_user.equals(user) || !m_password.equals(password))
        {
            throw new FailedLoginException("Login failed for " + user);
        }
        String token = user + ":" + UUID.randomUUID();
        m_tokens.add(token);
        Subject subject = new Subject();
        subject.getPrincipals().add(new JMXPrincipal(token));
        return subject;
    }

    private boolean isLoggedIn(Subject subject)
    {
        if (subject == null)
        {
            return false;
        }
        Iterator it = subject.getPrincipals().iterator();
        while (it.hasNext())
        {
            if (m_tokens.contains(((java.security.Principal) it.next()).getName()))
            {
                return true;
            }
        }
        return false;
    }

    /** Reads a line ended by CRLF, without the CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException
    {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != -1)
        {
            if (c == '\n')
            {
                return line.toString();
            }
            if (c != '\r')
            {
                line.append((char) c);
            }
        }
        return line.length() == 0 ? null : line.toString();
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException
    {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * POST /deploy/<service>, multipart/mixed: each part has Content-Type, Content-Length and
     * File-Name headers; the archive parts are stored in the deployment folder and deployed, the
     * text/xml descriptor part is not kept.
     */
    private class DeployHandler implements HttpHandler
    {
        public void handle(HttpExchange exchange) throws IOException
        {
            try
            {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
                InputStream in = exchange.getRequestBody();
                StringBuffer deployed = new StringBuffer();
                String line = readLine(in);
                while (line != null && !line.equals(delimiter + "--"))
                {
                    String partType = null;
                    String fileName = null;
                    int length = -1;
                    while ((line = readLine(in)) != null && line.length() > 0 && !line.startsWith(delimiter))
                    {
                        String header = line.substring(0, line.indexOf(':')).trim();
                        String value = line.substring(line.indexOf(':') + 1).trim();
                        if (header.equalsIgnoreCase("Content-Type")) partType = value;
                        if (header.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(value);
                        if (header.equalsIgnoreCase("File-Name")) fileName = value;
                    }
                    if (length < 0)
                    {
                        continue;
                    }
                    byte[] data = new byte[length];
                    new DataInputStream(in).readFully(data);
                    if (!"text/xml".equals(partType))
                    {
                        String dest = new File(m_partition.getDeploymentDirectory(), new File(fileName).getName()).getPath();
                        m_partition.acceptFile(new ByteArrayInputStream(data), dest);
                        m_partition.deploy("<j2ee-partition-service><archive url=\"" + new File(dest).toURL()
                                           + "\"/></j2ee-partition-service>", null);
                        deployed.append(dest).append('\n');
                    }
                    line = readLine(in);
                }
                reply(exchange, 200, "text/plain", "Deployed:\n" + deployed);
            }
            catch (Exception e)
            {
                reply(exchange, 500, "text/plain", e.toString());
            }
        }
    }

    /** GET /query: the deployed archives as <deployed><archive url="..."/></deployed>. */
    private class QueryHandler implements HttpHandler
    {
        public void handle(HttpExchange exchange) throws IOException
        {
            try
            {
                String[] urls = m_partition.getDeployedArchiveURLs();
                StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><deployed>");
                for (int i = 0; i < urls.length; i++)
                {
                    xml.append("<archive url=\"").append(urls[i].replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
                        .replaceAll("<", "&lt;")).append("\"/>");
                }
                reply(exchange, 200, "text/xml", xml.append("</deployed>").toString());
            }
            catch (Exception e)
            {
                reply(exchange, 500, "text/plain", e.toString());
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: AppServer <jmx-port> <deployment-folder> [<http-port> [<user> <password>]]");
            System.exit(1);
        }
        AppServer server = new AppServer(new File(args[1]), args.length > 4 ? args[3] : null, args.length > 4 ? args[4] : null);
        server.start(Integer.parseInt(args[0]), args.length > 2 ? Integer.parseInt(args[2]) : -1);
        System.out.println("Application server stand-in: connector on 127.0.0.1:" + server.getJmxPort()
                           + (server.m_http != null ? ", HTTP on 127.0.0.1:" + server.getHttpPort() : "")
                           + ", deployment folder " + server.m_partition.getDeploymentDirectory());
        Thread.currentThread().join();
    }
}
