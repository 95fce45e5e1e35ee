/*
 * Stand-in for the TopLink persistence manager of the application server (WebGain), which no
 * registry serves. It writes the concrete class of a CMP entity bean: a subclass of the bean
 * class that keeps each abstract get/set property (EJB 2.0 cmp and cmr fields) in a field of its
 * own; any other abstract method (ejbSelect) throws UnsupportedOperationException. It does no
 * persistence.
 */
package com.webgain.integrator.internal.ejb.cmp.hp;

import com.webgain.integrator.internal.ejb.cmp.api.BeanMetaData;
import com.webgain.integrator.internal.ejb.cmp.api.PersistenceManager;

import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public class HpPersistenceManager implements PersistenceManager {
    public void codeGenerateEJBImpl(BeanMetaData bean, ClassLoader loader, String className, Writer out)
        throws Exception {
        Class base = bean.getAbstractBeanClass();
        if (base == null) {
            throw new ClassNotFoundException("bean class of " + bean.getBeanName());
        }
        PrintWriter w = new PrintWriter(out);
        String name = base.getName();
        if (name.lastIndexOf('.') > 0) {
            w.println("package " + name.substring(0, name.lastIndexOf('.')) + ";");
        }
        w.println("public class " + className + " extends " + typeName(base) + " {");
        Set fields = new HashSet();
        Method[] methods = base.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (!Modifier.isAbstract(m.getModifiers())) {
                continue;
            }
            Class[] params = m.getParameterTypes();
            String ret = typeName(m.getReturnType());
            boolean getter = m.getName().startsWith("get") && params.length == 0 && !ret.equals("void");
            boolean setter = m.getName().startsWith("set") && params.length == 1 && ret.equals("void");
            String field = "m_" + m.getName().substring(3);
            if ((getter || setter) && fields.add(field)) {
                w.println("    private " + typeName(getter ? m.getReturnType() : params[0]) + " " + field + ";");
            }
            StringBuffer sig = new StringBuffer("    public " + ret + " " + m.getName() + "(");
            for (int p = 0; p < params.length; p++) {
                sig.append(p == 0 ? "" : ", ").append(typeName(params[p])).append(" p" + p);
            }
            w.println(sig + ") {");
            if (getter) {
                w.println("        return " + field + ";");
            } else if (setter) {
                w.println("        " + field + " = p0;");
            } else {
                w.println("        throw new UnsupportedOperationException(\"" + m.getName() + "\");");
            }
            w.println("    }");
        }
        w.println("}");
        w.flush();
    }

    private static String typeName(Class c) {
        return c.isArray() ? typeName(c.getComponentType()) + "[]" : c.getName().replace('$', '.');
    }
}
