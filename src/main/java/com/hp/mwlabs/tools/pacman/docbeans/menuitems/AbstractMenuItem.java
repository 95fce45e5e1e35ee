package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item, toolbar button and key binding in one. The label and the optional properties
 * <code>Name.icon</code>, <code>Name.mnemonic</code>, <code>Name.accelerator</code> and
 * <code>Name.command</code> come from the I18N bundle of the item's package. One instance serves
 * every menu it is listed in, so each request builds a new component.
 */
public abstract class AbstractMenuItem implements MenuComponent {

    /** The object the item is being shown for; enableItem() may replace it. */
    protected Object m_obj = null;

    private String m_name;

    private ResourceBundle m_rb;

    /** The handler class, or null when the item only sends its command to the source. */
    private Class m_handlerClass = null;

    public AbstractMenuItem() {
        String className = getClass().getName();
        m_name = className.substring(className.lastIndexOf('.') + 1);
        m_rb = ResourceBundle.getBundle(className.substring(0, className.lastIndexOf('.'))
                .replace('.', '/') + "/I18N");
        try {
            m_handlerClass = Class.forName(className + "ActionHandler");
        } catch (ClassNotFoundException ex) {
        }
    }

    public AbstractMenuItem(String name, ResourceBundle rb) {
        m_name = name;
        m_rb = rb;
    }

    public abstract boolean showItem();

    public abstract boolean enableItem();

    private String getProperty(String key, String def) {
        try {
            return m_rb.getString(m_name + key).trim();
        } catch (MissingResourceException ex) {
            return def;
        }
    }

    private KeyStroke getAccelerator() {
        String s = getProperty(".accelerator", null);
        return s == null ? null : KeyStroke.getKeyStroke(s);
    }

    /**
     * Sets m_obj and returns whether the item is shown; the enabled state is only asked of a
     * shown item.
     */
    private boolean prepare(Object obj, AbstractButton button) {
        m_obj = obj;
        if (!showItem()) {
            return false;
        }
        button.setEnabled(enableItem());
        return true;
    }

    private void decorate(final AbstractButton button, final Component source) {
        button.setName(m_name);
        String icon = getProperty(".icon", null);
        if (icon != null) {
            button.setIcon(ResourceManager.getImageIcon(icon));
        }
        final Object obj = m_obj;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                perform(obj, source, button);
            }
        });
    }

    private void perform(Object obj, Component source, Object eventSource) {
        if (m_handlerClass != null) {
            try {
                ((AbstractActionHandler) m_handlerClass.newInstance()).handleAction(obj, source);
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        } else if (source instanceof ActionListener) {
            ((ActionListener) source).actionPerformed(new ActionEvent(eventSource,
                    ActionEvent.ACTION_PERFORMED, getProperty(".command", m_name)));
        }
    }

    public JComponent getMenuComponent(Object obj, Component source) {
        JMenuItem item = new JMenuItem(getProperty("", m_name));
        if (!prepare(obj, item)) {
            return null;
        }
        decorate(item, source);
        String mnemonic = getProperty(".mnemonic", "");
        if (mnemonic.length() > 0) {
            item.setMnemonic(mnemonic.charAt(0));
        }
        item.setAccelerator(getAccelerator());
        return item;
    }

    public JButton getToolbarButton(Object obj, Component source) {
        JButton button = new JButton();
        if (!prepare(obj, button)) {
            return null;
        }
        decorate(button, source);
        button.setToolTipText(getProperty("", m_name));
        if (button.getIcon() == null) {
            button.setText(getProperty("", m_name));
        }
        return button;
    }

    public boolean handleKeyStroke(KeyStroke ks, Object obj, Component source) {
        if (ks == null || !ks.equals(getAccelerator())) {
            return false;
        }
        m_obj = obj;
        if (!showItem() || !enableItem()) {
            return false;
        }
        perform(m_obj, source, source);
        return true;
    }
}
