/*
 * Stand-in for the core settings initializer of the standalone NetBeans editor library
 * (org.netbeans.editor): the tab size of plain documents.
 */
package org.netbeans.editor;

import java.util.Map;

public class BaseSettingsInitializer implements Settings.Initializer {
    public void updateSettingsMap(Map settingsMap) {
        settingsMap.put(BaseDocument.TAB_SIZE, new Integer(8));
    }
}
