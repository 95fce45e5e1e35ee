/*
 * Stand-in for the ORB's stub compiler (IONA gnippam), which no registry serves.
 * Usage: java com.iona.gnippam.Main -d <dir> [-k] <interface>...
 * For each remote interface X on the class path it writes the sources _X_Servant.java,
 * _X_Stub.java and _X_Tie.java into <dir>/<package path>. Each is a class implementing X that
 * hands every call on to the X object it is built with; there is no ORB behind them. -k (keep
 * skeletons) is accepted and has no further effect. Exits with 1 on a missing class or an I/O
 * error.
 */
package com.iona.gnippam;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class Main {
    private static final String[] KINDS = {"Servant", "Stub", "Tie"};

    public static void main(String[] args) {
        File dir = new File(".");
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-d")) {
                    dir = new File(args[++i]);
                } else if (!args[i].equals("-k")) {
                    Class ifc = Class.forName(args[i], false, Main.class.getClassLoader());
                    for (int k = 0; k < KINDS.length; k++) {
                        write(dir, ifc, KINDS[k]);
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("gnippam: " + e);
            System.exit(1);
        }
    }

    private static void write(File dir, Class ifc, String kind) throws Exception {
        String pkg = ifc.getPackage() == null ? "" : ifc.getPackage().getName();
        String name = "_" + ifc.getName().substring(pkg.length() == 0 ? 0 : pkg.length() + 1) + "_" + kind;
        File out = new File(dir, pkg.replace('.', File.separatorChar));
        out.mkdirs();
        PrintWriter w = new PrintWriter(new FileWriter(new File(out, name + ".java")));
        if (pkg.length() > 0) {
            w.println("package " + pkg + ";");
        }
        String type = typeName(ifc);
        w.println("public class " + name + " implements " + type + " {");
        w.println("    private final " + type + " m_target;");
        w.println("    public " + name + "(" + type + " target) {");
        w.println("        m_target = target;");
        w.println("    }");
        Set done = new HashSet();
        Method[] methods = ifc.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            Class[] params = m.getParameterTypes();
            StringBuffer sig = new StringBuffer(m.getName() + "(");
            StringBuffer call = new StringBuffer();
            for (int p = 0; p < params.length; p++) {
                sig.append(p == 0 ? "" : ", ").append(typeName(params[p])).append(" p" + p);
                call.append(p == 0 ? "p" : ", p").append(p);
            }
            if (!done.add(sig.toString())) {
                continue;
            }
            Class[] ex = m.getExceptionTypes();
            StringBuffer throwsClause = new StringBuffer();
            for (int e = 0; e < ex.length; e++) {
                throwsClause.append(e == 0 ? " throws " : ", ").append(typeName(ex[e]));
            }
            String ret = typeName(m.getReturnType());
            w.println("    public " + ret + " " + sig + ")" + throwsClause + " {");
            w.println("        " + (ret.equals("void") ? "" : "return ") + "m_target." + m.getName() + "(" + call + ");");
            w.println("    }");
        }
        w.println("}");
        w.close();
    }

    private static String typeName(Class c) {
        return c.isArray() ? typeName(c.getComponentType()) + "[]" : c.getName().replace('$', '.');
    }
}
