/*
 * Runs the selected directory's build.xml through AntEditorBean.execute, joining the directory's
 * full path and the file name with a forward slash.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

import java.awt.Component;

/**
 * Treat the build.xml file in the folder's propertys)
 */
public class BuildActionHandler implements AbstractActionHandler {

    public void handleAction(Object obj, Component source) {

        // obj must be a CommonDir; any other type throws ClassCastException here.
        CommonDir oDir = (CommonDir) obj;
        AntEditorBean.execute(oDir.getFullPath() + "/build.xml");
    }
}
