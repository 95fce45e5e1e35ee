package com.hp.mwlabs.common.net.tfap;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * special protocol handler
 */
public class Handler extends URLStreamHandler
{
	/**
	 * The JDK finds this class as tfap.Handler under any package listed in
	 * java.protocol.handler.pkgs.
	 */
	protected URLConnection openConnection(URL u)
	{
		return new TFAP_URLConnection(u);
	}
}
