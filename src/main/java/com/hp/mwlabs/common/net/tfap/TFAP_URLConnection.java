/*
 * Connection for tfap URLs whose content is whatever FileSystemManager.lookup returns for the URL.
 * The stream methods need that content to be a CommonFile and turn a null or any other object into
 * an IOException. connect separately resolves the path as a class-loader resource, which
 * getContent and the stream methods do not use.
 */
package com.hp.mwlabs.common.net.tfap;

import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URLConnection for TFAP urls
 */
public class TFAP_URLConnection extends URLConnection
{
	URL m_url;

	public TFAP_URLConnection(URL u)
	{
		super(u);
	}

	public void connect() throws IOException
	{
		// The lookup runs only once; after m_url is set, later calls return at once.
		if(null == m_url)
		{
			String file = getURL().getFile().substring(1);
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if(null == cl)
			{
				cl = this.getClass().getClassLoader();
			}
			m_url = cl.getResource(file);
			if(null == m_url)
			{
				throw new FileNotFoundException(file);
			}
		}
	}

	public Object getContent() 
	{
		try
		{
			return FileSystemManager.lookup(url);
		}
		catch(java.lang.Exception ex)
		{
			// Any lookup failure becomes null, which getInputStream and getOutputStream then
			// report as file not found.
			return null;
		}
	}

	public InputStream getInputStream()  throws IOException
	{
		try
		{
			return ((CommonFile)getContent()).getInputStream();
		}
		catch(java.lang.NullPointerException ex)
		{
			throw new IOException("file not found");
		}
		catch(java.lang.ClassCastException ex)
		{
			throw new IOException("not a file, cannot get stream");
		}
	}

	public OutputStream getOutputStream()  throws IOException
	{
		try
		{
			return ((CommonFile)getContent()).getOutputStream();
		}
		catch(java.lang.NullPointerException ex)
		{
			throw new IOException("file not found");
		}
		catch(java.lang.ClassCastException ex)
		{
			throw new IOException("not a file, cannot get stream");
		}
	}
}
