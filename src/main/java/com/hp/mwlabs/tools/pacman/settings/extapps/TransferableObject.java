package com.hp.mwlabs.tools.pacman.settings.extapps;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class TransferableObject implements Transferable, Serializable {
	Object object = null;

	public TransferableObject(Object object) {
		this.object = object;
	}

	/**
	 * @see Transferable#getTransferData(DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException,
		IOException {
		// The requested flavor is ignored; the same object comes back for any flavor, in line with
		// isDataFlavorSupported accepting everything.
		return object;
	}

	/**
	 * Returns an array of DataFlavor objects indicating the flavors the data 
	 * can be provided in. The array should be ordered according to preference 
	 * for providing the data (from most richly descriptive to least descriptive).
	 * @return an array of data flavors in which this data can be transferred
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[1];
		// The flavor is built from the runtime class of the held object, so a null object throws
		// NullPointerException here.
		flavors[0] = new DataFlavor(this.object.getClass(), "Object");
		return flavors;
	}

	/**
	 * Returns whether or not the specified data flavor is supported for this object.
	 * @param flavor the requested flavor for the data
	 * @return always true
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return true;
	}

}
