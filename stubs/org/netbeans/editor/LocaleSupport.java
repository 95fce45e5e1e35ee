/*
 * Stand-in for the localization hook of the standalone NetBeans editor library (org.netbeans.editor):
 * texts the editor shows are looked up through the registered localizers.
 */
package org.netbeans.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

public class LocaleSupport {

    /** Gives the text for a key. */
    public interface Localizer {
        String getString(String key);
    }

    private static final List localizers = new ArrayList();

    public static synchronized void addLocalizer(Localizer localizer) {
        localizers.add(localizer);
    }

    /** The text of the last added localizer that knows the key, else the key itself. */
    public static synchronized String getString(String key) {
        for (int i = localizers.size() - 1; i >= 0; i--) {
            try {
                String s = ((Localizer) localizers.get(i)).getString(key);
                if (s != null)
                    return s;
            } catch (MissingResourceException e) {
            }
        }
        return key;
    }
}
