/*
 * Holds a description and a list of name patterns, and accepts a FileDetails when checkFilter
 * approves its name against any pattern. The base checkFilter approves every pair, so narrower
 * matching needs an override.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;

import java.util.Vector;

public class TFAPFileFilter {

    private Vector m_filters;
    private String m_description;

    /**
    * Creates a filter with a single pattern.
    **/
    public TFAPFileFilter(String description, String _filter) {
        m_description = description;
        m_filters = new Vector();
        m_filters.add(_filter);
    }
    /**
     * Keeps the given Vector itself, so later changes to it change what accept checks.
     */
    public TFAPFileFilter(String description, Vector _filters) {
        m_description = description;
        m_filters = _filters;
    }


    public boolean accept(FileDetails fd) {
        // With an empty pattern list the loop never runs and accept returns false.
        for (int i = 0; i < m_filters.size(); i++)
            if (checkFilter(fd.getName(),(String)m_filters.elementAt(i)))
                return true;
        return false;
    }

    public java.lang.String getDescription() {
        return m_description;
    }

    /**
    * Accepts every name.
    **/
    protected boolean checkFilter(java.lang.String _name, java.lang.String _filter) {
        return true;
    }


}
