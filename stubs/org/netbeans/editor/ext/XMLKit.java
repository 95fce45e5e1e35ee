/*
 * Stand-in for the XML editor kit of the standalone NetBeans editor library.
 */
package org.netbeans.editor.ext;

import org.netbeans.editor.BaseKit;

public class XMLKit extends BaseKit {
    public String getContentType() {
        return "text/xml";
    }
}
