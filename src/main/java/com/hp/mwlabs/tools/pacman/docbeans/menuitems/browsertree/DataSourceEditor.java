package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;

/**
* DataSourceEditor -  used to edit data source connections
*/
public class DataSourceEditor extends AbstractMenuItem {

    /**
     * @return true for JMX connections
     */
    public boolean showItem() {
	// Prints to standard output every time the menu is checked.
	System.out.println("\ndata source editor checked showitem\n");
        // Shown only for JMX connections.
        return (m_obj instanceof JMXConnection && m_obj != null);
    }

    /**
     * @return always true
     */
    public boolean enableItem() {
        return true;
    }

}
