/*
 * Stand-in for the window of the J2EE SDK's component verifier, which no registry serves. It is
 * built with the archive's path; its OK button runs a few checks on the archive (it opens as a
 * jar, which J2EE descriptors it holds, whether each of them parses) and shows the result. Close
 * and Help are there because the program's Verify handler looks for them.
 */
package com.sun.enterprise.tools.verifier.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

public class MainFrame extends JFrame {
    private static final String[] DESCRIPTORS = {"META-INF/ejb-jar.xml", "META-INF/application.xml",
        "META-INF/application-client.xml", "META-INF/ra.xml", "WEB-INF/web.xml"};

    private final String archive;
    private final JTextArea result = new JTextArea(20, 60);

    public MainFrame(String archive) {
        super("J2EE Component Verifier");
        this.archive = archive;
        result.setEditable(false);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result.setText(verify());
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(ok);
        buttons.add(close);
        buttons.add(new JButton("Help"));
        getContentPane().add(new JScrollPane(result), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Runs the checks and returns the report, one line a check. */
    public String verify() {
        StringBuilder report = new StringBuilder("Verifying " + archive + "\n");
        int failed = 0;
        int found = 0;
        try {
            JarFile jar = new JarFile(archive);
            report.append("PASSED: the archive opens as a jar (" + jar.size() + " entries)\n");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            for (String name : DESCRIPTORS) {
                JarEntry entry = jar.getJarEntry(name);
                if (entry == null) {
                    continue;
                }
                found++;
                InputStream in = jar.getInputStream(entry);
                try {
                    factory.newDocumentBuilder().parse(in);
                    report.append("PASSED: " + name + " parses\n");
                } catch (Exception e) {
                    failed++;
                    report.append("FAILED: " + name + ": " + e.getMessage() + "\n");
                } finally {
                    in.close();
                }
            }
            jar.close();
            if (found == 0) {
                failed++;
                report.append("FAILED: no J2EE deployment descriptor in the archive\n");
            }
        } catch (Exception e) {
            failed++;
            report.append("FAILED: the archive cannot be read: " + e.getMessage() + "\n");
        }
        report.append(failed == 0 ? "All checks passed.\n" : failed + " check(s) failed.\n");
        return report.toString();
    }
}
