/*
 * Stand-in for the editor UI of the standalone NetBeans editor library (org.netbeans.editor): it
 * shows line numbers beside the text component, as the row header of its scroll pane.
 */
package org.netbeans.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Holds the text component it was made for; setLineNumberEnabled puts a line-number gutter into
 * the row header of the enclosing JScrollPane, or clears it, and does nothing when there is none.
 * The gutter is made once, listens to the document, and relayouts and repaints after each insert
 * or removal.
 */
public class EditorUI {

    private final JTextComponent component;

    private LineNumbers lineNumbers;

    public EditorUI(JTextComponent component) {
        this.component = component;
    }

    public JTextComponent getComponent() {
        return component;
    }

    public void setLineNumberEnabled(boolean enabled) {
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
        if (scroll == null)
            return;
        if (enabled && lineNumbers == null)
            lineNumbers = new LineNumbers();
        scroll.setRowHeaderView(enabled ? lineNumbers : null);
    }

    /** The gutter: one number a line, right-aligned, in the component's font. */
    private class LineNumbers extends JComponent implements DocumentListener {
        LineNumbers() {
            setForeground(Color.gray);
            setToolTipText(LocaleSupport.getString("line-numbers"));
            component.getDocument().addDocumentListener(this);
        }

        private int lines() {
            return component.getDocument().getDefaultRootElement().getElementCount();
        }

        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(component.getFont());
            int width = fm.stringWidth(Integer.toString(Math.max(lines(), 10))) + 10;
            return new Dimension(width, component.getPreferredSize().height);
        }

        protected void paintComponent(Graphics g) {
            g.setFont(component.getFont());
            FontMetrics fm = g.getFontMetrics();
            Rectangle clip = g.getClipBounds();
            Element root = component.getDocument().getDefaultRootElement();
            for (int i = 0; i < root.getElementCount(); i++) {
                try {
                    Rectangle r = component.modelToView(root.getElement(i).getStartOffset());
                    if (r == null || r.y > clip.y + clip.height)
                        break;
                    if (r.y + r.height < clip.y)
                        continue;
                    String s = Integer.toString(i + 1);
                    g.drawString(s, getWidth() - 5 - fm.stringWidth(s), r.y + fm.getAscent());
                } catch (BadLocationException e) {
                    break;
                }
            }
        }

        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        public void changedUpdate(DocumentEvent e) {
        }

        private void changed() {
            revalidate();
            repaint();
        }
    }
}
