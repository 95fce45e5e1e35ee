/*
 * Configures the hpejbc deployment tool for the tes target, fixing remote as the default interface
 * and turning wdi off.
 */
package org.apache.tools.ant.taskdefs.optional.ejb;

/**
 * Generates HP AppServer stubs, skeletons and other ancillary files.
 *
 */
public class TeSDeploymentTool extends HPDeploymentTool {
    protected TeSDeploymentTool() {
        super.setTarget("tes");
        super.setDefaultifc("remote");
        super.setWdi(false);
        super.setTaskname("tes");
    }

    /**
     * These empty overrides ignore the build attributes, so the values the constructor set through
     * super stay in force.
     */
    public void setTarget(String target) { }
    public void setDefaultifc(String defaultifc) { }
    public void setWdi (boolean b) { }
}
