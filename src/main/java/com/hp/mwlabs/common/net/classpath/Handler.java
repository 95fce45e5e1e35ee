package com.hp.mwlabs.common.net.classpath;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The classpath: protocol; the JDK finds it as classpath.Handler under java.protocol.handler.pkgs.
 */
public class Handler extends URLStreamHandler
{
	protected URLConnection openConnection(URL u) throws IOException
	{
		return new ClasspathURLConnection(u);
	}
}
