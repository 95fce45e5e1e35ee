/*
 * Checks SecurityTableModel, which reads security-role elements from a descriptor URL into rows.
 * Column 0 holds the role name and column 1 the description, and the table keeps one blank row
 * after the roles for typing a new one. One test reads roles with empty elements, and the other
 * edits rows and watches the row count through a TableModelListener.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import static org.junit.Assert.assertEquals;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/** Security roles tab of the EJB editor: one row per security-role of the descriptor. */
public class SecurityTableModelTest {

    /** A role with an empty description or role-name does not hide the roles after it. */
    @Test
    public void emptyRoleElementsKeepTheLaterRoles() throws Exception {
        // The first role has an empty description, and the second an empty role-name, with the
        // admin role placed after both.
        File dd = write(new File(Files.createTempDirectory("roles").toFile(), "META-INF/ejb-jar.xml"),
                "<ejb-jar><assembly-descriptor>"
                + "<security-role><description/><role-name>clerk</role-name></security-role>"
                + "<security-role><description>nobody yet</description><role-name/></security-role>"
                + "<security-role><description>all rights</description><role-name>admin</role-name></security-role>"
                + "</assembly-descriptor></ejb-jar>");
        SecurityTableModel roles = new SecurityTableModel(dd.toURI().toURL());
        // All three roles are read, even though two of them have empty elements.
        assertEquals(3, roles.getRoleList().size());
        assertEquals("clerk", roles.getValueAt(0, 0));
        // An empty element reads back as an empty string rather than hiding the row.
        assertEquals("", roles.getValueAt(0, 1));
        assertEquals("", roles.getValueAt(1, 0));
        assertEquals("admin", roles.getValueAt(2, 0));
        assertEquals("all rights", roles.getValueAt(2, 1));
    }

    /** A role typed into the blank row, and a role whose name is cleared, reach the table. */
    @Test
    public void addedAndRemovedRolesChangeTheTable() throws Exception {
        File dd = write(new File(Files.createTempDirectory("roles").toFile(), "META-INF/ejb-jar.xml"),
                "<ejb-jar><assembly-descriptor><security-role><role-name>clerk</role-name></security-role>"
                + "</assembly-descriptor></ejb-jar>");
        // The listener records the row count at each change event, so the test can tell when rows
        // appear or vanish.
        final SecurityTableModel roles = new SecurityTableModel(dd.toURI().toURL());
        final List<Integer> rowCounts = new ArrayList<Integer>();
        roles.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                rowCounts.add(roles.getRowCount());
            }
        });
        // Row 1 is the blank row after clerk. A single event is fired, with 3 rows: clerk, admin
        // and a new blank row.
        roles.setValueAt("admin", 1, 0);
        assertEquals(Arrays.asList(3), rowCounts);
        // Clearing clerk's name removes that role, leaving 2 rows, admin and the blank, with admin
        // moved up to row 0.
        roles.setValueAt("", 0, 0);
        assertEquals(2, rowCounts.get(rowCounts.size() - 1).intValue());
        assertEquals("admin", roles.getValueAt(0, 0));
    }
}
