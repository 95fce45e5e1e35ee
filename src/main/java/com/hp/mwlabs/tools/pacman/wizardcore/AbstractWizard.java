package com.hp.mwlabs.tools.pacman.wizardcore;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * AbstractWizard: This is the dialog class to be extended by a wizard;
 * its pages are added with addPage.
 */


public abstract class AbstractWizard extends JDialog implements IWizardDefaultAction {
    private JPanel jPanelNavigation;
    private JButton jButtonCancel;
    private JButton jButtonBack;
    private JButton jButtonNext;
    private JButton jButtonFinish;
    protected JPanel jPanelCardPane;
    
    // Property Store
    protected Properties m_Properties = new Properties();
    
    /**
     * Counter for the next page name. Pages are named Page0, Page1, ... in the order addPage is
     * called, and an index passed to next or back refers to these names.
     */
    private int m_LastAddedPage = 0;
    /**
     * When null, pages go into the card pane as they are. Otherwise each page added later is
     * wrapped in an instance of this class.
     */
    private String m_templateClass = null;

    public int getResult ()
      {
          return m_result;
      }


    public void setResult (int m_result)
      {
          this.m_result = m_result;
      }


    /**
     * Starts at RESULT_CANCELLED, so closing the dialog any way other than finish leaves a
     * cancelled result.
     */
    private int m_result = RESULT_CANCELLED;
    
    public final static int RESULT_CANCELLED = 0;
    public final static int RESULT_FINISHED = 1;
    
    public AbstractWizard(Frame frame, String title, boolean modal){

    	super(frame, title, false);
        initComponents();
    }
    
    public AbstractWizard(Frame frame, String title, boolean modal, String templateClass){
    	super(frame, title, false);
        m_templateClass=templateClass; 
        initComponents();
    }
    
    
    
    private void initComponents(){
    	
        getContentPane().setLayout(new BorderLayout());
        
        jPanelNavigation = new JPanel();
        jButtonCancel = new JButton();
        jButtonBack = new JButton();
        jButtonNext = new JButton();
        jButtonFinish = new JButton();
        jPanelCardPane = new JPanel();
        
        // Buttons sit right-aligned with 5-pixel gaps, in the order added:
        // Cancel, Back, Next, Finish.
        jPanelNavigation.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        
        jButtonCancel.setText(ResourceManager.getString(AbstractWizard.class, "Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener(){
        	
            public void actionPerformed(java.awt.event.ActionEvent evt){
            	 
                // Option 0 is "Yes". Choosing "No" or closing the prompt (CLOSED_OPTION, -1) keeps
                // the wizard open. A confirmed cancel goes to the current page, not straight to
                // cancel().
                Object [] options = {"Yes", "No"};
                int n = JOptionPane.showOptionDialog(AbstractWizard.this,
                								ResourceManager.getString(AbstractWizard.class, "message"),
                								ResourceManager.getString(AbstractWizard.class, "title"),
                								JOptionPane.YES_NO_OPTION,
                								JOptionPane.QUESTION_MESSAGE,
                								null,     //no custom icon
                								options,  //the titles of buttons
                								options[1]); //default button title
                if(n == 0)
                      jButtonCancelActionPerformed(evt);
      
            }
        });
        jPanelNavigation.add(jButtonCancel);
        
        jButtonBack.setText(ResourceManager.getString(AbstractWizard.class, "<<_Back"));
        jButtonBack.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                jButtonBackActionPerformed(evt);
            }
        });
        jPanelNavigation.add(jButtonBack);
        
        jButtonNext.setText(ResourceManager.getString(AbstractWizard.class, "Next_>>"));
        jButtonNext.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                jButtonNextActionPerformed(evt);
            }
        });
        jPanelNavigation.add(jButtonNext);
        
        jButtonFinish.setText(ResourceManager.getString(AbstractWizard.class, "Finish"));
        jButtonFinish.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                jButtonFinishActionPerformed(evt);
            }
        });
        jPanelNavigation.add(jButtonFinish);
        
        

        // "South" and "Center" are the BorderLayout constraint strings.
        this.getContentPane().add(jPanelNavigation, "South");
        
        // Only the card being shown is visible, and getVisibleChildWindow relies on that to find
        // the current page.
        jPanelCardPane.setLayout(new CardLayout());
        
        
        this.getContentPane().add(jPanelCardPane, "Center");
        
    }
    
    private void formComponentShown(ComponentEvent evt){
        IWizardAction wizComponent = (IWizardAction) jPanelCardPane.getComponent(0);
        wizComponent.init(this);
        
    }


    /**
     * The first page added must implement IWizardAction. It is initialized with this wizard before
     * it is added, so it can set the buttons for the first view.
     */
    public void addPage(JPanel newJPanel) {
    	String newPageName = "Page"+ Integer.toString(m_LastAddedPage);
    	//if the page is a IWizardAction, then it has some control over what the wizard looks like
    	// as page Page0 will be displayed first, initialize that page
    	if (newPageName.compareTo("Page0") == 0){
    		IWizardAction wizComponent =(IWizardAction) newJPanel;
    		wizComponent.init(this);
    	}
    	m_LastAddedPage++;
    	// The template class is read for each page, so setTemplateClass affects only pages added
    	// after it.
    	if (m_templateClass == null)
    		jPanelCardPane.add(newPageName,newJPanel);
    	else{
    		try{
    			// Loaded through the system class loader, so the template class must be on that
    			// class path.
    			Class theclass= ClassLoader.getSystemClassLoader().loadClass(m_templateClass);
    			WizardTemplate template=initTemplate(theclass);
    			// The template becomes the card and the page goes inside it. Button actions then
    			// reach the page through the template's forwarding.
    			jPanelCardPane.add(newPageName,template);
    			template.add(newJPanel);
    		}
    		catch(Exception e){
    			// Any exception while loading or building the template falls back to adding the
    			// bare page under the same name.
    			System.out.println(e);
    			jPanelCardPane.add(newPageName,newJPanel);
    		}
    	}
    	
    }
    
    private void form1ComponentShown(ComponentEvent evt){
        IWizardAction wizComponent = (IWizardAction)getVisibleChildWindow(jPanelCardPane);
        if (wizComponent != null)
        	wizComponent.init(this);
        
     }
    
    /**
     * Each button is forwarded to the page now shown, which decides whether to call the matching
     * default action here. A shown page that is not an IWizardAction causes a ClassCastException.
     * With no visible page the click does nothing.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt){
    	IWizardAction wizComponent =(IWizardAction)getVisibleChildWndow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.cancel(this);
    }
    
    private void jButtonBackActionPerformed(ActionEvent evt){
    	IWizardAction wizComponent =(IWizardAction)getVisibleChildWndow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.back(this);
    }
    
    private void jButtonNextActionPerformed(ActionEvent evt){
    	IWizardAction wizComponent =(IWizardAction)getVisibleChildWndow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.next(this);
    }
    
    private void jButtonFinishActionPerformed(ActionEvent evt){
    	IWizardAction wizComponent = (IWizardAction)getVisibleChildWndow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.finish(this);
	    
    }
    
    /**
     * Initialize the state of the buttons
     * 
     * The states are defined in the IWizardAction interface.  Those values,
     * when added together, can enable the specific feature - and can be disabled
     * if the value is not passed in for that feature.
     * 
     */
    public void init(int value){
    	// Example: 13 (FINISH+CANCEL+NEXT). 13>=8 enables Finish, leaving 5. 5>=4 enables Cancel,
    	// leaving 1. 1<2 disables Back. 1>=1 enables Next.
    	int remainingNonSetValue = value;
    	
    	// Flags are taken off by subtraction from the highest down, so the order FINISH, CANCEL,
    	// BACK, NEXT must be kept.
    	if (remainingNonSetValue >= IWizardAction.WIZARD_FINISH){
    		remainingNonSetValue -= IWizardAction.WIZARD_FINISH;
    		jButtonFinish.setEnabled(true);
    	}
    	else{
    		jButtonFinish.setEnabled(false);
    	}
    	
    	if (remainingNonSetValue >= IWizardAction.WIZARD_CANCEL){
    		remainingNonSetValue -= IWizardAction.WIZARD_CANCEL;
    		jButtonCancel.setEnabled(true);
    	}
    	else{
    		jButtonCancel.setEnabled(false);
    	}
    	
    	if (remainingNonSetValue >= IWizardAction.WIZARD_BACK){
    		remainingNonSetValue -= IWizardAction.WIZARD_BACK;
    		jButtonBack.setEnabled(true);
    	}
    	else{
    		jButtonBack.setEnabled(false);
    	}
    	
    	if (remainingNonSetValue >= IWizardAction.WIZARD_NEXT){
    		remainingNonSetValue -= IWizardAction.WIZARD_NEXT;
    		jButtonNext.setEnabled(true);
    	}
    	else{
    		jButtonNext.setEnabled(false);
    	}
    	
    	jButtonNext.grabFocus();
    }
    
    /**
     * Implement a default cancel action for the wizard
     */
    public void cancel(){
    	// Close the wizard with a cancelled result for the caller
    	setResult(RESULT_CANCELLED);
    	dispose();
    }
    
    /**
     * Implement a default next action for the wizard
     * The index determines the next page
     * If the index is negative, then the next card in the card layout is displayed
     */
    public void next(int index){
    	// A negative index steps with CardLayout, which wraps from the last page to the first. An
    	// index with no matching PageN name leaves the current page shown. Either way, the page
    	// now visible is initialized so it can set the buttons.
    	CardLayout cl = (CardLayout)(jPanelCardPane.getLayout());
    	if(index < 0)
    		cl.next(jPanelCardPane);
    	else{
    		String pageName = "Page"+index;
    		cl.show(jPanelCardPane, pageName);
    	}
    	IWizardAction wizComponent =(IWizardAction)getVisibleChildWindow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.init(this);
    	jPanelCardPane.invalidate();
    }
    
    /**
     * Implement a default back action for the wizard
     * The index determines the previous page
     * If the index is negative, then the previous card in the card layout is displayed
     */
    public void back(int index){
    	CardLayout cl = (CardLayout)(jPanelCardPane.getLayout());
    	// previous() wraps from the first page to the last.
    	if(index < 0)
    		cl.previous(jPanelCardPane);
    	else{
    		String pageName = "Page"+index;
    		cl.show(jPanelCardPane, pageName);
    	}
    	IWizardAction wizComponent =(IWizardAction)getVisibleChildWindow(jPanelCardPane);
    	if (wizComponent != null)
    		wizComponent.init(this);
    }
    
    /**
     * Implement a default help action for the wizard
     */
    public void help(){
    }
    
    /**
     * Implement a default finish action for the wizard
     */
    public void finish(){
    	setResult(RESULT_FINISHED);
    	dispose();
    }
    
    /**
     * Returns the first visible child, which under CardLayout is the current card. Returns null
     * when the panel is empty or nothing is shown.
     */
    private Component getVisibleChildWindow(JPanel theSelectedJPanel){
   	
    	Component theVisibleChild = null;
    	int count = theSelectedJPanel.getComponentCount();
    	for(int i = 0; i < count; i++){
    		Component theChild = theSelectedJPanel.getComponent(i);
    		if(theChild.isVisible()){
    			theVisibleChild = theChild;
    			break;
    		}
    	}
    	return theVisibleChild;
    }
    
    // Sets the template class used to wrap pages added afterwards
    public void setTemplateClass(String className){
    	m_templateClass = className;
    }
    
    /**
     * returns this wizard's Properties
     */
    public java.util.Properties getWizardProperties(){
    	// Returns the live object, so changes made through it are seen by every page.
    	return m_Properties;
    }
    
    /**
     * Sets this wizard's properties with the ones provided
     * 
     * NOTE: that since you're setting a new copy of the property list, you
     * should use logic to maintain the existing list and add or change the
     * item of interest.
     */
    public void setWizardProperties(java.util.Properties props){
    	// Keeps the reference given. Later changes the caller makes to that object show up in the
    	// wizard.
    	m_Properties = props;
    }
    
    /**
     * For the form, will fill in the given component to the wizard properties
     * based upon it's type
     * 
     */
    private void addComponentWizardProps(Component theComponent, String theType){
		String propName = null;
		String propValue = null;
		String compareString = null;
		
		// Now we need to store the contents based upon the type
		compareString = "javax.swing.JTextField";
		// Types are matched by exact class name, so subclasses of JTextField, JComboBox or
		// JCheckBox are skipped. The component's name, as set with setName, is the property key.
		if (0 == theType.compareTo(compareString)){
			JTextField theTextField = (JTextField)theComponent;
			propName = theTextField.getName();
			propValue = theTextField.getText();
		}
		
		compareString = "javax.swing.JComboBox";
		if (0 == theType.compareTo(compareString)){
			JComboBox theComboBox = (JComboBox)theComponent;
			propName = theComboBox.getName();
			// The selected item must be a String, or this cast fails.
			propValue = (String)theComboBox.getSelectedItem();
		}
		
		compareString = "javax.swing.JCheckBox";
		if (0 == theType.compareTo(compareString)){
			JCheckBox theCheckButton = (JCheckBox)theComponent;
			propName = theCheckButton.getName();
			// Check boxes are stored as the strings "Selected" or "Unselected".
			if (theCheckButton.isSelected())  propValue = "Selected";
			else propValue = "Unselected";
		}
		
		// Components of other types leave the properties unchanged, as do components with no name.
		if (propName != null) m_Properties.setProperty(propName,propValue);
    }

    /**
     * sets the given component's value based upon the wizard properties
     * 
     */
    private void setComponentFromWizardProps(Component theComponent, String theType){
		String propName = null;
		String compareString = null;
		
		// Now we need to set the contents based upon the type
		compareString = "javax.swing.JTextField";
		if (0 == theType.compareTo(compareString)){
			JTextField theTextField = (JTextField)theComponent;
			propName = theTextField.getName();
			// A missing property clears the field to the empty string.
			theTextField.setText(m_Properties.getProperty(propName, ""));
		}
		
		compareString = "javax.swing.JComboBox";
		if (0 == theType.compareTo(compareString)){
			JComboBox theComboBox = (JComboBox)theComponent;
			propName = theComboBox.getName();
			theComboBox.setSelectedItem(m_Properties.getProperty(propName,""));
		}
		
		compareString = "javax.swing.JCheckBox";
		if (0 == theType.compareTo(compareString)){
			JCheckBox theCheckButton = (JCheckBox)theComponent;
			propName = theCheckButton.getName();
			// Only the stored value "Selected" checks the box. A missing or different value
			// unchecks it.
			if ("Selected".equals(m_Properties.getProperty(propName)))
				theCheckButton.setSelected(true);
			else theCheckButton.setSelected(false);	
		}	
    }

    /**
     * Goes through all the fields of the frame and updates the property set
     * that the wizard manages.
     */
    public void updateWizardPropertiesFromFrame(javax.swing.JPanel theWizardPane){
    	Component theComp;
    	Class theClass;  
    	String theClassName;
    	int count = theWizardPane.getComponentCount();
    	
    	
    	// Only direct children are visited, so fields inside nested panels are not read.
    	for(int i = 0; i < count; i++){
    		theComp = theWizardPane.getComponent(i);
    		// find each member's type
    		theClass = theComp.getClass();
    		theClassName = theClass.getName();
    		addComponentWizardProps(theComp,theClassName);
   		}
    }

    /**
     * Goes through all the fields of the frame and updates the property set
     * that the wizard manages.  This is called to update the frame from the
     * property set that already exists.
     * 
     */
    public void updateFrameFromWizardProperties(javax.swing.JPanel theWizardPane){
    	Component theComp;
    	Class theClass;
    	String theClassName;

    	int count = theWizardPane.getComponentCount();
    	// Only direct children are visited, as in updateWizardPropertiesFromFrame.
    	for(int i = 0; i < count; i++){
    		theComp = theWizardPane.getComponent(i);
    		// find each member's type
    		theClass = theComp.getClass();
    		theClassName = theClass.getName();
    		setComponentFromWizardProps(theComp,theClassName);
   		}
    }

    
    /**
     * Same search as getVisibleChildWindow. The navigation buttons use this one.
     */
    private Component getVisibleChildWndow(JPanel theSelectedJPanel)
    {
    	
    	Component theVisibleChild = null;
    	int count = theSelectedJPanel.getComponentCount();
    	for(int i = 0; i < count; i++)
    	{
    		Component theChild = theSelectedJPanel.getComponent(i);
    		if(theChild.isVisible())
    		{
    			theVisibleChild = theChild;
    			break;
    		}
    	}
    	return theVisibleChild;
    }
    
    // Returns the icon representing this wizard
    public static ImageIcon getIcon() {
    	// Static, so a subclass hides rather than overrides it. The subclass value is returned
    	// only when the method is called through the subclass name.
    	return null;
    }
    
    // Returns the name of this wizard
    public static String getWizardName() {
    	return null;
    }
    
    private WizardTemplate initTemplate(Class theclass){
    	WizardTemplate thetemplate=null;
    	
    	
    	// Looks for a constructor whose single parameter is declared exactly as AbstractWizard (a
    	// subclass type does not match) and calls it with this wizard. The class must extend
    	// WizardTemplate for the cast to succeed.
    	Constructor[] constructorarray=theclass.getDeclaredConstructors();
    	
    	for(int i=0; i< constructorarray.length; i++){
    		
			Class[] parameters=constructorarray[i].getParameterTypes();			
			if ((parameters.length==1)	&&
				 (0 == parameters[0].getName().compareTo("com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard"))){
				
				Object[] arguments=new Object[1];
				
				arguments[0]=this;
				
				try{
				
				thetemplate= (WizardTemplate) constructorarray[i].newInstance(arguments);
			
	    		}
				catch (Exception e)
				{
					e.printStackTrace();
					// A failing constructor gives null, as does a class with no matching
					// constructor.
					thetemplate=null;
				}
				
	    		return thetemplate;
	    	}    	
    	}
    	
    	
    
    
    	return null;
    
    }
}
