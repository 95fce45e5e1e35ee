/*
 * Loads classes from tfap URLs. findClass combines each base URL with the dotted class name to
 * form a tfap URL to a .class file, asks that URL's connection for its content, and hands the
 * stream to InputStreamClassLoader. URLs that fail are skipped in order, and
 * ClassNotFoundException is thrown only when every one fails. main registers the protocol handler
 * package before it builds any tfap URL.
 */
package com.hp.mwlabs.common.net.tfap;

import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.InputStreamClassLoader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * classloader for reading classes from a tfap url
 */
public class TFAP_URLClassLoader extends URLClassLoader
{
	public TFAP_URLClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}

	protected Class findClass(String name) throws ClassNotFoundException
	{
		URL[] urls = getURLs();
		String path = name.replace('.', '/');

		for (int i=0;i<urls.length;i++)
		{
			try
			{
				String urlString = "tfap:///" + urls[i].getPath().substring(1) + "/" + path + ".class";

				// the cast fails for anything that is not a file, moving on to the next url
				CommonFile file = (CommonFile)(new URL(urlString)).getContent();
				return InputStreamClassLoader.getClass(
					new URL(urlString).openStream());
			}
			catch(java.lang.Exception ex)
			{
			}
		}
		throw new ClassNotFoundException(name + " not found");
	}


	public static void main(String args []) 
	{
		System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
		try
		{
			URL []urls = new URL[1];
			urls[0] = new URL("tfap:///D:/nextphase2/compiled");
			ClassLoader cl = new TFAP_URLClassLoader(urls,  Thread.currentThread().getContextClassLoader());
			Thread.currentThread().setContextClassLoader(cl);
			java.lang.Class.forName("java.net.URL");
			java.lang.Class.forName("com.tcnj.beans.CodeCreationBean",false,cl);
			java.lang.Class.forName("com.tcnj.codegeneration.CreateBatchCode",false,cl);
			java.lang.Class.forName("com.tcnj.codegeneration.CreateBatchCode");
		}
		catch(java.lang.Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
