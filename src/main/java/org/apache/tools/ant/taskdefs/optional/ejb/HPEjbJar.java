package org.apache.tools.ant.taskdefs.optional.ejb;

/**
 * The ejbjar task with the HP deployment tools as nested elements:
 * &lt;hp&gt;, &lt;hpas&gt; and &lt;tes&gt;.
 *
 */
public class HPEjbJar extends EjbJar {

    public HPDeploymentTool createHp ()
    {
        HPDeploymentTool tool = new HPDeploymentTool();
        addDeploymentTool(tool);
        return tool;
    }

    public HPASDeploymentTool createHpas ()
    {
        HPASDeploymentTool tool = new HPASDeploymentTool();
        addDeploymentTool(tool);
        return tool;
    }

    public TeSDeploymentTool createTes ()
    {
        TeSDeploymentTool tool = new TeSDeploymentTool();
        addDeploymentTool(tool);
        return tool;
    }
}
