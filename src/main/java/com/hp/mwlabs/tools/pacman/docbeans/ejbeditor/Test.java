/*
 * Builds a closable, resizable frame that shows an EJBEditorBean for the given document URL,
 * loading the document into the bean before adding it to the frame.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;

import java.awt.event.ActionEvent;
import java.net.URL;

public class Test
         extends    AbstractMDIFrame
{
   /** Creates new form Test */
   public Test( URL docURL ) {
      super();

      initComponents();
      pack();

      URL urlEJBJar     = docURL;

      EJBEditorBean editor = new EJBEditorBean(urlEJBJar);

      editor.load( urlEJBJar );
      this.getContentPane().add( editor );
      // The pack() that follows resizes the frame to its preferred size, so only the location (10,
      // 20) of these bounds is kept.
      this.setBounds(10, 20, 400, 300);
      this.setIconifiable(true);
      this.setResizable(true);
      this.setClosable(true);
      this.setTitle(docURL.toString());
      this.pack();

   }

   //=========================================================================
   // AbstractMDIFrame
   //=========================================================================
   public String getDocumentURL()
   {
      // Returns null, not the URL shown in the title.
      return null;
   }

   //=========================================================================
   // ActionListener implementations
   //=========================================================================
   public void actionPerformed( ActionEvent e )
   {
   }


   private void initComponents()
   {
  }

   public static void main( String args[] )
   {
  }

}
