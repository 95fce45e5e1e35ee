/*
 * Modal dialog that edits a class path as a list of entries. The constructor splits the incoming
 * string on the platform path separator into a Vector that backs the JList. The add, edit, delete
 * and move buttons change that Vector and hand it back to the list, reselecting the touched entry
 * where one remains. OK joins the Vector back into one string with the separator, and Cancel
 * restores the string passed in. Either way, the caller reads GetClassPathValue after show
 * returns.
 */
package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.compaq.zso.AttachLayout;
import com.compaq.zso.Attachments;
import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class ClassPathEditorDialog extends JDialog {
    JSplitPane diaSplitPane = new JSplitPane();

    BorderLayout borderLayout1 = new BorderLayout();

    JScrollPane pathListScrollPane = new JScrollPane();

    JList pathElemList = new JList();

    JPanel buttonPanel = new JPanel();

    JPanel botButtonPanel = new JPanel();

    JButton addButton = new JButton();

    JButton editButton = new JButton();

    JButton deleteButton = new JButton();

    JButton moveUpButton = new JButton();

    JButton moveDownButton = new JButton();

    private String currentFileName;

    /**
     * Shared by add and edit, so the chooser's current directory carries over between uses. It is
     * set below to accept both files and directories, since class-path entries can be either.
     */
    private JFileChooser fileChooser = new JFileChooser(new File(""));

    /**
     * Result string. It equals the constructor argument until OK rebuilds it from m_elemData.
     */
    private String m_classPathStr;

    /**
     * Kept so Cancel can restore exactly the value the caller passed in.
     */
    private String m_origClassPathStr;

    /**
     * Working list of entries, one String per path element, in class-path order. It is the data
     * shown in pathElemList.
     */
    Vector m_elemData = new Vector();

    private MainFrame mainFrame = MessageFactory.getMainFrame();

    JButton okButton = new JButton();

    JButton cancelButton = new JButton();

    /**
     * Builds the components before parsing, since PopulatePathList fills the list that jbInit
     * creates and places. Any exception is printed and the dialog is still constructed.
     */
    public ClassPathEditorDialog(String classPath) {
        super();

        m_classPathStr = classPath;
        m_origClassPathStr = classPath;
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        try {
            jbInit();
            PopulatePathList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The split pane keeps its default horizontal orientation, so the TOP component sits on the
     * left (the entry list) and BOTTOM on the right (the button column). OK and Cancel run along
     * the bottom edge, and every label comes from the resource bundle for this class.
     */
    private void jbInit() throws Exception {
        Attachments atchmnt = new Attachments();
        getContentPane().setLayout(borderLayout1);
        diaSplitPane.setDividerSize(0);
        addButton.setText(ResourceManager.getString(this,"jbInit_lbl1"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });
        editButton.setText(ResourceManager.getString(this,"jbInit_lbl2"));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editButton_actionPerformed(e);
            }
        });
        deleteButton.setText(ResourceManager.getString(this,"jbInit_lbl3"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButton_actionPerformed(e);
            }
        });
        moveUpButton.setText(ResourceManager.getString(this,"jbInit_lbl4"));
        moveUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpButton_actionPerformed(e);
            }
        });
        buttonPanel.setLayout(new AttachLayout());

        moveDownButton.setText(ResourceManager.getString(this,"jbInit_lbl5"));
        moveDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownButton_actionPerformed(e);
            }
        });
        okButton.setText(ResourceManager.getString(this,"jbInit_lbl6"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText(ResourceManager.getString(this,"jbInit_lbl7"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        setResizable(false);
        setModal(true);
        setTitle(ResourceManager.getString(this,"jbInit_lbl8"));
        getContentPane().add(diaSplitPane, BorderLayout.CENTER);
        getContentPane().add(botButtonPanel, BorderLayout.SOUTH);
        botButtonPanel.add(okButton, null);
        botButtonPanel.add(cancelButton, null);
        pathListScrollPane.setViewportView(pathElemList);
        diaSplitPane.add(pathListScrollPane, JSplitPane.TOP);
        diaSplitPane.add(buttonPanel, JSplitPane.BOTTOM);
        // Each button after Add names the previous button as its topComponent with a topOffset of
        // 5. The exception is Move Up, which uses 40 so the move buttons sit apart from Add, Edit
        // and Delete.
        atchmnt.topAttachment = 1;
        atchmnt.leftAttachment = 1;
        buttonPanel.add(addButton, atchmnt);
        atchmnt.topAttachment = 3;
        atchmnt.topOffset = 5;
        atchmnt.topComponent = addButton;
        atchmnt.leftAttachment = 1;
        buttonPanel.add(editButton, atchmnt);
        atchmnt.topAttachment = 3;
        atchmnt.topOffset = 5;
        atchmnt.topComponent = editButton;
        atchmnt.leftAttachment = 1;
        buttonPanel.add(deleteButton, atchmnt);
        atchmnt.topAttachment = 3;
        atchmnt.topOffset = 40;
        atchmnt.topComponent = deleteButton;
        atchmnt.leftAttachment = 1;
        buttonPanel.add(moveUpButton, atchmnt);
        atchmnt.topAttachment = 3;
        atchmnt.topOffset = 5;
        atchmnt.topComponent = moveUpButton;
        atchmnt.leftAttachment = 1;
        buttonPanel.add(moveDownButton, atchmnt);
        pathListScrollPane.getViewport().add(pathElemList, null);
        // With a divider of size 0 at 300 in a 420-wide dialog, roughly the remaining 120 is left
        // for the button column.
        diaSplitPane.setDividerLocation(300);
        setSize(420, 300);
        com.hp.mwlabs.tools.pacman.util.SettingsManager.globalCenterWindow(this);
    }

    private void PopulatePathList() {
        pathElemList.removeAll();

        // First parse the classpath string and populate the elem data vector.
        String elemSting;
        int currPos = 0;
        // Splits on the separator. With ":" as separator, "a.jar:b:c" adds "a.jar" and "b" in the
        // loop, then "c" after it. The loop runs only while a separator is found past index 0, so
        // a leading separator ends it at once and the whole string becomes one entry.
        int nextPos = m_classPathStr.indexOf(File.pathSeparator);
        int classPathLen = m_classPathStr.length();

        // Got through the classpath str until you find a seperator char -
        // extract a string up to that seperater and add the element to the
        // vector
        while (nextPos > 0) {
            elemSting = m_classPathStr.substring(currPos, nextPos);
            m_elemData.addElement(elemSting);
            currPos = nextPos + 1;
            nextPos = m_classPathStr.indexOf(File.pathSeparator, currPos);
        }

        // Extract the string from the seperator to the end of the string.
        elemSting = m_classPathStr.substring(currPos, classPathLen);
        // Always adds the text after the last separator, so a trailing separator, as in "a:",
        // yields a final empty entry.
        m_elemData.addElement(elemSting);

        pathElemList.setListData(m_elemData);
    }

    private void UpdatePathList() {
        // setListData wraps the Vector in a new list model. Changing the Vector alone fires no
        // events, so every edit must call this to be shown. Installing the new model also clears
        // the selection.
        pathElemList.setListData(m_elemData);
    }

    /**
     * Joins the entries with the separator. With ":" as separator, [a.jar, lib] gives "a.jar:lib",
     * and an empty list gives an empty string.
     */
    private void SetClassPathValue() {
        String classPath = "";
        String elemString;

        if (m_elemData.size() > 0) {
            classPath = (String) m_elemData.get(0);

            for (int i = 1; i < m_elemData.size(); i++) {
                elemString = (String) m_elemData.get(i);
                classPath += File.pathSeparator + elemString;
            }
        }

        m_classPathStr = classPath;
    }

    /**
     * Meaningful once the modal dialog has closed: it returns the edited path after OK and the
     * original after Cancel.
     */
    public String GetClassPathValue() {
        return m_classPathStr;
    }

    // Button callbacks
    void addButton_actionPerformed(ActionEvent e) {
        // A chosen file or directory is appended at the end and selected. Cancelling the chooser
        // changes nothing.
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File selFile = fileChooser.getSelectedFile();
            selFile.getName();

            String newPath = selFile.getPath();
            m_elemData.addElement(newPath);
            UpdatePathList();
            pathElemList.setSelectedIndex(m_elemData.size() - 1);
        }
    }

    void editButton_actionPerformed(ActionEvent e) {
        int selElemPos = pathElemList.getSelectedIndex();
        // -1 means nothing is selected; the button then does nothing.
        if (selElemPos == -1) {
            return;
        }
        String selElemValue = (String) m_elemData.get(selElemPos);

        // Position the file chooser at the selected directory
        File nextDir = new File(selElemValue);
        // Starts the chooser at the selected entry's path, so the replacement is picked near the
        // old value.
        fileChooser.setCurrentDirectory(nextDir);

        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File selFile = fileChooser.getSelectedFile();
            selFile.getName();

            String newPath = selFile.getPath();
            // Removing and then inserting at the same index replaces the entry in place, keeping
            // its position in the path order.
            m_elemData.remove(selElemPos);
            m_elemData.add(selElemPos, newPath);
            UpdatePathList();
            pathElemList.setSelectedIndex(selElemPos);
        }
    }

    void deleteButton_actionPerformed(ActionEvent e) {
        int selElemPos = pathElemList.getSelectedIndex();
        if (selElemPos == -1) {
            return;
        }
        m_elemData.remove(selElemPos);
        // The list selection is cleared by the model swap and is not restored, so a follow-up edit
        // or move needs a new selection.
        UpdatePathList();
    }

    void moveUpButton_actionPerformed(ActionEvent e) {
        int selPos = pathElemList.getSelectedIndex();

        if (selPos != -1) {
            String selObject = (String) m_elemData.get(selPos);

            // The first entry cannot move up. Any other entry is reinserted at selPos - 1 and
            // reselected, so repeated clicks keep moving it toward the front.
            if (selPos > 0) {
                m_elemData.remove(selPos);
                m_elemData.add(selPos - 1, selObject);
                UpdatePathList();
                pathElemList.setSelectedIndex(selPos - 1);
            }
        }
    }

    void moveDownButton_actionPerformed(ActionEvent e) {
        int numElems = m_elemData.size();
        int selPos = pathElemList.getSelectedIndex();

        if (selPos != -1) {
            String selObject = (String) m_elemData.get(selPos);

            // Moves only when a next entry exists. With 3 entries, selPos 1 moves to 2, but selPos
            // 2 stays put.
            if ((selPos + 1) < numElems) {
                m_elemData.remove(selPos);
                m_elemData.add(selPos + 1, selObject);
                UpdatePathList();
                pathElemList.setSelectedIndex(selPos + 1);
            }
        }
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // Discards the list edits so GetClassPathValue returns the caller's string unchanged.
        // Hiding ends the blocking show in the caller.
        m_classPathStr = m_origClassPathStr;
        hide();
    }

    void okButton_actionPerformed(ActionEvent e) {
        // Rebuilds m_classPathStr from the list before hiding, since the caller reads it as soon
        // as show returns.
        SetClassPathValue();
        hide();
    }
}
