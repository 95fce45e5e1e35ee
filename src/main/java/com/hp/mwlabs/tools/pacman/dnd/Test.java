/*
 * A demonstration window that shows two JListTest lists side by side in one row, so strings can be
 * dragged between them. Each list holds its own Vector, and closing the window exits the program.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Test extends JFrame
{
    public Test()
    {
        initComponents();

        Vector v1 = new Vector();
        v1.add("bjlsad");
        v1.add("aoaoa");
        v1.add("kksss");
        v1.add("a   a");
        v1.add("192899");
        // The first list starts with five strings and the second with one.
        jPanel1.add(new JListTest(v1));

        Vector v2 = new Vector();
        v2.add("0000");
        jPanel1.add(new JListTest(v2));

        pack();
        // A fixed size replaces the size computed by pack.
        setSize(300,300);
    }

     private void initComponents()
     {
             jPanel1 = new JPanel();

             addWindowListener(new WindowAdapter()
             {
                     public void windowClosing(WindowEvent evt)
                     {
                             // Closing the window ends the whole program through exitForm.
                             exitForm(evt);
                     }
             }
             );

             jPanel1.setLayout(new GridLayout(1,2));
             getContentPane().add(jPanel1,BorderLayout.CENTER);
        pack();
     }

    private JPanel jPanel1;

    /** Exit the Application */
    final void exitForm(WindowEvent evt)
    {
        System.exit(0);
    }

    public static void main(String[] args) {
        Test test = new Test();
        test.show();
    }
}
