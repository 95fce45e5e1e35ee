/*
 * Stand-in for the TopLink CMP integration interface of this name (WebGain), which no registry
 * serves: what the persistence manager reads about one entity bean.
 */
package com.webgain.integrator.internal.ejb.cmp.api;

import java.util.Collection;
import java.util.Map;

public interface BeanMetaData {
    String getPrimaryKeyFieldName();
    String getBeanName();
    Class getLocalHomeInterfaceClass();
    Class getHomeImplClass();
    Class getLocalHomeImplClass();
    Class getRemoteInterfaceClass();
    Class getLocalImplClass();
    Class getRemoteImplClass();
    Class getConcreteBeanClass();
    Class getHomeInterfaceClass();
    Class getLocalInterfaceClass();
    Class getAbstractBeanClass();
    Class getPrimaryKeyClass();
    Collection getContainerManagedFieldNames();
    Map getEnvironment();
}
