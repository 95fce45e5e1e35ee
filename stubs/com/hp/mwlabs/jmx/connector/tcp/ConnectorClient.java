// Stand-in for the application server's JMX TCP connector client (not served by any registry).
// connect() returns a SecureMBeanServer proxy that carries each call, one socket per call, to
// the stand-in server (standin.appserver.AppServer): the method, its arguments (InputStreams sent
// as their bytes), and the Subject of the calling access-control context.
package com.hp.mwlabs.jmx.connector.tcp;

import com.hp.mw.jmx.SecureMBeanServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.AccessController;

import javax.security.auth.Subject;

public class ConnectorClient
{
    /** The method name of the call that only checks the server answers. */
    public static final String PING = "ping";

    public ConnectorClient()
    {
    }

    public SecureMBeanServer connect(final InetAddress address, final int port, final long timeout, Object properties)
        throws Exception
    {
        if (address == null)
        {
            throw new IOException("No address");
        }
        InvocationHandler handler = new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                if (method.getDeclaringClass() == Object.class)
                {
                    return method.invoke(this, args);
                }
                return call(address, port, timeout, method.getName(), method.getParameterTypes(), args);
            }
        };
        try
        {
            call(address, port, timeout, PING, new Class[0], null);
        }
        catch (Throwable t)
        {
            throw new IOException(t.toString());
        }
        return (SecureMBeanServer) Proxy.newProxyInstance(SecureMBeanServer.class.getClassLoader(),
                                                          new Class[] { SecureMBeanServer.class }, handler);
    }

    private static Object call(InetAddress address, int port, long timeout, String name, Class[] types, Object[] args)
        throws Throwable
    {
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(address, port), (int) timeout);
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            String[] typeNames = new String[types.length];
            for (int i = 0; i < types.length; i++)
            {
                typeNames[i] = types[i].getName();
            }
            out.writeObject(name);
            out.writeObject(typeNames);
            out.writeObject(toWire(args));
            out.writeObject(Subject.getSubject(AccessController.getContext()));
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            boolean ok = in.readBoolean();
            Object result = fromWire(in.readObject());
            if (!ok)
            {
                throw (Throwable) result;
            }
            return result;
        }
        finally
        {
            socket.close();
        }
    }

    /** The bytes of an InputStream, as they travel between client and server. */
    public static class StreamBytes implements Serializable
    {
        private byte[] m_bytes;

        public StreamBytes(InputStream in) throws IOException
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0)
            {
                bytes.write(buffer, 0, read);
            }
            in.close();
            m_bytes = bytes.toByteArray();
        }
    }

    /** Replaces each InputStream, also inside Object arrays, by its bytes. */
    public static Object toWire(Object value) throws IOException
    {
        if (value instanceof InputStream)
        {
            return new StreamBytes((InputStream) value);
        }
        if (value != null && value.getClass() == Object[].class)
        {
            Object[] array = (Object[]) value;
            Object[] copy = new Object[array.length];
            for (int i = 0; i < array.length; i++)
            {
                copy[i] = toWire(array[i]);
            }
            return copy;
        }
        return value;
    }

    /** Turns the bytes sent by toWire back into InputStreams. */
    public static Object fromWire(Object value)
    {
        if (value instanceof StreamBytes)
        {
            return new ByteArrayInputStream(((StreamBytes) value).m_bytes);
        }
        if (value != null && value.getClass() == Object[].class)
        {
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++)
            {
                array[i] = fromWire(array[i]);
            }
        }
        return value;
    }
}
