/*
 * Stand-in for the TopLink CMP integration interface of this name (WebGain), which no registry
 * serves: a persistence manager writes the source of a bean's concrete CMP class.
 */
package com.webgain.integrator.internal.ejb.cmp.api;

import java.io.Writer;

public interface PersistenceManager {
    void codeGenerateEJBImpl(BeanMetaData bean, ClassLoader loader, String className, Writer out)
        throws Exception;
}
