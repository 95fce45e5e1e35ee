/*
 * Keeps a user-editable list of new-file templates as an options tab, each an ExternProgBean with
 * a description, a command that holds the template location, and an icon. The Vector m_data is the
 * state every part shares: the TemplateList gets it at construction, loadXml fills it from the
 * stored "options.templates" setting or loadDefaultXML fills it with built-in entries, add,
 * removeSelected and the reset link change it, and apply writes it back as XML through toXML. The
 * constructor has to build the list before initComponents so the scroll pane can show it, and it
 * loads data before it installs the renderer and the selection listener. The new and edit buttons
 * hand this panel to EditTemplateBean, and addExternProgBean is the entry point for adding a
 * finished bean.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.settings.ConfigTab;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.XMLConst;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class Templates extends ConfigTab implements IOptionAction{

    /**
     * Entries in display order. The TemplateList receives this same Vector object, and code here
     * edits it directly and then calls updateUI to repaint.
     */
    Vector m_data = new Vector();
    TemplateList progList;
    /**
     * Set only when loadXml throws. apply checks it together with an empty list so that it does
     * not write an empty list over a setting it could not read.
     */
    private boolean m_loadFailed = false;




    public Templates() {
        // Created ahead of initComponents because the scroll pane built there takes this list as
        // its viewport straight afterwards.
        progList =  new TemplateList(m_data);
        progList.setFont(new Font("Default", Font.PLAIN, 11));
        initComponents();
        listScrollPane.setViewportView(progList);
        // A missing setting (null) falls back to the built-in defaults. loadXml appends to m_data
        // instead of replacing it, which works here because the Vector is still empty at this
        // point.
        loadXml(SettingsManager.getString("options.templates"));
        progList.setCellRenderer(new ListCellRenderer(){
            // Builds a new JLabel for each cell. A bean shows its description, a 16x16 icon and
            // its command as tooltip, and any other value shows its toString with blank.gif.
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {

                JLabel l = new JLabel();
                l.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
                l.setFont(new Font("Default", Font.PLAIN, 11));
                l.setMaximumSize(new Dimension(1000,13));
                if (value instanceof ExternProgBean){
                    ExternProgBean epb = (ExternProgBean)value;
                    l.setText(epb.getDesc());
                    ImageIcon ic;
                    // Concatenating with "" turns a null icon into the text "null", so startsWith
                    // below gets a string instead of throwing a NullPointerException.
                    String iconName = ""+epb.getIcon();
                    if(iconName.startsWith("classpath:///")){
                        try{
                            ic = new ImageIcon(new URL(iconName));
                        }catch(Exception e){
                            ic= new ImageIcon(iconName);
                        }
                    } else {
                        ic= new ImageIcon(iconName);
                    }
                    // Each icon is rescaled to 16x16, whatever the size of the source image.
                    l.setIcon(new ImageIcon(ic.getImage().getScaledInstance(16, 16,
                            Image.SCALE_SMOOTH)));
                    l.setToolTipText(epb.getCommand());
                } else {
                    l.setText(value.toString());
                    ImageIcon ic = new ImageIcon("blank.gif");
                    l.setIcon(new ImageIcon(ic.getImage().getScaledInstance(16, 16,
                            Image.SCALE_SMOOTH)));

                }


                // Only the selected cell is made opaque with a dark blue background. Unselected
                // labels stay transparent, so the list's own background shows through them.
                if (isSelected) {
                    l.setOpaque(true);
                    l.setBackground(new Color(13, 54, 116));
                    l.setForeground(Color.white);
                } else {
                    l.setForeground(Color.black);
                }
                return l;
            }
        });
        progList.addListSelectionListener(new ListSelectionListener(){
            // Edit needs exactly one selected row because editSelected works on a single value,
            // while remove accepts any non-empty selection.
            public void valueChanged(ListSelectionEvent e) {
                if (progList.getSelectedIndices() != null &&
                    progList.getSelectedIndices().length == 1)
                    {
                    editApp.setEnabled(true);
                } else {
                    editApp.setEnabled(false);
                }
                if (progList.getSelectedIndices().length > 0) {
                    removeApp.setEnabled(true);
                } else {
                    removeApp.setEnabled(false);
                }

                // jPanel5 holds the panel that contains the buttons, so refreshing it redraws
                // their new enabled states.
                jPanel5.updateUI();
            }

        });

    }

    /**
     * Opens the editor on the first selected entry. With no selection getSelectedValue returns
     * null and nothing happens. The cast assumes every list value is an ExternProgBean.
     */
    public void editSelected(){
        Object o = progList.getSelectedValue();
        if (o  == null){
            return;
        }
       new EditTemplateBean(this,(ExternProgBean)o);
    }

        /**
         * Gives the bean the smallest non-negative id that no entry in m_data has, then appends
         * it. Each pass raises the candidate on every match, and passes repeat until one finds no
         * match. For ids [1, 0], the first pass moves 0 to 1, the second moves 1 to 2 and the
         * third finds nothing, so 2 is used.
         */
        public void add(Object o){
            ExternProgBean epb = (ExternProgBean)o;
            int i = 0;
            boolean done;
            do {
                done = false;
                for (int j = 0 ; j < m_data.size() ; j++){
                    if (((ExternProgBean)m_data.elementAt(j)).getId() == i ) {
                        i++;
                        done = true;
                    }
                }
            } while (done == true) ;
            epb.setId(i);
            m_data.add(o);
        }


        public void removeSelected(){
            // Values are captured before the selection is cleared, because clearing first would
            // leave nothing to remove. Clearing also fires the selection listener, which disables
            // edit and remove.
            Object[] elems = progList.getSelectedValues();
            progList.setSelectedIndices(new int[0]);
            System.out.println("prog list removing"+elems.length);
            for (int i = 0 ; i < elems.length ; i++ ){
                // Vector.remove(Object) drops the first element equal to the value, so each
                // selected value costs one call.
                m_data.remove(elems[i]);
                System.out.println("removed from list"+elems[i]);
            }
            updateUI();
        }

        /**
         * Wraps each bean's own XML, in list order, in a single APP_LIST element. An empty list
         * gives just the open and close tags, which loadXml reads back as an empty list.
         */
        public String toXML() {
            String out = "<"+XMLConst.APP_LIST+">";
            for (int i = 0 ; i< m_data.size();i++){
                ExternProgBean epb = (ExternProgBean)m_data.elementAt(i);
                out += epb.toXML();
            }
            out += "</"+XMLConst.APP_LIST+">";
            return out;
        }

    /**
     * add assigns the id, then the new entry is selected and scrolled into view, and updateUI
     * repaints the list so the appended row appears.
     */
    public void addExternProgBean( ExternProgBean epb ) {
        add(epb);
        progList.setSelectedValue(epb,true);
        progList.updateUI();
    }

        public void apply(){
            // After a failed load with nothing added since, saving would replace the unreadable
            // stored setting with an empty list, so it is left untouched. Once the list holds any
            // entry, it is saved as usual.
            if (m_loadFailed && m_data.isEmpty()) {
                return;
            }
            System.out.println("saving...\n"+toXML());
            SettingsManager.setString("options.templates",toXML());
        }
        public void updateEnvironment(){
        }
        public String getName(){
            // The tab title is looked up from the resources under KEY.
            return ResourceManager.getString(Templates.class,Templates.KEY);
        }
        public javax.swing.ImageIcon getIcon(){
            System.out.println(new File("l").getAbsolutePath());
            return new javax.swing.ImageIcon(getClass().getResource( "/com/hp/mwlabs/tools/pacman/resources/images/pacmanico.gif"));
        }
        public void setDefaults(){
        }
        public void loadDefaultXML(){
            // Clears m_data first, so a reset replaces the current entries instead of adding to
            // them. Nothing reaches the settings until apply runs.
            m_data.removeAllElements();
                   // Ids here are set directly rather than through add. A later add scans them and
                   // picks the smallest unused value, which is 6 for this set of entries.
                   ExternProgBean epb;
                   epb = new ExternProgBean();
                   epb.setId(0);
                   epb.setDesc("META-INF/ejb-jar.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/ejb-jar.xml");
                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/EJB_JAR.gif");
                   m_data.add(epb);
                   //WEB
                   epb = new ExternProgBean();
                   epb.setId(1);
                   epb.setDesc("WEB-INF/web.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/web.xml");

                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/NORMAL_WAR.gif");
                   m_data.add(epb);
                   //EAR
                   epb = new ExternProgBean();
                   epb.setId(2);
                   epb.setDesc("META-INF/application.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/application.xml");
                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/NORMAL_EAR.gif");
                   m_data.add(epb);
                   //RAR
                   epb = new ExternProgBean();
                   epb.setId(3);
                   epb.setDesc("META-INF/ra.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/ra.xml");
                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/NORMAL_RAR.gif");
                   m_data.add(epb);
                   //JAR
                   epb = new ExternProgBean();
                   epb.setId(4);
                   epb.setDesc("META-INF/application-client.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/application-client.xml");
                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/APPCLIENT_JAR.gif");
                   m_data.add(epb);

                   //TAGLIB_JAR
                   epb = new ExternProgBean();
                   epb.setId(4);
                   epb.setDesc("META-INF/taglib.tld");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/taglib.tld");
                   epb.setIcon("classpath:///com/hp/mwlabs/tools/pacman/resources/images/browsericons/TAGLIB_JAR.gif");
                   m_data.add(epb);

                   //MANIFEST
                   epb = new ExternProgBean();
                   epb.setId(5);
                   epb.setDesc("META-INF/MANIFEST.MF");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/MANIFEST.MF");
                   epb.setIcon("");
                   m_data.add(epb);

                   epb = new ExternProgBean();
                   epb.setId(5);
                   epb.setDesc("META-INF/hp-ejb-jar.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/hp-ejb-jar.xml");
                   epb.setIcon("");
                   m_data.add(epb);

                   epb = new ExternProgBean();
                   epb.setId(5);
                   epb.setDesc("META-INF/hp-web.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/hp-web.xml");
                   epb.setIcon("");
                   m_data.add(epb);

                   epb = new ExternProgBean();
                   epb.setId(5);
                   epb.setDesc("META-INF/hp-application-client.xml");
                   epb.setCommand("classpath:///com/hp/mwlabs/tools/pacman/resources/templates/hp-application-client.xml");
                   epb.setIcon("");
                   m_data.add(epb);
        }

        /**
         * Parses the stored string into beans and appends them to m_data. A null string means no
         * setting was stored, and the defaults are loaded instead.
         */
        public void loadXml(String s){
            if ( s == null) {
                loadDefaultXML();
                return;
            }

           try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            // This is a parser-specific attribute. A JAXP factory that does not recognise it
            // throws IllegalArgumentException, which the catch below treats as a failed load.
            factory.setAttribute("http://apache.org/xml/features/allow-java-encodings",new Boolean(true));
            // stored settings never carry a DOCTYPE, so refuse one to keep external entities out
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder=factory.newDocumentBuilder();
            StringReader reader = new StringReader(s);
            org.w3c.dom.Node node = builder.parse(new InputSource(reader)).getDocumentElement();
            ExternProgBean epb;
            // A document whose root is not APP_LIST adds nothing and does not set the failure
            // flag, so apply will later save an empty list over it.
            if (node.getNodeName().equals(XMLConst.APP_LIST)){
                org.w3c.dom.NodeList appList = node.getChildNodes();
                for (int i = 0 ; i < appList.getLength() ; i++){
                    org.w3c.dom.Node n = appList.item(i);
                    // Only EXT_PROG_BEAN children become beans. Whitespace text nodes and any
                    // other elements between them are skipped.
                    if (n.getNodeName().equals(XMLConst.EXT_PROG_BEAN)){
                        epb = new ExternProgBean();
                        epb.loadXml(n);
                        m_data.add(epb);
                    }
                }
            }
            } catch (Exception ex){
                // Beans added before the exception stay in m_data. The flag only stops apply from
                // saving while the list is empty.
                m_loadFailed = true;
                ex.printStackTrace();
        }
        }

    /**
     * Lays out the tab with a bold title on top. Below it sits a one-row grid with the explanatory
     * text and reset link on the left and the list with its buttons on the right.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        resetLabel = new JLabel();
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jPanel9 = new JPanel();
        newApp = new JButton();
        editApp = new JButton();
        removeApp = new JButton();
        listScrollPane = new JScrollPane();

        setLayout(new BorderLayout());

        jLabel1.setText(ResourceManager.getString(Templates.class,"Customize_New_File_Templates"));
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setFont(new Font("Default", Font.BOLD, 12));
        jLabel1.setAlignmentX(Component.CENTER_ALIGNMENT);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        add(jLabel1, BorderLayout.NORTH);

        // GridLayout(1, 0) gives one row with one column per child, here jPanel4 and jPanel5.
        jPanel2.setLayout(new GridLayout(1, 0));

        jPanel4.setLayout(new GridBagLayout());

        jLabel2.setText(ResourceManager.getString(Templates.class,"Here_you_can_customize_your_"));
        jLabel2.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 8;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        jPanel4.add(jLabel2, gridBagConstraints3);

        jLabel3.setText(ResourceManager.getString(Templates.class,"New_File_dialog_box_by_allowing"));
        jLabel3.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 9;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        jPanel4.add(jLabel3, gridBagConstraints5);

        jLabel5.setText(ResourceManager.getString(Templates.class,"new_files_to_be_created_using"));
        jLabel5.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 10;
        gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
        jPanel4.add(jLabel5, gridBagConstraints51);

        jLabel6.setText(ResourceManager.getString(Templates.class,"your_own_file_templates."));
        jLabel6.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 11;
        gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
        jPanel4.add(jLabel6, gridBagConstraints52);
        GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = 0;
        gridBagConstraints0.gridheight = 7;
        gridBagConstraints0.fill = GridBagConstraints.VERTICAL;
        jPanel4.add(jLabel7, gridBagConstraints0);

        resetLabel.setText(ResourceManager.getString(Templates.class,"Reset_default"));
        resetLabel.setToolTipText("");
        resetLabel.setFont(new Font("Default", Font.PLAIN, 11));
        resetLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        resetLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                resetLabelMouseClicked(e);
            }
            @Override
            public void mouseExited(MouseEvent e) {
                resetLabelMouseExited(e);
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                resetLabelMouseEntered(e);
            }
        });
        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 12;
        // The 20-pixel top inset sets the reset link apart from the description lines in rows 8 to
        // 11 above it.
        gridBagConstraints53.insets = new Insets(20, 0, 0, 0);
        jPanel4.add(resetLabel, gridBagConstraints53);

        jPanel2.add(jPanel4);

        // With a fixed row count, GridLayout derives the columns from the number of children.
        // Since only jPanel1 is added, it fills the whole panel.
        jPanel5.setLayout(new GridLayout(1, 2));

        jPanel1.setLayout(new BorderLayout());

        jPanel1.setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));
        jPanel3.setLayout(new GridBagLayout());

        newApp.setFont(new Font("Default", Font.PLAIN, 11));
        newApp.setText(ResourceManager.getString(Templates.class,"new"));
        newApp.setMargin(new Insets(1, 4, 1, 4));
        newApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newAppActionPerformed(evt);
            }
        });

        // The three buttons share jPanel9, which is placed in jPanel3 along the bottom of the list
        // area.
        jPanel9.add(newApp);

        editApp.setFont(new Font("Default", Font.PLAIN, 11));
        editApp.setText(ResourceManager.getString(Templates.class,"edit"));
        editApp.setMargin(new Insets(1, 4, 1, 4));
        editApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editAppActionPerformed(evt);
            }
        });

        jPanel9.add(editApp);

        removeApp.setFont(new Font("Default", Font.PLAIN, 11));
        removeApp.setText(ResourceManager.getString(Templates.class,"remove"));
        removeApp.setMargin(new Insets(1, 4, 1, 4));
        removeApp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAppActionPerformed(evt);
            }
        });

        jPanel9.add(removeApp);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        jPanel3.add(jPanel9, gridBagConstraints6);

        jPanel1.add(jPanel3, BorderLayout.SOUTH);

        listScrollPane.setMinimumSize(new Dimension(22, 220));

        listScrollPane.setFont(new Font("Default", Font.PLAIN, 11));
        jPanel1.add(listScrollPane, BorderLayout.CENTER);

        jPanel5.add(jPanel1);

        jPanel2.add(jPanel5);

        add(jPanel2, BorderLayout.CENTER);

    }

    /**
     * The reset changes only the in-memory list, and apply writes it to the settings.
     */
    final void resetLabelMouseClicked(MouseEvent e) {
        loadDefaultXML();
        progList.updateUI();
    }

    /**
     * Hover colouring: the link turns dark blue while the pointer is over it and black again once
     * the pointer leaves.
     */
    final void resetLabelMouseExited(MouseEvent e) {
        resetLabel.setForeground(Color.black);
        resetLabel.repaint();
    }

    final void resetLabelMouseEntered(MouseEvent e) {
        resetLabel.setForeground(Color.blue.darker());
        resetLabel.repaint();
    }


    private void editAppActionPerformed(ActionEvent evt) {
        editSelected();
    }


    /**
     * JList.getSelectedValues returns an empty array rather than null when nothing is selected,
     * and in that case removeSelected removes nothing.
     */
    private void removeAppActionPerformed(ActionEvent evt) {
        System.out.println("remove app act perf");
        if (progList.getSelectedValues() == null ) return;
        removeSelected();
        updateUI();
    }


    /**
     * Opens the editor with only this panel and no bean, which is the path for creating a new
     * entry.
     */
    private void newAppActionPerformed(ActionEvent evt) {
        progList.updateUI();
        new EditTemplateBean(this);
    }


    private JPanel jPanel4;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JButton newApp;
    private JButton editApp;
    private JButton removeApp;
    private JLabel resetLabel;
    private JLabel jLabel7;
    private JPanel jPanel9;
    private JScrollPane listScrollPane;
    private JPanel jPanel5;
    private JPanel jPanel2;
    private JLabel jLabel1;
    // End of variables declaration

    public Vector getData() {
        return m_data;
    }


    /**
     * Resource key that getName uses to look up the tab title.
     */
    private static final String KEY = "Templates";
}
