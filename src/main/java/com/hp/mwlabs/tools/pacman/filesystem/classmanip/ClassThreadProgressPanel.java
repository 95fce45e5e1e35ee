/*
 * Swing panel showing how many classes a search has loaded out of its total, with a cancel button
 * that forwards to a CancelListener. setTotalClasses must come first, since the bar's maximum
 * starts at zero and setClassesLoaded compares against it. Once the loaded count equals the
 * maximum, the text switches to the link-tree building message.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ClassThreadProgressPanel extends JPanel {
    /**
     * Notified when the cancel button is pressed. It is assigned after the components are built.
     */
    CancelListener cancelListener;

    public ClassThreadProgressPanel(CancelListener listener) {
        initComponents();
        cancelListener = listener;
    }

    public void setClassesLoaded(int numOfTotal) {
        // Reaching the maximum swaps the count text for the Building_LinkTree message and clears
        // the prefix label, without setting the bar. A count of zero never takes this branch, so
        // an empty search keeps the count text.
        if ((numOfTotal > 0) && (numOfTotal == loadedProgressBar.getMaximum())) {
            numOfTotalDone.setText(ResourceManager.getFormattedString(this, "Building_LinkTree", new Object[] {("" + numOfTotal)}));
            jLabel2.setText("");
        } else {
            numOfTotalDone.setText(ResourceManager.getFormattedString(this, "Num_of_num", new Object[] {("" + numOfTotal), ("" + loadedProgressBar.getMaximum())}));
            // For example, with a maximum of 120, a count of 45 fills Num_of_num with 45 and 120
            // and moves the bar to 45.
            loadedProgressBar.setValue(numOfTotal);
        }
        updateUI();
    }

    public void setTotalClasses(int total) {
        numOfTotalDone.setText(ResourceManager.getFormattedString(this, "Num_of_num", new Object[] {"0", ("" + total)}));
        loadedProgressBar.setMaximum(total);
        updateUI();
    }

    private JPanel jPanel2;
    private JProgressBar loadedProgressBar;
    private JPanel jPanel3;
    private JLabel jLabel2;
    private JLabel numOfTotalDone;
    private JPanel jPanel4;
    private JButton cancelButton;

    private void initComponents() {
        jPanel2 = new JPanel();
        loadedProgressBar = new JProgressBar();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        numOfTotalDone = new JLabel();
        jPanel4 = new JPanel();
        cancelButton = new JButton();

        setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        // Stays zero until setTotalClasses supplies the real total.
        loadedProgressBar.setMaximum(0);
        loadedProgressBar.setStringPainted(true);
        jPanel2.add(loadedProgressBar, BorderLayout.CENTER);

        jLabel2.setText(ResourceManager.getString(this, "Total_Classes_Loaded"));
        jLabel2.setFont(new Font("Default", Font.PLAIN, 9));
        jPanel3.add(jLabel2);

        numOfTotalDone.setFont(new Font("Default", Font.PLAIN, 9));
        jPanel3.add(numOfTotalDone);

        jPanel2.add(jPanel3, BorderLayout.WEST);

        cancelButton.setFont(new Font("Default", Font.PLAIN, 9));
        cancelButton.setText(ResourceManager.getString(this, "cancel"));
        cancelButton.setMargin(new Insets(1, 1, 1, 1));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel4.add(cancelButton);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        add(jPanel2, BorderLayout.CENTER);

    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        cancelListener.cancel();
    }
}
