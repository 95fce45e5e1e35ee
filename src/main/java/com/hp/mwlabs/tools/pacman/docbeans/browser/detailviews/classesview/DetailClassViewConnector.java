/*
 * Shows a welcome panel whose button switches to a class browser built from the given URL, with a
 * checkbox that decides whether the class index cache survives close. The constructor skips the
 * welcome step when an index for the folder already exists, and close is the only place where the
 * checkbox is read.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.classesview;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassView;
import com.hp.mwlabs.tools.pacman.util.ClassIndexManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

/**
 * Panel that displays a welcome message with a button. If the button is
 * pressed, the class index content is displayed.
 *
 */
public class DetailClassViewConnector extends javax.swing.JPanel
{
   URL m_url;
   ClassView classView;

    /**
     * Builds the welcome layout first, then may jump straight to the class view, so the URL has to
     * be stored before that jump.
     */
    public DetailClassViewConnector (URL url)
   {
      initComponents ();
        this.m_url = url;

      // The cache checkbox stays hidden until the class view is shown.
      checkBoxCache.setVisible (false);
      try {
         // The URL's content is cast to CommonDir; a null index keeps the welcome panel, and any
         // exception, including a failed cast, is swallowed with the same result.
         if (ClassIndexManager.getClassIndex((CommonDir)url.getContent ()) != null) {
            // Runs the button handler directly, which needs m_url, already assigned above.
            jButton1ActionPerformed(new ActionEvent(jButton1, 1, ""));
            // Preselecting the box means an index that already existed is kept by close unless the
            // user clears it.
            checkBoxCache.setSelected(true);
         }
      } catch (Exception e) {
         // Ignore
      }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jTextPane1 = new javax.swing.JTextPane();
        jPanel4 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        checkBoxCache = new javax.swing.JCheckBox();
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jTextPane1.setText(ResourceManager.getString(DetailClassViewConnector.class,"Class_Index_searches"));
        jTextPane1.setOpaque(false);
        jPanel3.add(jTextPane1, java.awt.BorderLayout.NORTH);

        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton1.setText(ResourceManager.getString(DetailClassViewConnector.class,"Yes,_Start_Class_Index"));
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        }
        );

        jPanel4.add(jButton1);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        checkBoxCache.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        checkBoxCache.setText(ResourceManager.getString(DetailClassViewConnector.class,"Cache_class_index_for_future_use"));
        checkBoxCache.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jPanel2.add(checkBoxCache);

        jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Builds the ClassView, keeps its own window hidden, and moves its content pane into this
     * panel in place of the welcome text.
     */
    private void jButton1ActionPerformed (ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
      classView = new ClassView (m_url);

      classView.hide(); // We don't want it to be displayed
      remove(jPanel1);
      // jPanel2 was a child of the removed jPanel1; adding it here moves it, so the checkbox stays
      // on screen above the class view.
      add(jPanel2, java.awt.BorderLayout.NORTH);
      add(classView.getContentPane (), BorderLayout.CENTER);
      checkBoxCache.setVisible (true);

      // The class view content pane is added to this panel and we want to make
      // sure that the layout is correct.
      classView.getContentPane().doLayout();
      updateUI ();
    }//GEN-LAST:event_jButton1ActionPerformed

   public void close()
   {
      // Drops the cache only when a class view was created and the user left caching unchecked.
      if (!checkBoxCache.isSelected() && classView != null) {
         classView.killCache ();
      }
   }


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox checkBoxCache;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel2;
    // End of variables declaration//GEN-END:variables

}
