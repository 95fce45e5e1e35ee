package com.hp.mwlabs.common.net.classpath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This extends URLConnection to represent a {@link java.net.URL} connection over
 * the classpath.
 * <p>
 * This is essentially a wildcard URL.  The actual URL used to connect to the
 * resource is determined in real-time by searching the classpath.
 *
 */
public class ClasspathURLConnection extends URLConnection
{
	public static final String CLASS = ClasspathURLConnection.class.getName();

	private URL m_url = null;


    /**
     * Creates a connection between the given url and the, yet to be resolved, local url.
     */
    protected ClasspathURLConnection(URL url) throws IOException
    {
        // Resolution happens at construction, so a resource that is not on the classpath fails
        // here with FileNotFoundException.
        super(url);
		 connect();
    }


    /**
     * This performs the heavy lifting - the resolution of the current context class loader
     * and generation of a local url from that loader.
     */
    public void connect() throws IOException
    {
        if (m_url == null)
        {
            // Drops the leading '/', because ClassLoader.getResource takes names without it. For
            // example, classpath:/com/x/a.xml becomes com/x/a.xml. An empty file part makes
            // substring throw.
            String path = this.getURL().getFile().substring(1);
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Threads can have no context loader. This class's own loader is used then.
            if (cl == null)
            {
                    cl = getClass().getClassLoader();
            }
            m_url = cl.getResource(path);
            if (m_url == null)
            {
                throw new FileNotFoundException(path);
            }
        }
    }


	/**
	 * Returns an InputStream after reading the source from the local url.
	 *
	 * @return                         This connection's InputStream.
	 * @exception  java.io.IOException
	 */
	public InputStream getInputStream() throws IOException
	{
		// The lock covers only resolution. The stream is opened outside it.
		synchronized(this)
		{
			if (m_url == null) connect();
		}
		return m_url.openStream();
	}



	/**
	 * Return a stream for writing to the this connection, in particular when
	 * using the PUT method with HTTP.
	 * <p>
	 * This writes to the associated source file `as is', with no extra metadata
	 * except what is represented in the source file itself as its raw data.
	 *
	 * @return The outputStream value
	 * @exception IOException
	 */
	public OutputStream getOutputStream() throws IOException
	{
		synchronized(this)
		{
			if (m_url == null) connect();
		}
		try
		{
			OutputStream out = null;
			// Optimize "file:" protocol usage.
			if (m_url.getProtocol().equals("file"))
			{
				// A "file:" URL is written directly, overwriting the resolved file.
				out = new FileOutputStream(toFile(m_url));
			}
			else
			{
  			// We'll use whatever protocol connection of the resolved URL allows
  			// for output.
  			// Semantics should be the same (e.g. overwrite the remote content).
	  		URLConnection conn = m_url.openConnection();
	  		conn.setDoOutput(true);
		  	out = conn.getOutputStream();
			}
			return out;
		}
		catch (IOException e)
		{
			// The cause is dropped. Only the resolved URL text is reported.
			throw new IOException(m_url.toString());
		}
	}



	/**
	 * Return the last-modified date of this connection.
	 * <p>
	 * We connect to the "file:" protocol directly.
	 * We connect to the "http" protocol and snag the last-modified date if
	 * we can get it.
	 * <p>
	 * Otherwise, the default return value is zero if we can't get it, which is
	 * the defalt by both File.lastModified() and URLConnection.getLastModified().
	 */
	public long getLastModified()
	{
		long lastModified = 0;
		synchronized(this)
		{
			// A resolution failure is ignored here and leaves the result at 0.
			if (m_url == null)
			{
				try { connect(); }
				catch (IOException ignored) { }
			}
		}
		if (m_url != null)
		{
			URL url = null;
			// For "jar:" URLs the last-modified date is taken from the
			// encompassing jar file.  Try to resolve the encompassing file
			// and use it instead.
			if (m_url.getProtocol().equals("jar"))
			{
				String urlStr = m_url.getFile();
				// For example, jar:file:/x.jar!/a/b gives file:/x.jar!/a/b as its file part, which
				// is cut to file:/x.jar.
				int pos = urlStr.indexOf('!');
				if (pos > 0)
				{
					urlStr = urlStr.substring(0, pos);
				}
				try { url = new URL(urlStr); }
				catch (MalformedURLException ignored) { url = null; }
			}
			else
			{
				url = m_url;
			}
			if (url != null)
			{
				String protocol = url.getProtocol();
				// Only "file" and "http" are queried. Any other protocol, https included, returns
				// 0.
				if (protocol.equals("file"))
				{
					lastModified = toFile(url).lastModified();
				}
				else if (protocol.equals("http"))
				{
					try
					{
 						URLConnection conn = url.openConnection();
 						try
 						{
 							lastModified = conn.getLastModified();
 						}
 						finally
 						{
 							if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
 						}
					}
					catch (IOException ignored) { }
				}
			}
		}
		return lastModified;
	}



	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append("[");
		sb.append("url=");
		sb.append(getURL());
		sb.append("]");
		return sb.toString();
	}


	/**
	 * Returns the local file named by the given "file:" URL, decoding its path.
	 */
	private static File toFile(URL url)
	{
		try
		{
			return new File(url.toURI());
		}
		catch (URISyntaxException e)
		{
			return new File(url.getFile());
		}
		catch (IllegalArgumentException e)
		{
			return new File(url.getFile());
		}
	}

}
