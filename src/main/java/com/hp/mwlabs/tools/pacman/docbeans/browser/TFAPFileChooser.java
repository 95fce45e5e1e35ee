package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.docbeans.browser.tabletoolbar.FileNameFilter;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TFAPFileChooser extends JDialog {

    /**
     * Shared list of three sample Filter entries, filled once by the static block below; callers
     * can pass it to setFileFilter(Vector).
     */
    public static Vector demoFilter = new Vector();
    /**
     * Root directories from FileSystemManager; element 0 is the fallback location, and their order
     * decides where the current path is inserted in the top combo.
     */
    Vector roots;
    /**
     * Static, so the location survives between dialogs; changeCurrentDir() only resolves the
     * working directory while this is still null.
     */
    public static CommonDir currentLocation;
    /**
     * Index into roots of the root that currentLocation descends from, recomputed by setRootNum
     * before each rebuild of the top combo.
     */
    int rootNum = 0;
    /**
     * initFileChooser hands this same Vector to fileList.setListData, so the list model reads it
     * directly; updateFileList refills it in place and updateGUI makes the list show the new
     * contents.
     */
    Vector dirContents = new Vector();
    /**
     * The file or folder last picked by click, typing or navigation, or null after cancel or
     * unmatched text; the approve handlers test its type against the selection mode.
     */
    private FileDetails selectedFile = null;

    /**
     * URL built from selectedFile by setSelectedFile; a non-null value is what marks an existing
     * item as chosen.
     */
    private URL url;

    /**
     * Applies the active pattern to currentLocation's contents whenever updateFileList runs.
     */
    private FileNameFilter m_filter = new FileNameFilter();

    // used to decide if selected file can be a folder
    boolean m_foldersSelectable = false;

    // reasons the dialog was closed
    public static final int CANCEL = 0;
    public static final int APPROVE = 1;

    // types of file permitted to be selected
    public static final int FILES_ONLY = 0;
    /**
     * FILES_ONLY shares the value 0 with OPEN and CANCEL, and m_mode starts as OPEN, so a fresh
     * dialog behaves as FILES_ONLY; only DIRECTORIES_ONLY changes what the list shows.
     */
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;

    // types of dialog boxes
    public static final int OPEN = 0;
    /**
     * SAVE and SAVEAS are handled alike everywhere as "not OPEN"; they differ only in the button
     * and title text.
     */
    public static final int SAVE = 1;
    public static final int SAVEAS = 2;

    // is save/open file/folder
    int m_mode = OPEN;
    // is save/open
    int m_type = OPEN;

    /**
     * Starts as 0 (CANCEL) and is set by the cancel and approve handlers; exitForm leaves it as it
     * was, so closing by the window frame reports whatever value it already held.
     */
    private int m_closeReason;
    /**
     * URL returned by getSelectedFile: set on approving an existing item, or built on demand by
     * getSelectedFile from a typed new-file name.
     */
    private URL m_returnUrl;

    // used to prevent changeFilter or changeCurrentDir getting called prematurely
    private boolean init = false;

    // descriptions and patterns of the filters shown in the filter combo box
    Vector m_filterNames = new Vector();
    /**
     * Kept parallel to m_filterNames and to the filter combo's items: index i of each describes
     * item i, and changeFilter reads this list with the combo's selected index.
     */
    Vector m_filterStrings = new Vector();

    /**
     * Name typed for a file that does not exist yet; it is only set to typed text when the dialog
     * type is not OPEN, and cleared to null on cancel or window close.
     */
    String m_newFileString;

    static {
        // Runs once when the class loads; the descriptions come from the resource bundle and the
        // patterns are fixed.
        demoFilter.add(new Filter(ResourceManager.getString(TFAPFileChooser.class, "All_Files"), "*"));
        demoFilter.add(new Filter(ResourceManager.getString(TFAPFileChooser.class, "XML_Documents"), "*.xml"));
        demoFilter.add(new Filter(ResourceManager.getString(TFAPFileChooser.class, "Java_Files"), "*.java"));
    }

    /** Creates new form TFAPFileChooser */
    public TFAPFileChooser() {
        // Modal and owned by the main frame. initComponents must come first because every later
        // step touches widgets, and the directory must be settled before setFilters, whose refresh
        // reads currentLocation.
        super(MessageFactory.getMainFrame(), true);
        initComponents();
        // Needed before changeCurrentDir, whose fallback reads roots.elementAt(0).
        roots = FileSystemManager.getRootVector();
        changeCurrentDir();
        // set filters
        setFilters(null);
        // Runs last because it sets init to true; until then the combo listeners ignore the item
        // events fired while the widgets are being filled.
        initFileChooser();

        // Only this constructor limits the list to single selection; the JDialog-owned one keeps
        // the JList default.
        fileList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public TFAPFileChooser(JDialog parent) {
        // Same setup sequence as the default constructor, but owned by the given dialog.
        super(parent, true);
        initComponents();
        roots = FileSystemManager.getRootVector();
        changeCurrentDir();
        // set filters
        setFilters(null);
        initFileChooser();
    }

    /**
     * Stores the mode, derives m_foldersSelectable from it and refreshes the list at once. For
     * example DIRECTORIES_ONLY makes folders selectable and drops every non-folder entry from the
     * list; FILES_ONLY leaves folders listed, for navigation, but not approvable.
     */
    public void setFileSelectionMode(int mode) {
        m_mode = mode;
        // selection of folders  only
        // selection of files and folders
        m_foldersSelectable =
                (mode == FILES_AND_DIRECTORIES) ||
                (mode == DIRECTORIES_ONLY);
        updateFileList();
    }

    /**
     * Stores the type and relabels the approve button and title. The stored type later decides
     * whether unmatched typed text turns red (OPEN) or becomes the name of a new file; a value
     * other than the three constants is stored but changes no text.
     */
    public void setDialogType(int type) {
        m_type = type;
        switch (type) {
        case OPEN :
        	openButton.setText(ResourceManager.getString(TFAPFileChooser.class, "Open"));
        	setTitle(ResourceManager.getString(TFAPFileChooser.class, "Open"));
            break;
        case SAVE :
        	openButton.setText(ResourceManager.getString(TFAPFileChooser.class, "Save"));
        	setTitle(ResourceManager.getString(TFAPFileChooser.class, "Save"));
            break;
        case SAVEAS :

        	openButton.setText(ResourceManager.getString(TFAPFileChooser.class, "Save_As"));
        	setTitle(ResourceManager.getString(TFAPFileChooser.class, "Save_As"));
            break;
        }
    }

    public void setFileFilter() {
    }

    /**
     * A null or empty Vector falls back to the single "All files (*)" entry.
     */
    public void setFileFilter(Vector types) {
        setFilters(types);
    }

    /**
     * Wraps one filter in a Vector so it goes through the same path as a list of filters.
     */
    public void setFileFilter(Filter filter) {
        Vector temp = new Vector();
        temp.add(filter);
        setFilters(temp);
    }

    /**
     * Both branches under the else return null, so the result is non-null exactly when
     * setSelectedFile managed to build a URL.
     */
    private URL getURL() {
        if (url != null) {
            return url;
        } else {
            if(getNewFileName() !=null)
            {
                return null;
            } else {
                return null;
            }
        }
    }

    public URL getSelectedFile() {
        if(m_closeReason == this.CANCEL) {
            return null;
        // have selected existing file/folder so return this
        } else if (getURL() != null) {
            return m_returnUrl;
        // have selected non-existing file (so create an URL for it and return this)
        } else {
            if(getNewFileName() == null) {
                return null;
            } else  {
                CommonFile temp = currentLocation.newFile(getNewFileName());
                if(temp != null) {
                    try {
                        m_returnUrl = new URL("tfap:///" + temp.getFullPath());
                        return m_returnUrl;
                    } catch(Exception e) {
                        return null;
                    }
                    
                } else {
                    return null;
                }
            }
        }
    }

    public URL[] getSelectedFiles() {
        return null;
    }

    // special case
    public void setCurrentDirectory(String url) {
        try {
            setCurrentDirectory(new URL(url));
        } catch(Exception e) {
            
        }

    }

    /**
     * Delegates to changeCurrentDir(URL), which tries the target as a folder, then as a file's
     * parent folder, then falls back.
     */
    public void setCurrentDirectory(URL url) {
        changeCurrentDir(url);
    }

    public void setMultiSelectionEnabled(boolean x) {
    }

    /**
     * show() blocks until a handler hides and disposes the modal dialog, so the returned value is
     * whatever that handler left in m_closeReason; it is used for every dialog type, not just
     * OPEN.
     */
    public int showOpenDialog() {
        show();
        return m_closeReason;
    }

    /**
     * Sizes the window to a fixed 380 by 247 after pack, binds dirContents to the list, fills the
     * list and path combo, then enables the listeners via init before installing renderers and
     * centring.
     */
    private void initFileChooser() {
        pack();
        setSize(380, 247);
        fileList.setListData(dirContents);
        updateFileList();
        updatePullDownList();

        init = true;

        jComboBoxTop.setRenderer(new FileChooserPulldownRenderer(true));
        fileList.setCellRenderer(new FileChooserPulldownRenderer(false));

        SettingsManager.globalCenterWindow(this);
    }

    /**
     * Rebuilds the three parallel lists together, so item i of the combo, m_filterNames and
     * m_filterStrings always describe the same filter. Each combo item reads "description
     * (pattern)", for example a filter "*.xml" described as XML documents shows as that
     * description followed by "(*.xml)". A null or empty argument gives the single "*" entry.
     */
    public void setFilters(Vector temp) {
        if ((temp == null) || (temp.size() == 0)) {
            filterComboBox.removeAllItems();
            m_filterNames.removeAllElements();
            m_filterStrings.removeAllElements();
            m_filterNames.add(ResourceManager.getString(TFAPFileChooser.class, "All_files"));
            m_filterStrings.add("*");
            filterComboBox.addItem(m_filterNames.elementAt(0)
                    + " (" + m_filterStrings.elementAt(0) + ")");
        } else {
            filterComboBox.removeAllItems();
            m_filterNames.removeAllElements();
            m_filterStrings.removeAllElements();
            for (int i = 0; i < temp.size(); i++) {
                Filter filter = (Filter) temp.elementAt(i);
                m_filterNames.add(filter.getDescription());
                m_filterStrings.add(filter.getFilter());
                filterComboBox.addItem(filter.getDescription() + " ("
                        + filter.getFilter() + ")");
            }
        }
        // Selecting index 0 may be ignored by the item listener while init is false, so the filter
        // is also applied directly to refresh the list.
        filterComboBox.setSelectedIndex(0);
        changeFilter(0);
    }

    /**
     * The index must be valid in m_filterStrings; the new pattern takes effect immediately on the
     * list and the widgets are repainted.
     */
    private void changeFilter(int selectedIndex) {
        m_filter.setFilter((String) m_filterStrings.elementAt(selectedIndex));
        updateFileList();
        updateGUI();
    }

    /**
     * The URL's content comes from its protocol handler. A CommonDir is used directly; if the cast
     * fails, the content is treated as a file and its parent is used; if that also fails, or the
     * result is null, the no-argument version keeps the current location or resolves the working
     * directory. A null content fails inside changeCurrentDir(CommonDir) when explore is called on
     * it and lands in the catch.
     */
    private void changeCurrentDir(URL temp) {
        

        // directory passed in
        try {
            changeCurrentDir((CommonDir) temp.getContent());
            if (currentLocation == null) {
                throw(new Exception(""));
            }
        } catch (Exception e) {
            
            // file passed in instead
            try {
                changeCurrentDir(((CommonFile) temp.getContent()).getParentDir());
                if (currentLocation == null) {
                    throw(new Exception(""));
                }
            } catch (Exception re) {
                
                // problem (e.g. invalid URL) so set to current dir
                changeCurrentDir();
            }
        }
    }

    private void changeCurrentDir() {
        try {
            // set to current dir (init only)
            if (currentLocation == null) {
              currentLocation = (CommonDir) (new URL("tfap:///" + new File("").getAbsolutePath()))
              		.getContent();
            }
            if (currentLocation == null) {
                throw(new Exception(""));
            }
        } catch (Exception e) {
            
            // Any failure, including a null content, falls back to the first root, which does go
            // through the full update path.
            e.printStackTrace();
            
            // use first root instead
            changeCurrentDir((CommonDir) roots.elementAt(0));
        }
    }

    // change current dir in filesystem and change data for filelist and pulldown list
    private void changeCurrentDir(CommonDir temp) {
        // The directory is explored before anything reads its contents, even when it is already
        // current, so navigating to the same folder still re-reads it.
        temp.explore();
        // if folders are selectable then we have a new potential selection option
        if (m_foldersSelectable) {
            // With folders selectable, entering a folder makes it the selection, so pressing the
            // approve button right after approves that folder.
            setSelectedFile(temp);
        }

        // Identity comparison: re-entering the current folder skips the rebuild; otherwise the
        // list, then the path combo, then the repaint are updated in that order.
        if (currentLocation == temp) {
            return;
        } else {
            currentLocation = temp;
            updateFileList();
            updatePullDownList();
            updateGUI();
        }
    }

    /**
     * updateUI reinstalls each widget's look-and-feel delegate, which forces the changed list and
     * combo data to be redrawn.
     */
    private void updateGUI() {
        jComboBoxTop.updateUI();
        fileList.updateUI();
        filterComboBox.updateUI();
    }

    // update data into filelist
    private void updateFileList() {
        // Cleared in place rather than replaced because the JList model reads this Vector. In
        // DIRECTORIES_ONLY only CommonDir entries survive; in other modes everything the filter
        // returns is kept, folders included.
        dirContents.removeAllElements();

        Vector temp = m_filter.getList(currentLocation);
        for (int i = 0; i < temp.size(); i++) {
            // select folders only
            if (m_mode == DIRECTORIES_ONLY) {
                if (temp.elementAt(i) instanceof CommonDir) {
                    dirContents.add(temp.elementAt(i));
                }
            // select files and folders
            } else {
                dirContents.add(temp.elementAt(i));
            }
        }
    }

    // shows correct data in pull down list (at top right)
    private void updatePullDownList() {
        // init is false while the combo is emptied and refilled, so jComboBoxTopItemStateChanged
        // ignores the selection events this fires. Example: roots A and B with current folder
        // B/x/y gives rootNum 1 and items A, B, x, y; a further root C would follow y.
        init = false;
        // make virtual drive appear in correct position
        setRootNum();
        jComboBoxTop.removeAllItems();
        // add roots
        for (int i = 0; i < roots.size(); i++) {
            jComboBoxTop.addItem(roots.elementAt(i));
            // insert appropiate file path
            if (i == rootNum) {
                addFilePath();
            }
        }
        // ensure we show correct dir otherwise first dir clicked sends 2 changeCurrentDir
        jComboBoxTop.setSelectedItem(currentLocation);
        // Re-enabling only after the selection is set means the final setSelectedItem does not
        // trigger navigation either.
        init = true;
    }

    // adds all dirs to top of pulldown list
    private void addFilePath() {
        // Collects folders from the current one upward, stopping at the current root or at a
        // folder with no parent, then adds them in reverse so the order runs from just under the
        // root down to the current folder. At the root itself nothing is added.
        CommonDir dir = currentLocation;
        Vector temp = new Vector();
        // walk up until the current root is reached or there is no parent
        while ((dir != roots.elementAt(rootNum))
                && (dir.getParentDir() != null)) {
            temp.add(dir);
            dir = dir.getParentDir();
        }
        // send them to pulldown starting at top
        for (int i = temp.size() - 1; i >= 0; i--) {
            jComboBoxTop.addItem(temp.elementAt(i));
        }
    }

    // set rootNum to correct position for current root
    private void setRootNum() {
        //find root
        CommonDir temp = currentLocation;
        // Climbs to the topmost ancestor. If that ancestor is not one of the root objects by
        // identity, rootNum keeps its previous value.
        while (temp.getParentDir() != null) {
            temp = temp.getParentDir();
        }
        // find position in roots vector
        for (int i = 0; i < roots.size(); i++) {
            if (temp == roots.elementAt(i)) {
                rootNum = i;
                break;
            }
        }
    }

    private void setNewFileName(String name) {
        m_newFileString = name;
    }

    private String getNewFileName() {
        return m_newFileString;
    }

    // set file on so button perform action can be called
    private synchronized void setSelectedFile(FileDetails file) {
        // Synchronized setter; resetting the foreground to black clears any red marking left by
        // unmatched text.
        selectedFile = file;
        textFieldFileName.setForeground(Color.black);

        try {
            // Passing null makes getFullPath throw, and the catch leaves url null, so
            // setSelectedFile(null) is how the handlers clear the current choice.
            url = new URL("tfap:///" + selectedFile.getFullPath());
        } catch(Exception e) {
            url = null;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panel1 = new JPanel();
        panel2 = new JPanel();
        panel13 = new JPanel();
        jPanel6 = new JPanel();
        jPanel8 = new JPanel();
        textFieldFileName = new JTextField();
        panel12 = new JPanel();
        jPanel5 = new JPanel();
        filterComboBox = new JComboBox();
        jPanel33 = new JPanel();
        panel3 = new JPanel();
        panel10 = new JPanel();
        jLabel5 = new JLabel();
        jPanel13 = new JPanel();
        jLabel2 = new JLabel();
        panel4 = new JPanel();
        panel5 = new JPanel();
        openButton = new JButton();
        jPanel27 = new JPanel();
        jPanel45 = new JPanel();
        jPanel46 = new JPanel();
        panel6 = new JPanel();
        cancelButton = new JButton();
        jPanel23 = new JPanel();
        jPanel37 = new JPanel();
        jPanel47 = new JPanel();
        jPanel48 = new JPanel();
        panel7 = new JPanel();
        panel9 = new JPanel();
        jButton3 = new JButton();
        jPanel25 = new JPanel();
        jPanel26 = new JPanel();
        jPanel51 = new JPanel();
        jPanel52 = new JPanel();
        jPanel53 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jComboBoxTop = new JComboBox();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        jPanel18 = new JPanel();
        jLabel4 = new JLabel();
        jPanel54 = new JPanel();
        jScrollPane1 = new JScrollPane();
        fileList = new JList();

        setTitle("Open");
        // The frame close both disposes the dialog and calls exitForm, which clears the selection
        // so getSelectedFile returns null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        }
        );

        panel1.setLayout(new BorderLayout());

        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));

        panel13.setLayout(new BorderLayout());

        panel13.setName("panel2");
        jPanel6.setPreferredSize(new Dimension(5, 5));
        panel13.add(jPanel6, BorderLayout.NORTH);

        jPanel8.setLayout(new BorderLayout());

        textFieldFileName.setFont(new Font("Default", Font.PLAIN, 11));
        textFieldFileName.setPreferredSize(new Dimension(130, 25));
        textFieldFileName.setMaximumSize(new Dimension(2147483647, 20));
        textFieldFileName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textFieldFileNameActionPerformed(evt);
            }
        }
        );
        textFieldFileName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                textFieldFileNameFocusLost(evt);
            }
        }
        );
        textFieldFileName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldFileNameKeyReleased(evt);
            }
        }
        );

        jPanel8.add(textFieldFileName, BorderLayout.NORTH);

        panel13.add(jPanel8, BorderLayout.CENTER);

        panel2.add(panel13);

        panel12.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(5, 5));
        panel12.add(jPanel5, BorderLayout.NORTH);

        filterComboBox.setFont(new Font("Default", Font.PLAIN, 11));
        filterComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                filterComboBoxItemStateChanged(evt);
            }
        }
        );

        panel12.add(filterComboBox, BorderLayout.CENTER);

        jPanel33.setPreferredSize(new Dimension(5, 5));
        panel12.add(jPanel33, BorderLayout.SOUTH);

        panel2.add(panel12);

        panel1.add(panel2, BorderLayout.CENTER);

        panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));

        panel10.setLayout(new BorderLayout());

        jLabel5.setText("File name:");
        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setFont(new Font("Default", Font.PLAIN, 12));
        jLabel5.setPreferredSize(new Dimension(48, 10));
        panel10.add(jLabel5, BorderLayout.CENTER);

        panel3.add(panel10);

        jPanel13.setLayout(new BorderLayout());

        jLabel2.setText("Files Type:");
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setFont(new Font("Default", Font.PLAIN, 12));
        jLabel2.setPreferredSize(new Dimension(65, 10));
        jPanel13.add(jLabel2, BorderLayout.CENTER);

        panel3.add(jPanel13);

        panel1.add(panel3, BorderLayout.WEST);

        panel4.setLayout(new BoxLayout(panel4, BoxLayout.Y_AXIS));

        panel4.setName("panel4");
        panel5.setLayout(new BorderLayout());

        panel5.setName("panel5");
        openButton.setFont(new Font("Default", Font.PLAIN, 11));
        openButton.setText(ResourceManager.getString(TFAPFileChooser.class, "Open"));
        openButton.setPreferredSize(new Dimension(70, 20));
        openButton.setMargin(new Insets(2, 4, 2, 4));
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        }
        );

        panel5.add(openButton, BorderLayout.CENTER);

        jPanel27.setPreferredSize(new Dimension(5, 5));
        panel5.add(jPanel27, BorderLayout.NORTH);

        jPanel45.setPreferredSize(new Dimension(5, 5));
        panel5.add(jPanel45, BorderLayout.WEST);

        jPanel46.setPreferredSize(new Dimension(5, 5));
        panel5.add(jPanel46, BorderLayout.EAST);

        panel4.add(panel5);

        panel6.setLayout(new BorderLayout());

        panel6.setName("panel5");
        cancelButton.setFont(new Font("Default", Font.PLAIN, 11));
        cancelButton.setText(ResourceManager.getString(TFAPFileChooser.class, "Cancel"));
        cancelButton.setPreferredSize(new Dimension(70, 20));
        cancelButton.setMargin(new Insets(2, 4, 2, 4));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        }
        );

        panel6.add(cancelButton, BorderLayout.CENTER);

        jPanel23.setPreferredSize(new Dimension(7, 7));
        panel6.add(jPanel23, BorderLayout.SOUTH);

        jPanel37.setPreferredSize(new Dimension(5, 5));
        jPanel37.setName("panel5");
        panel6.add(jPanel37, BorderLayout.NORTH);

        jPanel47.setPreferredSize(new Dimension(5, 5));
        panel6.add(jPanel47, BorderLayout.WEST);

        jPanel48.setPreferredSize(new Dimension(5, 5));
        panel6.add(jPanel48, BorderLayout.EAST);

        panel4.add(panel6);

        panel1.add(panel4, BorderLayout.EAST);

        getContentPane().add(panel1, BorderLayout.SOUTH);

        panel7.setLayout(new BorderLayout());

        panel7.setName("panel7");
        panel9.setLayout(new BorderLayout());

        panel9.setName("panel9");
        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Up24.gif")));
        jButton3.setToolTipText(ResourceManager.getString(TFAPFileChooser.class, "UpALevel"));
        jButton3.setFont(new Font("Default", Font.PLAIN, 11));
        jButton3.setPreferredSize(new Dimension(70, 20));
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        }
        );

        panel9.add(jButton3, BorderLayout.CENTER);

        jPanel25.setPreferredSize(new Dimension(5, 5));
        panel9.add(jPanel25, BorderLayout.NORTH);

        jPanel26.setPreferredSize(new Dimension(5, 5));
        panel9.add(jPanel26, BorderLayout.SOUTH);

        jPanel51.setPreferredSize(new Dimension(5, 5));
        jPanel52.setPreferredSize(new Dimension(5, 5));
        jPanel51.add(jPanel52);

        panel9.add(jPanel51, BorderLayout.WEST);

        jPanel53.setPreferredSize(new Dimension(5, 5));
        panel9.add(jPanel53, BorderLayout.EAST);

        panel7.add(panel9, BorderLayout.EAST);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new GridLayout(1, 1));

        jComboBoxTop.setFont(new Font("Default", Font.PLAIN, 11));
        jComboBoxTop.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTopItemStateChanged(evt);
            }
        }
        );

        jPanel3.add(jComboBoxTop);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        jPanel11.setPreferredSize(new Dimension(5, 5));
        jPanel2.add(jPanel11, BorderLayout.SOUTH);

        jPanel2.add(jPanel12, BorderLayout.NORTH);

        panel7.add(jPanel2, BorderLayout.CENTER);

        jPanel18.setLayout(new BorderLayout());

        jLabel4.setText(ResourceManager.getString(TFAPFileChooser.class, "Look_in:_"));
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setFont(new Font("Default", Font.PLAIN, 12));
        jLabel4.setPreferredSize(new Dimension(48, 10));
        jLabel4.setMinimumSize(new Dimension(48, 16));
        jLabel4.setMaximumSize(new Dimension(48, 16));
        jPanel18.add(jLabel4, BorderLayout.CENTER);

        jPanel54.setPreferredSize(new Dimension(17, 5));
        jPanel54.setMinimumSize(new Dimension(17, 5));
        jPanel18.add(jPanel54, BorderLayout.EAST);

        panel7.add(jPanel18, BorderLayout.WEST);

        getContentPane().add(panel7, BorderLayout.NORTH);

        fileList.setFont(new Font("Default", Font.PLAIN, 11));
        fileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                fileListValueChanged(evt);
            }
        }
        );
        fileList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                fileListMouseClicked(evt);
            }
        }
        );

        jScrollPane1.setViewportView(fileList);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Mirrors a list selection into the name field and the current choice; a cleared selection
     * gives null and changes nothing.
     */
    private void fileListValueChanged(ListSelectionEvent evt) {
        FileDetails details = (FileDetails) fileList.getSelectedValue();
        if(details == null) {
            return;
        } else {
            textFieldFileName.setText(details.getName());
            setSelectedFile(details);
        }
    }

    final void textFieldFileNameKeyReleased(KeyEvent event) {
        // A match has already been selected inside validFileName, so only the no-match case needs
        // work: clear the stale choice, then either mark the text red (OPEN) or keep it as the
        // name of a new file.
        if (validFileName()) {
        } else {
            // reset so a stale selection isn't approved
            setSelectedFile(null);
            // text displayed in red if not valid file name and open dialog
            if (m_type == OPEN) {
                textFieldFileName.setForeground(Color.red);
            // otherwise set save file name to file name typed in
            } else {
                setNewFileName(textFieldFileName.getText().trim());
            }
        }
    }

    private void filterComboBoxItemStateChanged(ItemEvent evt) {
        // A negative index occurs while the combo is being emptied, and init is false during
        // setup; both cases are ignored so changeFilter never reads an invalid index.
        if ((filterComboBox.getSelectedIndex() < 0) || (!init)) {
            return;
        }
        changeFilter(filterComboBox.getSelectedIndex());
    }

    private void jComboBoxTopItemStateChanged(ItemEvent evt) {
        // Only SELECTED events with an item count; deselect events, the already-current folder and
        // events during a combo rebuild are ignored, so one user choice navigates once.
        if ((evt.getStateChange() == ItemEvent.SELECTED)
                && (evt.getItem() != null)) {
            if ((currentLocation == evt.getItem()) || (!init)) {
                return;
            }
            changeCurrentDir((CommonDir) jComboBoxTop.getSelectedItem());
        }
    }

    final void textFieldFileNameFocusLost(FocusEvent event) {
        // Same handling as a key release, so leaving the field settles the choice for the text as
        // typed.
        if (validFileName()) {
        } else {
            setSelectedFile(null);
            if (m_type == OPEN) {
                textFieldFileName.setForeground(Color.red);
            } else {
                setNewFileName(textFieldFileName.getText().trim());
            }
        }
    }

    // also scroll to file names
    private boolean validFileName() {
        // Matches against all files and subfolders of currentLocation, not the filtered list,
        // using FileSystem.equals. The first exact name match is scrolled into view if listed,
        // selected, and true is returned; names that merely start with the text are scrolled into
        // view but not selected. Example: text "rep" with files "report.xml" and "readme" scrolls
        // to report.xml and returns false. A blank entry returns false.
        Vector files = currentLocation.getFiles();
        String filename = textFieldFileName.getText().trim();
        
        // a blank entry is never a valid file name
        if(filename.length() == 0) return false;

        // scan through files and if match then select it
        for (int i = 0; i < files.size(); i++) {
            // complete match
            if (FileSystem.equals(filename,  ((FileDetails) files.elementAt(i)).getName())) {
                // return position in visable arraY
                
                int position = dirContents.indexOf(files.elementAt(i));
                // indexOf gives -1 when the match is hidden by the filter or mode, so the scroll
                // is skipped but the match can still be selected.
                if (position >= 0) {
                    fileList.ensureIndexIsVisible(position);
                }
                setSelectedFile(((FileDetails) files.elementAt(i)));
                
                return true;
            // partial match
            } 
            else {
                String old = ((FileDetails) files.elementAt(i)).getName();
              
                if (old.length() > filename.length()
                        && FileSystem.equals(old.substring(0, 
                                filename.length()), filename)) {
                    // return position in visable arraY
                    int position = dirContents.indexOf(files.elementAt(i));
                    if (position >= 0) {
                        fileList.ensureIndexIsVisible(position);
                    }
                }
                               
            }
        }

        // Folders are only searched when no file matched exactly, so a file wins over a folder of
        // the same name.
        Vector files2 = currentLocation.getSubDirectories();

        for (int i = 0; i < files2.size(); i++) {
            // complete match
            if (FileSystem.equals(filename,  ((FileDetails) files2.elementAt(i)).getName())) {
                // return position in visable arraY
                int position = dirContents.indexOf(files2.elementAt(i));
                if (position >= 0) {
                    fileList.ensureIndexIsVisible(position);
                }
                setSelectedFile(((FileDetails) files2.elementAt(i)));
                return true;
            // partial match
            } else {
                String old = ((FileDetails) files2.elementAt(i)).getName();
                if (old.length() > filename.length()
                        && FileSystem.equals(old.substring(0, filename
                                        .length()), filename)) {
                    // return position in visable arraY
                    int position = dirContents.indexOf(files2.elementAt(i));
                    if (position >= 0) {
                        fileList.ensureIndexIsVisible(position);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clears the choice and new name and records CANCEL, so getSelectedFile returns null; hide
     * then dispose ends the blocking show in showOpenDialog.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        //      cancel
        // reset file so cancel boolean for calling src
        setSelectedFile(null);
        setNewFileName(null);
        // return cancel condition
        m_closeReason = CANCEL;
        m_returnUrl =null;
        // tidy up
        selectedFile = null;
        hide();
        dispose();
    }

    /**
     * Refuses a folder when folders are not selectable and a non-folder in DIRECTORIES_ONLY. A
     * chosen existing item closes with APPROVE and its URL. Otherwise only a non-OPEN dialog with
     * non-blank text closes, leaving getSelectedFile to build the URL from the stored name; in
     * OPEN with nothing chosen the click does nothing.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // if selected option if folder but options are not permitted then ignore
        if (((selectedFile instanceof CommonDir) && (!m_foldersSelectable))
                || ((m_mode == DIRECTORIES_ONLY) && (selectedFile != null)
                        && !(selectedFile instanceof CommonDir))) {
            return;
        } else {
            // ensure file exists
            if (getURL() != null) {
                // open
                m_closeReason = APPROVE;
                m_returnUrl = getURL();
                hide();
                dispose();
            } else {
                // create new file
                if (m_type != OPEN) {
                    setNewFileName(textFieldFileName.getText().trim());
                if (textFieldFileName.getText().trim().length() > 0) {
                        m_closeReason = APPROVE;
                    hide();
                    dispose();
                }
            }
        }
        }
    }

    /**
     * Clearing the selection first fires a list event with no selected value, which
     * fileListValueChanged ignores; at a folder with no parent nothing else happens.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        // deselect current item
        int [] temp = {};
        fileList.setSelectedIndices(temp);
        // if has a parent than go up a level
        if (currentLocation.getParentDir() != null) {
            changeCurrentDir(currentLocation.getParentDir());
        }
    }

    /**
     * A single click chooses the item and shows its name. A double click on a folder navigates
     * into it and blanks the name field; a double click on anything else approves it at once and
     * closes, without the folder or mode checks the approve button makes.
     */
    final void fileListMouseClicked(MouseEvent event) {
        FileDetails details = (FileDetails) fileList.getSelectedValue();
        if(details == null) {
            return;
        } else if (event.getClickCount() == 2) {
            if (details instanceof CommonDir) {
                // move to new current dir
                changeCurrentDir((CommonDir) details);
                // clear dialog field for new file input (relevant to open)
                textFieldFileName.setText("");
            } else {
                // for approve
                setSelectedFile(details);
                // deselect item
                int [] temp = {};
                fileList.setSelectedIndices(temp);
                // return approve condition
                m_closeReason = APPROVE;
                m_returnUrl = getURL();
                hide();
                dispose();
            }
        } else {
            textFieldFileName.setText(details.getName());
            setSelectedFile(details);
        }
    }

    /**
     * Not connected to any widget in initComponents.
     */
    private void textField3ActionPerformed(ActionEvent evt) {
    }

    /**
     * Enter in the name field. An exact match is approved unless it is a folder that is not
     * selectable, or a non-folder in DIRECTORIES_ONLY. With no match, OPEN marks the text red and
     * stays open, while other types store the text as the new name and close with APPROVE, so
     * getSelectedFile builds the URL from that name.
     */
    private void textFieldFileNameActionPerformed(ActionEvent evt) {
        if (validFileName())
        {
            // a folder is only approved when folders are selectable, a file only when files are
            if (((selectedFile instanceof CommonDir) && (!m_foldersSelectable))
                    || ((m_mode == DIRECTORIES_ONLY) && !(selectedFile instanceof CommonDir))) {
                return;
            }
            // open
            m_closeReason = APPROVE;
            m_returnUrl = getURL();
                hide();
                dispose();
        } else {
            setSelectedFile(null);
            if (m_type == OPEN) {
                // if not valid file name and proposed action is load then
                // display file name in red
                textFieldFileName.setForeground(Color.red);
            } else {
            	setNewFileName(textFieldFileName.getText().trim());
                m_closeReason = APPROVE;
                hide();
                dispose();
                
            }
        }
    }

    /** Closes the dialog without a selection */
    final void exitForm(WindowEvent evt) {

        // cancel selected
        setSelectedFile(null);
        // Clearing both the URL and the new name makes getSelectedFile return null whatever
        // m_closeReason holds, since neither the existing-item nor the new-name branch can produce
        // a URL.
        setNewFileName(null);
        // disposable
        hide();
        dispose();
        // tidy up
        selectedFile = null;
        url=null;
    }

    public static void main(String args[]) {
        // java.protocol.handler.pkgs is the standard property for locating URL stream handlers, so
        // the "tfap" URLs used by the dialog can resolve; the dialog is built and configured here
        // but not shown.
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        try {
            TFAPFileChooser cf = new TFAPFileChooser();
            cf.setFileSelectionMode(DIRECTORIES_ONLY);
        } catch (Exception e) {
            // On failure one more dialog is built with the default constructor.
            e.printStackTrace();
            TFAPFileChooser cff = new TFAPFileChooser();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField textFieldFileName;

    private javax.swing.JPanel panel1;
    private javax.swing.JPanel panel2;
    private javax.swing.JPanel panel13;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel panel12;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JComboBox filterComboBox;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JPanel panel3;
    private javax.swing.JPanel panel10;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel panel4;
    private javax.swing.JPanel panel5;
    private javax.swing.JButton openButton;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel45;
    private javax.swing.JPanel jPanel46;
    private javax.swing.JPanel panel6;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel37;
    private javax.swing.JPanel jPanel47;
    private javax.swing.JPanel jPanel48;
    private javax.swing.JPanel panel7;
    private javax.swing.JPanel panel9;
    private javax.swing.JButton jButton3;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel51;
    private javax.swing.JPanel jPanel52;
    private javax.swing.JPanel jPanel53;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JComboBox jComboBoxTop;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel54;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList fileList;
    // End of variables declaration//GEN-END:variables

}
