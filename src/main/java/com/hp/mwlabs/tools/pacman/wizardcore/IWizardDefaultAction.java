package com.hp.mwlabs.tools.pacman.wizardcore;

/**
 * IWizardDefaultAction is an interface defining the default functionality for the AbstractWizard
 * 
 */

public interface IWizardDefaultAction
{
    /**
     * Initialize the state of the buttons
     * 
     * The states are defined in the IWizardAction interface.  Those values,
     * when added together, can enable the specific feature - and can be disabled
     * if the value is not passed in for that feature.
     * 
     */
    public void init (int value);

    /**
     * Perform the cancel action
     */
    public void cancel ( );

    /**
     * Implement a default next action for the wizard.  Manages the buttons enabled
     * as well as the actual pages going to the next/forward page.  The integer parameter
     * designates the page to route to directly, or -1 for the default next page, if any.
     */
    public void next (final int pagenum);

    /**
     * Implement a default back action for the wizard.  Manages the buttons enabled
     * as well as the actual pages going to the back page.  The integer parameter designates
     * the page to route to directly, or -1 for the default back/previous page, if any.
     */
    public void back (final int pagenum);

    /**
     * Implement a default help action for the wizard.
     */
    public void help ( );

    /**
     * Implement a default finish action for the wizard.
     */
    public void finish ( );
    
    /**
     * returns the wizard's properties
     */
    public java.util.Properties getWizardProperties();
    
    /**
     * Goes through all the fields of the frame and updates the property set
     * that the wizard manages.
     */
    public void updateWizardPropertiesFromFrame(javax.swing.JPanel theWizardPane);

    /**
     * Goes through all the fields of the frame and updates the property set
     * that the wizard manages.  This is called to update the frame from the
     * property set that already exists.
     * 
     */
    public void updateFrameFromWizardProperties(javax.swing.JPanel theWizardPane);

}
