/*
 * Options tab for the HTTP proxy host and port. The constructor fills each field from the stored
 * setting, falling back to the JVM system property and then to an empty string. updateEnvironment
 * copies both fields into the system properties. apply does that first, then stores each non-empty
 * field as a setting and removes the setting when a field is empty.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import javax.swing.JPanel;

public class Connections extends JPanel implements IOptionAction
{
    /** Creates new form Connections */
    public Connections()
    {
        this.initComponents();
        this.setName(ResourceManager.getString(this, "PanelName"));

        // Lookup order is stored setting, then system property, then empty. Example: no stored
        // port and the system property set to 8080 gives a port field showing 8080.
        String httpproxyHost = com.hp.mwlabs.tools.pacman.util.
            SettingsManager.getString("http.proxyHost");
        if(httpproxyHost == null) httpproxyHost = System.getProperty(
            "http.proxyHost");
        if(httpproxyHost == null) httpproxyHost = "";
        this.jTextFieldhttpproxyHost.setText(httpproxyHost);

        String httpproxyPort = com.hp.mwlabs.tools.pacman.util.
            SettingsManager.getString("http.proxyPort");
        if(httpproxyPort == null) httpproxyPort = System.getProperty(
            "http.proxyPort");
        if(httpproxyPort == null) httpproxyPort = "";
        this.jTextFieldhttpproxyPort.setText(httpproxyPort);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jLabelhttpproxyHost = new javax.swing.JLabel();
        jTextFieldhttpproxyHost = new javax.swing.JTextField();
        jLabelhttpproxyPort = new javax.swing.JLabel();
        jTextFieldhttpproxyPort = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jTextPane1 = new javax.swing.JTextPane();

        // Grid rows: row 0 holds the help text across three columns; rows 1 and 2 hold a label in
        // column 0 and its field from column 2 to the end.
        setLayout(new java.awt.GridBagLayout());

        jLabelhttpproxyHost.setText(ResourceManager.getString(Connections.class, "HTTP_Proxy_Host:"));
        jLabelhttpproxyHost.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(10, 20, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabelhttpproxyHost, gridBagConstraints1);

        jTextFieldhttpproxyHost.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        // Placeholder text, replaced by the constructor right after initComponents returns.
        jTextFieldhttpproxyHost.setText("jTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 125;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new java.awt.Insets(0, 6, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jTextFieldhttpproxyHost, gridBagConstraints1);

        jLabelhttpproxyPort.setText(ResourceManager.getString(Connections.class, "HTTP_Proxy_Port:"));
        jLabelhttpproxyPort.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 20, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabelhttpproxyPort, gridBagConstraints1);

        jTextFieldhttpproxyPort.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jTextFieldhttpproxyPort.setText("jTextField2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.ipadx = 125;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new java.awt.Insets(0, 6, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jTextFieldhttpproxyPort, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Read-only and transparent, so the help text reads as a label on the panel background.
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jTextPane1.setText(ResourceManager.getString(Connections.class, "Simple_Help"));
        jTextPane1.setOpaque(false);
        jPanel1.add(jTextPane1, java.awt.BorderLayout.NORTH);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jPanel1, gridBagConstraints2);

    }//GEN-END:initComponents

    /**
     * An empty field sets the property to an empty string; it does not clear the property.
     */
    public void updateEnvironment()
    {
        if(this.jTextFieldhttpproxyHost.getText() != null)
            System.setProperty("http.proxyHost",
                this.jTextFieldhttpproxyHost.getText());
        if(this.jTextFieldhttpproxyPort.getText() != null)
            System.setProperty("http.proxyPort",
                this.jTextFieldhttpproxyPort.getText());
    }

    private javax.swing.JLabel jLabelhttpproxyHost;

    private javax.swing.JTextField jTextFieldhttpproxyHost;

    private javax.swing.JLabel jLabelhttpproxyPort;

    private javax.swing.JTextField jTextFieldhttpproxyPort;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JTextPane jTextPane1;

    /**
     * Updates the system properties before saving, so the running JVM and the stored settings
     * agree. After clearing the host field and applying, the setting is removed and the property
     * is an empty string, so the next time the tab opens the field shows empty.
     */
    public void apply()
    {
        this.updateEnvironment();
        if(this.jTextFieldhttpproxyHost.getText() != null && this.
           jTextFieldhttpproxyHost.getText().length() != 0)
            com.hp.mwlabs.tools.pacman.util.SettingsManager.setString(
                "http.proxyHost",this.
                jTextFieldhttpproxyHost.getText());
        else com.hp.mwlabs.tools.pacman.util.SettingsManager.
            removeSetting("http.proxyHost");
        // The port is stored as entered; nothing checks that it is a number.
        if(this.jTextFieldhttpproxyPort.getText() != null && this.
           jTextFieldhttpproxyPort.getText().length() != 0)
            com.hp.mwlabs.tools.pacman.util.SettingsManager.setString(
                "http.proxyPort",this.
                jTextFieldhttpproxyPort.getText());
        else com.hp.mwlabs.tools.pacman.util.SettingsManager.
            removeSetting("http.proxyPort");
    }
}
