package com.hp.mwlabs.tools.pacman.wizardcore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * Wizard Template Form
 *  
 *  This class wraps a wizard page in a JPanel and forwards
 *  the wizard events to it.  It is a generic JPanel for that
 *  purpose.
 * 
 * 
 */

public class WizardTemplate extends JPanel  implements IWizardAction  {
    private  AbstractWizard m_AbstractWizard;
    
    
	/**
	 * This one-argument constructor is the exact form AbstractWizard.initTemplate looks for.
	 */
	public WizardTemplate(AbstractWizard wizard){
		m_AbstractWizard=wizard;
    	
    	
    	initComponents();
    	
    }
    private void initComponents(){
    
        // no members to initialize...
       
       setLayout(new BorderLayout());
        
        // componentShown fires when CardLayout shows this card, and the wrapped page is then
        // initialized. AbstractWizard.next and back also call init below, so a page's init can run
        // twice per navigation.
        addComponentListener(new java.awt.event.ComponentAdapter(){
        	public void componentShown(java.awt.event.ComponentEvent evt){
            	formComponentShown(evt);
        	}
        });
    }
    
    protected void formComponentShown(ComponentEvent evt){
        IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.init(m_AbstractWizard);
        
    }

    /**
     * Initializes the wrapped page
     */
    public void init(IWizardDefaultAction wizard){
    	// Every forwarder needs a wrapped page to be found. Without one, the call throws
    	// NullPointerException.
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.init(wizard);    
    }
    
    /**
     * Forwards the cancel action to the wrapped page
     */
    public void cancel(IWizardDefaultAction wizard){
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.cancel(wizard);    
    }
    
    /**
     * Forwards the next action to the wrapped page
     */
    public void next(IWizardDefaultAction wizard){
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.next(wizard);    	
    }
    
    /**
     * Forwards the back action to the wrapped page
     */
    public void back(IWizardDefaultAction wizard){
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.back(wizard);    
    }
    
    /**
     * Forwards the help action to the wrapped page
     */
    public void help(IWizardDefaultAction wizard){
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.help(wizard);    
    }
    
    /**
     * Forwards the finish action to the wrapped page
     */
    public void finish(IWizardDefaultAction wizard){
    	IWizardAction theAction = (IWizardAction)(getWizardChildWndow(this));
        theAction.finish(wizard);    
    }
    
    /**
     * Returns the first child whose own class lists IWizardAction directly. The interface is not
     * found when it is inherited from a superclass or reached through a subinterface. Returns null
     * when no child matches.
     */
    protected Component getWizardChildWndow(JPanel theSelectedJPanel){
    	
    	Component theChild = null;
    	
    	int count = theSelectedJPanel.getComponentCount();
    	for(int i = 0; i < count; i++){
    		Component theComp = theSelectedJPanel.getComponent(i);
    		// if the component's class directly implements IWizardAction, we're good
    		Class theClass = theComp.getClass();
    		Class [] interfaces = theClass.getInterfaces();
    		
    		for (int j = 0; j < interfaces.length; j++){
   				Class iface = interfaces[j];
   				String theName = iface.getName();
    			if (0 == theName.compareTo("com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction")){
   					
    		    	return theComp;
    			}
    		}
    	}
    	return theChild;
    }

}
