package com.hp.mwlabs.common.lang;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class loader whose search path of archives and directories is built up after creation.
 * Resources come back as "file:" or "jar:file:...!/" URLs.
 */
public class GenericClassLoader extends URLClassLoader
{
	public GenericClassLoader()
	{
		super(new URL[0]);
	}

	public GenericClassLoader(ClassLoader parent)
	{
		super(new URL[0], parent);
	}

	/**
	 * Adds an archive or a directory, told apart by what the path names on disk.
	 */
	public void addURL(String path) throws MalformedURLException
	{
		addURL(new File(path).toURI().toURL());
	}

	public void addArchive(String path) throws MalformedURLException
	{
		addURL(new File(path).toURI().toURL());
	}

	public void addDirectory(String path) throws MalformedURLException
	{
		File dir = new File(path);
		addURL(new URL(dir.toURI().toURL().toString() + (dir.isDirectory() ? "" : "/")));
	}
}
