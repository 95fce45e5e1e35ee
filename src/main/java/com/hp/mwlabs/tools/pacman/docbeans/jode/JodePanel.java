package com.hp.mwlabs.tools.pacman.docbeans.jode;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jode.decompiler.Decompiler;

/**
 * Lists the classes of an archive; selecting one shows its source as decompiled by Jode.
 */
public class JodePanel extends JPanel {
    private String m_classpath;
    private JList m_classList = new JList();
    private JTextArea m_source = new JTextArea();

    public JodePanel(String classpath) {
        m_classpath = classpath;
        setLayout(new BorderLayout());
        m_source.setEditable(false);
        m_source.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_classList), new JScrollPane(m_source));
        split.setPreferredSize(new Dimension(540, 360));
        split.setDividerLocation(180);
        add(split, BorderLayout.CENTER);
        m_classList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events avoids a run for each intermediate row during a drag.
                // The value is null when the selection is cleared.
                if (!e.getValueIsAdjusting() && m_classList.getSelectedValue() != null) {
                    decompile((String) m_classList.getSelectedValue());
                }
            }
        });
        Vector classes = new Vector();
        try {
            JarFile jar = new JarFile(m_classpath);
            for (Enumeration e = jar.entries(); e.hasMoreElements(); ) {
                String name = ((JarEntry) e.nextElement()).getName();
                // For example, "com/x/A.class" becomes "com.x.A", while "com/x/A$1.class" is left
                // out like every name that contains '$'.
                if (name.endsWith(".class") && name.indexOf('$') < 0) {
                    classes.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
            jar.close();
        }
        catch (Exception e) {
            // An unreadable archive is reported, and the list stays empty.
            MessageFactory.warn(e);
        }
        m_classList.setListData(classes);
    }

    public JList getClassList() {
        return m_classList;
    }

    public String getSource() {
        return m_source.getText();
    }

    private void decompile(String className) {
        // Whatever was written before a failure is still shown, so a failing class can leave
        // partial or empty text.
        StringWriter out = new StringWriter();
        try {
            Decompiler decompiler = new Decompiler();
            decompiler.setClassPath(m_classpath);
            decompiler.decompile(className, out);
        }
        catch (Exception e) {
            MessageFactory.warn(e);
        }
        m_source.setText(out.toString());
        // Moving the caret to 0 scrolls back to the top for each new class.
        m_source.setCaretPosition(0);
    }

    /**
     * Called when the frame holding the panel is activated: the main frame's menus go back to
     * their defaults, as this panel adds none.
     */
    public void update() {
        MessageFactory.getMainFrame().resetMenubar();
    }
}
