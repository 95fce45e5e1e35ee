/*
 * Pairs a DOM node with the URL of its source document.
 */
package com.hp.mwlabs.tools.pacman.dnd.transferables;

import java.io.Serializable;
import java.net.URL;

import org.w3c.dom.Node;

public class TransferableBeanData implements Serializable
{
    public Node data;
    public URL  docURL;
}
