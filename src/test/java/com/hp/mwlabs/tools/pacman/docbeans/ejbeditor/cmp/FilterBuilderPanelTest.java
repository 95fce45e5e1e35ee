package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import static org.junit.Assert.assertEquals;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** The finder filter that the CMP editor's filter builder saves, loaded into the builder again. */
public class FilterBuilderPanelTest {

    @Test
    public void savedFilterOnOrdersTableLoadsBackUnchanged() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("filter-home").toString());
        // Two criteria rows on the columns of table ORDERS, as getFilterClause writes them.
        String filter = "((ORDERS.ID=3) AND (ORDERS.QTY>2)) OR ((ORDERS.ID=4))";

        FilterBuilderPanel panel = new FilterBuilderPanel();
        panel.getModel().setInitialValues(new CatalogNode("jdbc:postgresql://localhost/shop"), new Vector(),
                new Vector(), new Vector(), new Vector(), filter, null);

        assertEquals(filter, panel.getFilterClause());
    }
}
