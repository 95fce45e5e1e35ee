/*
 * Makes HTTPDeploymentManager's inherited behaviour available from this package, adding no members
 * of its own.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.deployment.HTTPDeploymentManager;

public class DeploymentManager extends HTTPDeploymentManager
{
}
