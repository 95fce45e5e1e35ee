package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The EAR editor's modules tab: the out-of-sync link fixes the module list from the folder. */
public class ComponentViewTabTest {

    private static JLabel status(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && ((JLabel) k).getText() != null && ((JLabel) k).getText().contains("out of sync"))
                return (JLabel) k;
            if (k instanceof Container && status((Container) k) != null) return status((Container) k);
        }
        return null;
    }

    @Test
    public void outOfSyncLinkAddsTheFolderModulesAndDropsTheMissingOne() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("ear-home").toString());
        File app = Files.createTempDirectory("app").toFile();
        File dd = write(new File(app, "META-INF/application.xml"), "<application><display-name>shop</display-name>"
                + "<module><ejb>gone.jar</ejb></module></application>");
        write(new File(app, "orders.jar/META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans/></ejb-jar>");
        write(new File(app, "shop.war/WEB-INF/web.xml"), "<web-app/>");
        EditorFixture.start();
        Container frame = EditorFixture.open(dd);
        final JLabel link = status(frame);
        assertEquals("Ear is out of sync!!! 1 to remove, 2 to add", link.getText().replaceAll("<[^>]*>", ""));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        assertFalse(link.getParent().isVisible());
        EditorFixture.find(EarEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        URL saved = dd.toURI().toURL();
        DOMManager.releaseDocument(saved);
        assertEquals(0, DOMManager.applyXPath(saved, "//module[ejb='gone.jar']").getLength());
        assertEquals(1, DOMManager.applyXPath(saved, "//module[ejb='orders.jar']").getLength());
        assertEquals("shop", DOMManager.applyXPath(saved, "//module/web[web-uri='shop.war']/context-root")
                .item(0).getTextContent());
    }
}
