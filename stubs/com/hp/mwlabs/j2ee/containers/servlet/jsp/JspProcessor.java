/*
 * Stand-in for the application server's JSP compiler of this name, which no registry serves.
 * Arguments: -contextURL <url of the web module> -page </path.jsp> [-keepXml] [-keepJava]
 * -o <output dir>. It reads the page and writes the servlet source <name>_jsp.java into the output
 * dir: template text is written out, <%= %> printed, <% %> kept as code, <%! %> kept as members,
 * directives and <%-- --%> comments left out. It does not compile the source.
 */
package com.hp.mwlabs.j2ee.containers.servlet.jsp;

import com.hp.mw.common.lang.ApplicationException;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

public class JspProcessor {
    private String m_context;
    private String m_page;
    private String m_out = ".";

    public JspProcessor(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-contextURL")) m_context = args[++i];
            else if (args[i].equals("-page")) m_page = args[++i];
            else if (args[i].equals("-o")) m_out = args[++i];
        }
    }

    public void execute() throws ApplicationException {
        if (m_context == null || m_page == null) {
            throw new ApplicationException("-contextURL and -page are required");
        }
        String text;
        try {
            InputStream in = new URL(m_context + m_page).openStream();
            byte[] data = new byte[in.available() + 1];
            StringBuffer sb = new StringBuffer();
            for (int n; (n = in.read(data)) > 0;) sb.append(new String(data, 0, n, "ISO-8859-1"));
            in.close();
            text = sb.toString();
        } catch (Exception e) {
            throw new ApplicationException("cannot read " + m_context + m_page, e);
        }
        String name = new File(m_page).getName().replaceAll("[^A-Za-z0-9_]", "_");
        StringBuffer members = new StringBuffer();
        StringBuffer body = new StringBuffer();
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf("<%", pos);
            String literal = text.substring(pos, start < 0 ? text.length() : start);
            if (literal.length() > 0) {
                body.append("        out.write(\"").append(literal.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"")
                    .replaceAll("\r", "\\\\r").replaceAll("\n", "\\\\n")).append("\");\n");
            }
            if (start < 0) break;
            int end = text.indexOf(text.startsWith("<%--", start) ? "--%>" : "%>", start);
            if (end < 0) {
                throw new ApplicationException(m_page + ": unterminated <% at " + start);
            }
            String code = text.substring(start + 2, end);
            if (code.startsWith("=")) body.append("        out.print(").append(code.substring(1).trim()).append(");\n");
            else if (code.startsWith("!")) members.append(code.substring(1)).append("\n");
            else if (!code.startsWith("@") && !code.startsWith("--")) body.append(code).append("\n");
            pos = text.indexOf("%>", end) + 2;
        }
        try {
            PrintWriter w = new PrintWriter(new FileWriter(new File(m_out, name + ".java")));
            w.println("public class " + name + " extends javax.servlet.http.HttpServlet {");
            w.print(members);
            w.println("    public void service(javax.servlet.http.HttpServletRequest request,");
            w.println("        javax.servlet.http.HttpServletResponse response)");
            w.println("        throws javax.servlet.ServletException, java.io.IOException {");
            w.println("        java.io.PrintWriter out = response.getWriter();");
            w.print(body);
            w.println("    }");
            w.println("}");
            w.close();
        } catch (Exception e) {
            throw new ApplicationException("cannot write " + name + ".java to " + m_out, e);
        }
    }
}
