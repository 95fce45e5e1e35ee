/*
 * Stand-in for the extended settings initializer of the standalone NetBeans editor library
 * (org.netbeans.editor.ext): source kits indent by four columns.
 */
package org.netbeans.editor.ext;

import java.util.Map;

import org.netbeans.editor.BaseDocument;
import org.netbeans.editor.Settings;

public class ExtSettingsInitializer implements Settings.Initializer {
    public void updateSettingsMap(Map settingsMap) {
        settingsMap.put(BaseDocument.TAB_SIZE, new Integer(4));
    }
}
