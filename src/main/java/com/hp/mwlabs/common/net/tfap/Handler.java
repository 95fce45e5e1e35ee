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

	/**
	 * "tfap:///" + a full path: the empty authority is dropped and the rest is the path, so a
	 * Unix path keeps its leading slash ("tfap:////tmp" has the path "//tmp").
	 */
	protected void parseURL(URL u, String spec, int start, int limit)
	{
		if (spec.regionMatches(start, "////", 0, 4))
			setURL(u, u.getProtocol(), "", -1, "", null, spec.substring(start + 2, limit), null, null);
		else
			super.parseURL(u, spec, start, limit);
	}

	protected String toExternalForm(URL u)
	{
		return u.getProtocol() + "://" + (u.getAuthority() == null ? "" : u.getAuthority()) + u.getFile()
			+ (u.getRef() == null ? "" : "#" + u.getRef());
	}
}
