/*
 * Shows a startup dialog with a banner image, the version and build date, and one tip at a time
 * from a resource bundle, which the Next button cycles through. The tip index is a static field.
 * It is read from the stored setting when the class loads, advanced by Next with wrap-around, and
 * written back along with the show-on-startup checkbox whenever the dialog is closed by its Close
 * button or by the window frame. Callers open the dialog through showSplash, which obeys that
 * stored flag, or through forceShowSplash, which ignores it.
 */
package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class SplashDialog extends javax.swing.JDialog {
 /**
  * Tip texts in the order the bundle's getKeys enumeration yields them; m_tipNo is an index into
  * this list.
  */
 Vector m_tips = new Vector();
 Enumeration m_enum;
 /**
  * Static, so it is shared by every SplashDialog in the process and keeps its value between
  * openings; the static block below sets it from settings once, when the class loads.
  */
 static int m_tipNo = 0;
    static 
    {   
        String t = SettingsManager.getString("splashDialog.tip");
        try {
            // A missing or non-numeric stored value makes the Integer constructor throw, and the
            // catch falls back to the first tip.
            m_tipNo = new Integer(t).intValue();
        } catch(Exception e) {        
            m_tipNo = 0;
        }
    }

    
   /**
    * Opens the dialog even when the user has turned off the startup display; because the dialog is
    * modal, show() blocks until it closes. Calling setSize after construction replaces the size
    * that pack() chose.
    */
   public static void forceShowSplash()
    {
        SplashDialog d = new SplashDialog(MessageFactory.getMainFrame(), true);
        d.setSize(520, 410);
        SettingsManager.globalCenterWindow(d);
        d.show();
    }

    public static void showSplash()
    {
        // An unset flag counts as true, so the splash appears on the first run; new Boolean gives
        // true only for the text true in any letter case, so any other stored value hides the
        // splash.
        String val = SettingsManager.getString("splashDialog.show");
        if(val==null)
        {
            val="true";
        }
        
        Boolean bShow = new Boolean(val);
        
        if(bShow.booleanValue())
        {
            SplashDialog d = new SplashDialog(MessageFactory.getMainFrame(), true);
            d.setSize(510, 420);
        SettingsManager.globalCenterWindow(d);
            d.show();
        }
    
    }
   
    /** Creates new form SplashDialog */
    public SplashDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
         // initComponents must run first, because the icon call, initTips and initVersion write
         // into components it creates; they replace the placeholder texts it sets.
         initComponents ();
        jLabelSplash.setIcon(ResourceManager.getImageIcon("radpak.gif"));
        initTips();
        initVersion();
        // getBundle and getString are outside any try here, so a missing SplashVersion bundle or
        // Version key makes the constructor throw MissingResourceException.
        ResourceBundle b = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/dialogs/SplashVersion");
        setTitle(b.getString("Version"));
    }
    
    public void initTips()
    {
        
        ResourceBundle b = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/dialogs/SplashTips");
        m_enum = b.getKeys();
        String key;
        while(m_enum.hasMoreElements())
        {
            key = (String)m_enum.nextElement();
            m_tips.add(b.getString(key));
        }
        
        // Resets a stored index that is past the end of the list; for example, a saved 7 with 5
        // tips becomes 0.
        if(m_tipNo>=m_tips.size())
        {
            m_tipNo = 0;
        }
        // Needs at least one tip, because with an empty bundle elementAt(0) throws
        // ArrayIndexOutOfBoundsException.
        jTextPaneTip.setText((String)m_tips.elementAt(m_tipNo));
    }
    
    public void initVersion()
    {
        ResourceBundle b = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/dialogs/SplashVersion");
        // Only the key lookups are guarded. A missing Version or Date key prints a stack trace and
        // leaves the placeholder label text from initComponents in place.
        try
        {
            jLabelVersion.setText(b.getString("Version"));
            jLabelDate.setText(b.getString("Date"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the layout. The image label fills the centre of the content pane. The south strip
     * holds the tip pane in its centre and, on its east side, a grid with version, date and
     * checkbox rows above the Next and Close buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelNorth = new javax.swing.JPanel();
        jLabelSplash = new javax.swing.JLabel();
        jPanelSouth = new javax.swing.JPanel();
        jPanelSE = new javax.swing.JPanel();
        jPanelSESouth = new javax.swing.JPanel();
        jButtonNext = new javax.swing.JButton();
        jPanelSENorth = new javax.swing.JPanel();
        jLabelVersion = new javax.swing.JLabel();
        jLabelDate = new javax.swing.JLabel();
        jCheckBoxShow = new javax.swing.JCheckBox();
        jButtonOK = new javax.swing.JButton();
        jScrollPaneTip = new javax.swing.JScrollPane();
        jTextAreaTip1 = new javax.swing.JTextArea();
        jTextPaneTip = new javax.swing.JTextPane();

        // Closing through the window frame goes through closeDialog, which saves the same settings
        // as the Close button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanelNorth.setLayout(new java.awt.BorderLayout());

        jLabelSplash.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabelSplash.setBorder(new javax.swing.border.LineBorder(java.awt.Color.gray));
        jLabelSplash.setHorizontalTextPosition(javax.swing.JLabel.CENTER);
        jPanelNorth.add(jLabelSplash, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelNorth, java.awt.BorderLayout.CENTER);

        jPanelSouth.setLayout(new java.awt.BorderLayout());

        jPanelSE.setLayout(new java.awt.GridBagLayout());

        jPanelSE.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 3, 1, 1)));
        jButtonNext.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        jButtonNext.setText(ResourceManager.getString(SplashDialog.class,"Next_Tip"));
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });

        jPanelSESouth.add(jButtonNext);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanelSE.add(jPanelSESouth, gridBagConstraints1);

        jPanelSENorth.setLayout(new java.awt.GridBagLayout());

        jPanelSENorth.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 5, 1, 1)));
        jLabelVersion.setText(ResourceManager.getString(SplashDialog.class,"RadPak_Version"));
        jLabelVersion.setForeground(java.awt.Color.black);
        jLabelVersion.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;
        jPanelSENorth.add(jLabelVersion, gridBagConstraints2);

        jLabelDate.setText(ResourceManager.getString(SplashDialog.class,"Build_Date"));
        jLabelDate.setForeground(java.awt.Color.black);
        jLabelDate.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 1.0;
        jPanelSENorth.add(jLabelDate, gridBagConstraints3);

        // Starts checked whatever the stored flag says, so closing a dialog opened by
        // forceShowSplash stores true unless the user unchecks the box.
        jCheckBoxShow.setSelected(true);
        jCheckBoxShow.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        jCheckBoxShow.setText(ResourceManager.getString(SplashDialog.class,"Show_on_Startup"));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        jPanelSENorth.add(jCheckBoxShow, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 3;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.ipadx = 19;
        gridBagConstraints5.insets = new java.awt.Insets(0, 3, 0, 0);
        gridBagConstraints5.weighty = 1.0;
        jPanelSE.add(jPanelSENorth, gridBagConstraints5);

        jButtonOK.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        jButtonOK.setText("Close");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 4;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.ipadx = 6;
        jPanelSE.add(jButtonOK, gridBagConstraints6);

        jPanelSouth.add(jPanelSE, java.awt.BorderLayout.EAST);

        jTextAreaTip1.setLineWrap(true);
        jTextAreaTip1.setEditable(false);
        jTextAreaTip1.setColumns(40);
        jTextAreaTip1.setRows(5);
        jTextAreaTip1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        jTextAreaTip1.setBorder(new javax.swing.border.LineBorder(java.awt.Color.gray));
        jTextAreaTip1.setMaximumSize(new java.awt.Dimension(300, Integer.MAX_VALUE));
        jScrollPaneTip.setViewportView(jTextAreaTip1);

        jTextPaneTip.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        jTextPaneTip.setText(ResourceManager.getString(SplashDialog.class,"This_is_a_tip"));
        // jTextPaneTip is the pane that initTips and the Next button write into.
        jScrollPaneTip.setViewportView(jTextPaneTip);

        jPanelSouth.add(jScrollPaneTip, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelSouth, java.awt.BorderLayout.SOUTH);

        // pack() sizes the dialog to fit these components; the static helpers and main then resize
        // it.
        pack();
    }//GEN-END:initComponents

    final void formWindowOpened(java.awt.event.WindowEvent e) {//GEN-FIRST:event_formWindowOpened
        // Gives keyboard focus to the Close button once the window has opened.
        jButtonOK.requestFocus();
    
    }//GEN-LAST:event_formWindowOpened

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        // Saves both values as strings: the flag that showSplash reads, and the index that the
        // static block reads at the next class load, so the next session opens on the tip shown
        // now.
        SettingsManager.setString("splashDialog.show", jCheckBoxShow.isSelected() + "");
        SettingsManager.setString("splashDialog.tip", m_tipNo + "");
        this.setVisible (false);
        this.dispose ();    
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        // Advances with wrap-around: with 5 tips, index 4 becomes 5, fails the bound check and
        // goes back to 0.
        m_tipNo++;
        
        if(m_tipNo>=m_tips.size())
        {
            m_tipNo = 0;
        }
        jTextPaneTip.setText((String)m_tips.elementAt(m_tipNo));
        jTextPaneTip.repaint();
    }//GEN-LAST:event_jButtonNextActionPerformed

    /** Closes the dialog */
    final void closeDialog (java.awt.event.WindowEvent evt) {
        // Same saving as the Close button, so dismissing the dialog through the window frame keeps
        // the checkbox state and the tip position.
        SettingsManager.setString("splashDialog.show", jCheckBoxShow.isSelected() + "");
        SettingsManager.setString("splashDialog.tip", m_tipNo + "");
        setVisible (false);
        dispose ();
    }
    
    
    /**
     * Standalone preview on a throwaway frame; it skips the stored flag and the size set by the
     * static helpers.
     */
    public static void main(String args[])
    {
        JFrame f = new JFrame();
        f.setSize (609, 420);
        
        SplashDialog d = new SplashDialog(f,true);
        d.setBounds(50, 50, 508, 365);
        d.show();
    }
    
    
    private JPanel jPanelNorth;
    private JLabel jLabelSplash;
    private JPanel jPanelSouth;
    private JPanel jPanelSE;
    private JPanel jPanelSESouth;
    private JButton jButtonNext;
    private JPanel jPanelSENorth;
    private JLabel jLabelVersion;
    private JLabel jLabelDate;
    private JCheckBox jCheckBoxShow;
    private JButton jButtonOK;
    private JScrollPane jScrollPaneTip;
    private JTextArea jTextAreaTip1;
    private JTextPane jTextPaneTip;

}
