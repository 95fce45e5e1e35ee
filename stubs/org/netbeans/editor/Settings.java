/*
 * Stand-in for the settings registry of the standalone NetBeans editor library (org.netbeans.editor),
 * which no registry serves. Initializers fill one map of editor settings; reset() rebuilds it.
 */
package org.netbeans.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings {

    /** Level of the initializers that give the core defaults. */
    public static final int CORE_LEVEL = 0;

    /** Fills the settings map. */
    public interface Initializer {
        void updateSettingsMap(Map settingsMap);
    }

    private static final List initializers = new ArrayList();

    private static final Map settings = new HashMap();

    public static synchronized void addInitializer(Initializer init, int level) {
        initializers.add(init);
    }

    /** Drops all values and runs the initializers again, in the order they were added. */
    public static synchronized void reset() {
        settings.clear();
        for (int i = 0; i < initializers.size(); i++) {
            ((Initializer) initializers.get(i)).updateSettingsMap(settings);
        }
    }

    public static synchronized Object getValue(String name) {
        return settings.get(name);
    }
}
