package com.hp.mwlabs.tools.pacman.docbeans.browser;

/**
 * A file filter of the file chooser: a description and the single name pattern ("*", "*.xml")
 * that the chooser hands to its FileNameFilter.
 */
public class Filter extends TFAPFileFilter {

    private String m_filter;

    public Filter(String description, String _filter) {
        super(description, _filter);
        m_filter = _filter;
    }

    public String getFilter() {
        return m_filter;
    }
}
