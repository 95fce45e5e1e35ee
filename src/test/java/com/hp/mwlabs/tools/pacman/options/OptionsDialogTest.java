/*
 * Drives the options dialog end to end. Each test gets a fresh dialog from SettingsManager, walks
 * its component tree to reach a tab and its controls, and edits them as a user would. It then
 * presses OK, Apply or Cancel and checks what the settings, the server.hosts file under the
 * temporary home, the system properties or FileDetailsFactory report. All tests share one
 * temporary home and one settings store, loaded once before any test runs. Anything one test saves
 * is therefore still there for the next; the cleared-port test removes its server again in a
 * finally block.
 */
package com.hp.mwlabs.tools.pacman.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Connections;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Datasources;
import com.hp.mwlabs.tools.pacman.options.optionpanels.ServerProperties;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Servers;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExtensionBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.util.FileDetailsFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drives File > Options as the menu item does: a fresh dialog, its tabs, OK, Apply and Cancel. */
public class OptionsDialogTest {
    /**
     * The temporary folder that stands in as user.home; the server hosts file is read back from
     * its radpak subfolder.
     */
    private static File home;

    /**
     * user.home must point at the new folder before SettingsManager.load runs, so that settings
     * and the radpak files are read from and written under it.
     */
    @BeforeClass
    public static void loadSettings() throws Exception {
        home = Files.createTempDirectory("options-home").toFile();
        System.setProperty("user.home", home.getPath());
        SettingsManager.load();
    }

    /**
     * Cancelling first drops the dialog left by an earlier step, so the next dialog shows what OK
     * or Apply last stored and not edits still pending in the old one; the Cancel check in the
     * connections test depends on this.
     */
    private static OptionsDialog openDialog() {
        SettingsManager.cancelOptionsDialog();
        return SettingsManager.getOptionsDialog();
    }

    /**
     * Depth-first search that returns the first match in component order, or null. A non-null text
     * is compared against AbstractButton.getText on the matched component, so text must be null
     * unless type is a button class.
     */
    private static Component find(Container parent, Class type, String text) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
                return c;
            // Children are searched before the next sibling, so a control in an earlier tab or
            // panel wins over a later one of the same type.
            if (c instanceof Container) {
                Component found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * If no button has that text, find returns null and the cast call throws, which fails the test
     * at this point.
     */
    private static void click(Container parent, String text) {
        ((JButton) find(parent, JButton.class, text)).doClick();
    }

    /**
     * After New the table holds two rows: the server that was already listed at row 0 and the new
     * one at row 1. This is why the file is expected to hold two entries.
     */
    @Test
    public void serversTabWritesServerHostsAndTheNextStartReadsThem() throws Exception {
        OptionsDialog dialog = openDialog();
        Servers servers = (Servers) find(dialog, Servers.class, null);
        click(servers, "New");
        JTable table = (JTable) find(servers, JTable.class, null);
        // The name is set directly in the model, while the host is typed into an open cell editor
        // on the next lines.
        table.setValueAt("myserver", 1, 0);
        // the host cell is still being edited when OK is pressed
        table.editCellAt(1, 1);
        ((JTextField) table.getEditorComponent()).setText("127.0.0.1");
        click(dialog, "OK");

        Properties hosts = new Properties();
        hosts.load(new FileInputStream(new File(home, "radpak/server.hosts")));
        // The stored value joins host, port and description with '#': the typed host, then the
        // port 2000 and the description the New row started with.
        assertEquals("127.0.0.1#2000#*:name=kernel.j2ee-partition,type=as.j2ee", hosts.getProperty("myserver"));
        assertEquals(2, hosts.size());

        dialog = openDialog();
        table = (JTable) find(dialog, JTable.class, null);
        assertEquals(2, table.getRowCount());
        // The reloaded table's row order is not assumed; the row is picked by the name in column
        // 0.
        int row = "myserver".equals(table.getValueAt(0, 0)) ? 0 : 1;
        table.setRowSelectionInterval(row, row);
        click(dialog, "Delete");
        // Apply alone rewrites the hosts file, leaving only the server that was there before.
        click(dialog, "Apply");
        hosts = new Properties();
        hosts.load(new FileInputStream(new File(home, "radpak/server.hosts")));
        assertNull(hosts.getProperty("myserver"));
        assertEquals(1, hosts.size());
    }

    /** A server whose port cell was cleared keeps an empty port, in the tab and for deploying. */
    @Test
    public void clearedPortStaysEmpty() throws Exception {
        OptionsDialog dialog = openDialog();
        Servers servers = (Servers) find(dialog, Servers.class, null);
        click(servers, "New");
        JTable table = (JTable) find(servers, JTable.class, null);
        // New appends, so the added server is the last row.
        int row = table.getRowCount() - 1;
        table.setValueAt("noport", row, 0);
        table.setValueAt("127.0.0.1", row, 1);
        // An empty string clears the port cell.
        table.setValueAt("", row, 2);
        click(dialog, "OK");

        dialog = openDialog();
        table = (JTable) find(dialog, JTable.class, null);
        // Scans down to the row named noport; if the row were missing, the scan would run past the
        // end and getValueAt would throw.
        for (row = 0; !"noport".equals(table.getValueAt(row, 0)); row++);
        try {
            assertEquals("127.0.0.1", table.getValueAt(row, 1));
            assertEquals("", table.getValueAt(row, 2));
            assertEquals("*:name=kernel.j2ee-partition,type=as.j2ee", table.getValueAt(row, 3));
            // A separate ServerProperties read from disk is what deploying uses, so this checks
            // the stored form and not just the table.
            ServerProperties hosts = new ServerProperties();
            hosts.loadServers();
            // The empty port survives the round trip and is not replaced by the 2000 that New
            // fills in.
            assertEquals("", hosts.getServerDescription("noport").getDeploymentPort());
            assertEquals("*:name=kernel.j2ee-partition,type=as.j2ee", hosts.getServerDescription("noport").getServerDescription());
        } finally {
            // Deleting in finally removes the server even when an assertion fails, so the host
            // count checked by the other server test is not disturbed.
            table.setRowSelectionInterval(row, row);
            click(dialog, "Delete");
            click(dialog, "OK");
        }
    }

    /**
     * Registers one program and one extension group matching *.txt that offers it, then checks the
     * Open With items built for file names.
     */
    @Test
    public void externAppsMappingIsWhatOpenWithOffers() {
        OptionsDialog dialog = openDialog();
        ExternalAppsConfig apps = (ExternalAppsConfig) find(dialog, ExternalAppsConfig.class, null);
        ExternProgBean editor = new ExternProgBean();
        editor.setDesc("Editor");
        editor.setCommand("/usr/bin/editor");
        // The program must be known to the tab as well as being attached to the extension group
        // below.
        apps.addExternProgBean(editor);
        ExtensionBean text = new ExtensionBean("Text");
        text.getExtensions().add("*.txt");
        text.addProg(editor);
        apps.addExtensionBean(text);
        click(dialog, "OK");

        // Each item carries the program's description as its text and its command as its action
        // command.
        Vector items = FileDetailsFactory.getOpenWithItems(file("notes.txt"));
        assertEquals(1, items.size());
        assertEquals("Editor", ((AbstractButton) items.get(0)).getText());
        assertEquals("/usr/bin/editor", ((AbstractButton) items.get(0)).getActionCommand());
        // A name that matches no pattern gets no items.
        assertEquals(0, FileDetailsFactory.getOpenWithItems(file("notes.xml")).size());
    }

    /**
     * Two datasources are added; the first only has a name, while the second has name, driver and
     * URL.
     */
    @Test
    public void datasourcesAreKeptWithoutGaps() {
        OptionsDialog dialog = openDialog();
        Datasources datasources = (Datasources) find(dialog, Datasources.class, null);
        click(datasources, "Add");
        click(datasources, "Add");
        JTable table = (JTable) find(datasources, JTable.class, null);
        table.setValueAt("first", 0, 0);
        table.setValueAt("second", 1, 0);
        table.setValueAt("org.postgresql.Driver", 1, 1);
        table.setValueAt("jdbc:postgresql://127.0.0.1/db", 1, 2);
        click(dialog, "OK");
        // Datasources are stored under numbered keys jdbc.datasource.N.name, .driver and .url,
        // starting at 0 in row order.
        assertEquals("first", SettingsManager.getString("jdbc.datasource.0.name"));

        dialog = openDialog();
        datasources = (Datasources) find(dialog, Datasources.class, null);
        table = (JTable) find(datasources, JTable.class, null);
        // Removing row 0 must renumber the remaining datasource to index 0 and leave nothing at
        // index 1, as the asserts below check.
        table.setRowSelectionInterval(0, 0);
        click(datasources, "Remove");
        click(dialog, "OK");
        assertEquals("second", SettingsManager.getString("jdbc.datasource.0.name"));
        assertEquals("org.postgresql.Driver", SettingsManager.getString("jdbc.datasource.0.driver"));
        assertEquals("jdbc:postgresql://127.0.0.1/db", SettingsManager.getString("jdbc.datasource.0.url"));
        assertNull(SettingsManager.getString("jdbc.datasource.1.name"));
    }

    /**
     * Apply writes the proxy host both to the settings and to the JVM's http.proxyHost system
     * property.
     */
    @Test
    public void connectionsApplySetsTheProxyAndCancelDropsEdits() {
        OptionsDialog dialog = openDialog();
        Connections connections = (Connections) find(dialog, Connections.class, null);
        ((JTabbedPane) find(dialog, JTabbedPane.class, null)).setSelectedComponent(connections);
        ((JTextField) find(connections, JTextField.class, null)).setText("127.0.0.1");
        // The first text field found in the Connections panel is taken to be the proxy host, as
        // the asserts below confirm.
        click(dialog, "Apply");
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals("127.0.0.1", SettingsManager.getString("http.proxyHost"));

        dialog = openDialog();
        connections = (Connections) find(dialog, Connections.class, null);
        ((JTextField) find(connections, JTextField.class, null)).setText("other");
        // Cancel discards the edit "other": the stored value stays, and the dialog obtained next
        // shows the stored host.
        click(dialog, "Cancel");
        assertEquals("127.0.0.1", SettingsManager.getString("http.proxyHost"));
        connections = (Connections) find(SettingsManager.getOptionsDialog(), Connections.class, null);
        assertEquals("127.0.0.1", ((JTextField) find(connections, JTextField.class, null)).getText());
    }

    /**
     * Minimal FileDetails for the Open With lookup. Only the name and path carry data; the rest
     * return null, zero or the current time.
     */
    private static FileDetails file(final String name) {
        return new FileDetails() {
            public String getName() { return name; }
            public CommonDir getParentDir() { return null; }
            public String getFullPath() { return "/" + name; }
            public long getSize() { return 0; }
            public Date getLastModified() { return new Date(); }
            public String getType() { return null; }
        };
    }
}
