package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Edits a class path (entries joined by File.pathSeparator) entry by entry.
 */
public class ClasspathChooser extends JDialog {
    private int m_closeReason = ProjectConfigChooser.CANCEL;
    private DefaultListModel m_entries = new DefaultListModel();
    private JList m_list = new JList(m_entries);

    public ClasspathChooser(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(ResourceManager.getString(ClasspathChooser.class, "Class_Path"));
        JScrollPane scroll = new JScrollPane(m_list);
        scroll.setPreferredSize(new Dimension(380, 180));
        getContentPane().add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        addButton(buttons, "Add", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String entry = askEntry("");
                if (entry != null) m_entries.addElement(entry);
            }
        });
        addButton(buttons, "Edit", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = m_list.getSelectedIndex();
                if (index < 0) return;
                String entry = askEntry((String) m_entries.get(index));
                if (entry != null) m_entries.set(index, entry);
            }
        });
        addButton(buttons, "Remove", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = m_list.getSelectedIndex();
                if (index >= 0) m_entries.remove(index);
            }
        });
        addButton(buttons, "OK", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(ProjectConfigChooser.APPROVE);
            }
        });
        addButton(buttons, "Cancel", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(ProjectConfigChooser.CANCEL);
            }
        });
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocation(220, 220);
    }

    private void addButton(JPanel panel, String key, ActionListener listener) {
        JButton button = new JButton(ResourceManager.getString(ClasspathChooser.class, key));
        button.addActionListener(listener);
        panel.add(button);
    }

    /** Returns the trimmed entry, or null when cancelled or blank. */
    private String askEntry(String current) {
        Object entry = JOptionPane.showInputDialog(this,
            ResourceManager.getString(ClasspathChooser.class, "Path_entry"), getTitle(),
            JOptionPane.PLAIN_MESSAGE, null, null, current);
        if (entry == null || entry.toString().trim().length() == 0) return null;
        return entry.toString().trim();
    }

    private void close(int reason) {
        m_closeReason = reason;
        setVisible(false);
        dispose();
    }

    public void setClassPath(String classPath) {
        m_entries.clear();
        StringTokenizer tokens = new StringTokenizer(classPath == null ? "" : classPath, File.pathSeparator);
        while (tokens.hasMoreTokens()) {
            String entry = tokens.nextToken().trim();
            if (entry.length() > 0) m_entries.addElement(entry);
        }
    }

    public String getClassPath() {
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < m_entries.size(); i++) {
            if (i > 0) path.append(File.pathSeparator);
            path.append(m_entries.get(i));
        }
        return path.toString();
    }

    /** Blocks while modal; returns ProjectConfigChooser.APPROVE (1) only after OK. */
    public int showDialog() {
        m_closeReason = ProjectConfigChooser.CANCEL;
        setVisible(true);
        return m_closeReason;
    }
}
