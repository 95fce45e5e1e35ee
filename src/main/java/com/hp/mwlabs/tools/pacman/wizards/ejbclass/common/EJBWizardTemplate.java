/*
 * Wraps wizard pages in a BorderLayout frame, with the EJB class wizard image in the west region,
 * and registers a listener for when the panel is shown.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.WizardTemplate;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class EJBWizardTemplate extends WizardTemplate implements IWizardAction {
    
    // constructor
    public EJBWizardTemplate(AbstractWizard wizard) {
        super(wizard);
        initComponents();
        ImageViewerBean imageViewerBean1=new ImageViewerBean();
        // setLayout runs in initComponents before this add, so the "West" string constraint is
        // honored by BorderLayout.
        add("West",imageViewerBean1);
        imageViewerBean1.setResource("/com/hp/mwlabs/tools/pacman/resources/images/EJBClassWizard/EJBClassWizardImage.gif");
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                // Each time the panel becomes visible, the event is forwarded to
                // formComponentShown.
                formComponentShown(evt);
            }
        });
    }
    
    public void formComponentShown(ComponentEvent evt) {
    }
}
