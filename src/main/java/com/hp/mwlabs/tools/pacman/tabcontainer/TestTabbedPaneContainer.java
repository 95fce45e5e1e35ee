/*
 * Builds a three-tab demo container whose tabs all share one fixed local descriptor URL.
 */
package com.hp.mwlabs.tools.pacman.tabcontainer;

import java.net.URL;

public class TestTabbedPaneContainer extends AbstractTabbedPaneContainer {

	public TestTabbedPaneContainer(){
		super();
		URL docURL = null;
		System.setProperty(
			"java.protocol.handler.pkgs",
			"com.hp.mwlabs.common.net");
		
		try {
			docURL = new URL("file:///c:/Java/Projects/pacman/Meta-inf/ejb-jar.xml");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Set before adding tabs: adding the first tab selects it and fires the change listener,
		// which loads only when a URL is set.
		SetDocURL(docURL);
		
		DemoTabPanel tab1 = new DemoTabPanel("Test Panel 1");
		DemoTabPanel tab2 = new DemoTabPanel("Test Panel 2");
		DemoTabPanel tab3 = new DemoTabPanel("Test Panel 3");
		
		AddTabbedPane("Tab1",tab1);
		AddTabbedPane("Tab2",tab2);
		AddTabbedPane("Tab3",tab3);
	}
	
	/* (non-Javadoc)
	 * @see com.hp.mwlabs.tools.pacman.tabcontainer.AbstractTabbedPaneContainer#update()
	 */
	public void update() {}

}
