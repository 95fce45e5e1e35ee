/*
 * Contract every options tab meets: the dialog calls updateEnvironment on each tab when it opens,
 * and apply on OK or Apply.
 */
package com.hp.mwlabs.tools.pacman.options;

public interface IOptionAction
{
    public void updateEnvironment();
    public void apply();
}
