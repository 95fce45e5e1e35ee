package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

	/**
	* Test frame that hosts a SchemaEditorBean.
	*/ 
	public class SchemaEditorTester extends javax.swing.JFrame {
		

	   /*  def ctor for form  */
		public SchemaEditorTester(java.net.URL pacFileURL){
			initComponents();
			pack();

			SchemaEditorBean prodSchemaBean = new SchemaEditorBean(pacFileURL, true, true);
			getContentPane().add(prodSchemaBean, java.awt.BorderLayout.CENTER);
			// main sets the bounds again after construction.
			setBounds(10,20,400, 300);
			
			initExitHandler();
		}
	

   /**
    * Initializes the form components.
    */
    private void initComponents ()
	   {
 	  }


   /**
    * Main Method
    */
      public static void main(String args[])
	  {
		 //register the protocol handler package
		 System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
		 try{
			String url = "file:///C:\\Documents and Settings\\user/pacman/resources/schema/ejb-service.config";
			// The handler package property is set before this URL is built, because URL consults
			// it when resolving a protocol handler.
			java.net.URL pacURL = new java.net.URL(url);
			SchemaEditorTester tester = new SchemaEditorTester(pacURL);
			tester.setBounds(10,20,600,500);
			tester.show();
		 }catch(Exception e){
		 	 e.printStackTrace();
		 }
	  }
	

  public void actionPerformed(java.awt.event.ActionEvent event) {
  }


	/**
	 * This code handles calling our exit handler.
	 */
	private void initExitHandler() {
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				exitForm(e);
			}
		});
	}
	/**
	 * Action handler for closing this form when the user hits the upper right 'X'
	 */
	final void exitForm(java.awt.event.WindowEvent e) {
		// Closing this window ends the whole JVM.
		System.exit(0);
	  }
}
