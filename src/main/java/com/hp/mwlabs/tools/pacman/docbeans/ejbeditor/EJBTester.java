/*
 * Opens one descriptor URL in an EJBEditorBean held inside an internal frame, and main places that
 * frame in a plain JFrame. Closing either frame ends the JVM through System.exit.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.URL;

import javax.swing.JFrame;

public class EJBTester extends AbstractMDIFrame {
  
  public EJBTester(URL docURL) {
    super();
    
    initComponents();
    
    // pack runs before the editor is added, and setBounds later replaces its size with 400 by 400
    // anyway.
    pack();
    
    EJBEditorBean sp = new EJBEditorBean(docURL);
    Container c = getContentPane();
    c.add(sp);
    
    setResizable(true);
    setClosable(true);
    setIconifiable(true);
    setTitle(docURL.toString());
    
    setBounds(10, 20, 400, 400);
    
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
  }
  
  
  public static void main(String args[]) {
    // The URL class also looks for protocol handlers under this package prefix, so the property
    // must be set before the URL below is created.
    System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
    try {
      URL docURL = new URL("file:///c:/Java/Projects/pacman/META-INF/ejb-jar.xml");
      JFrame f = new JFrame();
      EJBTester tester = new EJBTester(docURL);
      // The internal-frame listener is installed before the frame is shown, so closing it ends the
      // process.
      tester.initExitHandler();
      f.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
          exitForm(evt);
        }
      });
      // The internal frame is made visible before it is added to the JFrame's content pane at the
      // center.
      tester.show();
      f.getContentPane().add(tester, BorderLayout.CENTER);
      
      f.setBounds(10, 20, 650, 600);
      f.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void actionPerformed(java.awt.event.ActionEvent evt) {
    
  }

  private void initExitHandler() {
    addInternalFrameListener(	    
	    new javax.swing.event.InternalFrameListener() {
    public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
    }
    
    // Closing and closed both call exitForm, so whichever event comes first ends the process.
    public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
      exitForm(evt);
    }
    public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
      exitForm(evt);
    }
    public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
    }
    public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
    }
    public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
    }
    
    public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
    }
    
    });
    
  }
  
  
  private void initWindowExitHandler() {
  }

  private void exitForm(javax.swing.event.InternalFrameEvent evt) {

    
    System.exit(0);
  }

  
  private static void exitForm(java.awt.event.WindowEvent evt) {
    System.exit(0);
  }

  /**
   * Always returns null.
   */
  public String getDocumentURL() {
    return null;
  }
}
