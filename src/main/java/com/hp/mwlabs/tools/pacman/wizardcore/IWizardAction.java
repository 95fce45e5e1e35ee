package com.hp.mwlabs.tools.pacman.wizardcore;

/**
 * 
 * IWizardAction is the interface that a Wizard's pages (added to an AbstractWizard)
 * should implement.  This interface defines the methods that should be used by the 
 * Wizard Frame subclass.
 */

public interface IWizardAction {
	/**
	 * Single-bit flags, added together and passed to IWizardDefaultAction.init. For example,
	 * NEXT+BACK+CANCEL = 0x07 enables those three buttons and disables Finish.
	 */
	public static final int WIZARD_NEXT=0x01;
	public static final int WIZARD_BACK=0x02;
	public static final int WIZARD_CANCEL=0x04;
	public static final int WIZARD_FINISH=0x08;
	public static final int WIZARD_HELP=0x10;
    
    /**
     * Initialize the wizard page
     * 
     * @param wizard is the wizard frame/page object
     * 
     */
    public void init (IWizardDefaultAction wizard);

    /**
     * Cancel the wizard page.
     * 
     * @param wizard is the wizard frame/page object
     * 
     */
    public void cancel (IWizardDefaultAction wizard);

    /**
     * Show the next wizard page.  Assumes that the wizard already has
     * a mechanism to determine the next page
     * 
     * @param wizard is the wizard frame/page object
     * 
     */
    public void next (IWizardDefaultAction wizard);

    /**
     * Show the previous wizard page.  Assumes that the wizard already has
     * a mechanism to determine the previous page.
     * 
     * @param wizard is the wizard frame/page object
     * 
     */
    public void back (IWizardDefaultAction wizard);

    /**
     * Show the help for the wizard page.
     * 
     * @param wizard is the wizard frame/page object
     */
    public void help (IWizardDefaultAction wizard);

    /**
     * Shows the completion of the wizard
     * 
     * @param wizard is the wizard frame/page object
     */
    public void finish (IWizardDefaultAction wizard);

}
