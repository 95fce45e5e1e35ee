/*
 * Stand-in for the Java source editor kit of the standalone NetBeans editor library.
 */
package org.netbeans.editor.ext;

import org.netbeans.editor.BaseKit;

public class JavaKit extends BaseKit {
    public String getContentType() {
        return "text/x-java";
    }
}
