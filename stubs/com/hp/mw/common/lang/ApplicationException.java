/*
 * Stand-in for the vendor's common library exception of this name, which no registry serves.
 * The checked exception that the application server's JSP compiler (JspProcessor) throws.
 */
package com.hp.mw.common.lang;

public class ApplicationException extends Exception {
    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
