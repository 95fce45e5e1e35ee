package org.apache.tools.ant.taskdefs.optional.ejb;

/**
 * Generates HP AppServer stubs, skeletons and other ancillary files.
 *
 */
public class HPASDeploymentTool extends HPDeploymentTool {
    protected HPASDeploymentTool() {
        super.setTarget("hpas");
        super.setTaskname("hpas");
    }

    /**
     * Does nothing, so a build file cannot replace the hpas target set in the constructor.
     */
    public void setTarget(String target) {
        // ignore target attribute
    }
}
