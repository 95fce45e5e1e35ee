/*
 * A non-modal dialog that deploys a jar to a server on a worker thread and shows the progress. The
 * constructor or the setters fill in the host, port, jar and service name. show() then starts a
 * thread that runs run(), which builds a JMXDeploymentManager and calls deploy. The manager
 * reports each step as an ActionEvent, and the event's ID picks a change to the message label, the
 * progress bar, the icon or the buttons. Every such change goes through
 * SwingUtilities.invokeAndWait, so the worker waits until the event thread has applied it. Cancel
 * sets a volatile flag on the event thread, and the worker's listener checks it at each event.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.options.optionpanels.ServerProperties;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.util.concurrent.CancellationException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The dialog is its own Runnable, so the thread started in show() runs this class's run().
 */
public class Deployer extends JDialog implements Runnable {
    public static final String CLASS = Deployer.class.getName();

    private Thread           m_deployWorker   = null;
    /**
     * The Cancel button writes this on the event thread and the listener reads it on the worker;
     * volatile makes the change visible at the worker's next event.
     */
    private volatile boolean m_cancelled      = false;
    /**
     * Only the three-argument constructor sets this, and there is no setter, so with the
     * one-argument constructor it is still null when run() passes it to deploy.
     */
    private String           m_URI;
    /**
     * When non-null, run() hands this connection's info to the manager and refreshes the browser
     * tree after a successful deploy.
     */
    private JMXConnection    m_JMXConnection  = null;

    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JPanel jPanelAnimatedStatus;
    private javax.swing.JProgressBar jProgressBarDeploy;
    private javax.swing.JLabel jLabelAnimation;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabelFileName;
    private javax.swing.JLabel jLabelDestination;
    private javax.swing.JLabel jLabelMessage;

    /**
     * These defaults serve the one-argument constructor; the three-argument constructor overwrites
     * them from the saved server entry.
     */
    private String m_host  = "localhost";
    private int m_port   = 9999;
    private String m_deploymentDescriptor = null;
    private String m_jar = null;
    private String m_mimeType = "application/zip";
    private String m_serviceName = "kernel.servlet";
    private javax.swing.JTextPane jTextPaneException;
    private javax.swing.JScrollPane jScrollPaneException;

    /**
     * Creates new form Deployer 
     */
    public Deployer(java.awt.Frame parent) {
        // false makes the dialog non-modal, so show() returns at once and the deployment runs
        // while the rest of the UI stays usable.
        super(parent, false);
        initComponents();
        // Cancel shows while a deployment runs; setButtonState(false) swaps it for Close when the
        // deployment ends.
        jButtonClose.setVisible(false);
        jButtonCancel.setVisible(true);
    }

    public Deployer(Frame parent, String server, String jarPath) {
        super(parent, false);
        // Loads the saved server entries so the named server can be looked up; host, deployment
        // port and service name all come from that entry.
        ServerProperties serverProperties = new ServerProperties();
        serverProperties.loadServers();
        ServerDescription server_desc = serverProperties.getServerDescription(server);
        m_host = server_desc.getHostname();
        // The deployment port from the entry is turned into an int through an Integer.
        m_port = (new Integer(server_desc.getDeploymentPort())).intValue();
        m_deploymentDescriptor = null;
        m_mimeType = null;
        m_serviceName = server_desc.getServerDescription();
        m_jar = jarPath;
        // The URI is the jar's file name with a leading slash and its last four characters cut
        // off, e.g. "/opt/apps/shop.jar" gives "/shop.jar" and then "/shop".
        m_URI = "/" + (new File(m_jar)).getName();
        // This assumes a four-character ending such as ".jar"; a file name of one or two
        // characters makes the end index negative, and substring throws
        // StringIndexOutOfBoundsException.
        m_URI = m_URI.substring(0, m_URI.length() - 4);
        // The components exist only after this call, so the label texts below must be set after
        // it.
        initComponents();
        jButtonClose.setVisible(false);
        jButtonCancel.setVisible(true);
        jLabelFileName.setText(" Deploying File: " + jarPath);
        jLabelDestination.setText(" To Server: " + server);
    }

    /**
     * Lays out three regions: the button row at the bottom, the animation above the progress bar
     * in the centre, and the file, destination and message labels at the top.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelButtons = new javax.swing.JPanel();
        jButtonCancel = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jPanelAnimatedStatus = new javax.swing.JPanel();
        jProgressBarDeploy = new javax.swing.JProgressBar();
        jLabelAnimation = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabelFileName = new javax.swing.JLabel();
        jLabelDestination = new javax.swing.JLabel();
        jLabelMessage = new javax.swing.JLabel();
        setTitle(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(Deployer.class, "Deploying_to_NetAction_Server"));
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // DISPOSE_ON_CLOSE already disposes the window and closeDialog hides and disposes it too;
        // neither sets the cancel flag, so closing the window leaves a running deployment going.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonCancel.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(Deployer.class, "Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonCancel);

        jButtonClose.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(Deployer.class, "Close"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonClose);

        getContentPane().add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        jPanelAnimatedStatus.setLayout(new java.awt.BorderLayout(5, 5));

        jPanelAnimatedStatus.add(jProgressBarDeploy, java.awt.BorderLayout.SOUTH);

        // The icon is an absolute classpath resource; later states swap it through
        // setAnimationIcon.
        jLabelAnimation.setIcon(new ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani.gif")));
        jLabelAnimation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanelAnimatedStatus.add(jLabelAnimation, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelAnimatedStatus, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabelFileName.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(Deployer.class, "Source:"));
        jLabelFileName.setPreferredSize(new java.awt.Dimension(100, 17));
        java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.05;
        jPanel1.add(jLabelFileName, gridBagConstraints);

        jLabelDestination.setText("Destination:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.05;
        jPanel1.add(jLabelDestination, gridBagConstraints);

        jLabelMessage.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(Deployer.class, "_Searching_for_server_\"Tools\"..."));
        jLabelMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // No component uses row 2, and an empty GridBag row takes no height, so the message sits
        // directly under the destination label.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        jPanel1.add(jLabelMessage, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // The worker is created in show(), so Cancel is meant to be used only after the dialog has
        // been shown.
        // The worker is not killed: it stops before the next step of the deployment.
        m_cancelled = true;
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Closes the dialog
     */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    public String getHost() {
        return m_host;
    }

    /**
     * run() reads host, port and the other settings when the worker starts, so changes made after
     * show() do not reach a deployment already running.
     */
    public void setHost(String host) {
        m_host = host;
    }

    public int getPort() {
        return m_port;
    }

    public void setPort(int port) {
        m_port = port;
    }

    /**
     * Overrides the deprecated show(), which AWT also reaches from setVisible(true); each call
     * starts a new worker and so a new deployment.
     */
    public void show() {
        super.show();
        // Resetting the flag means a dialog shown again after Cancel is not stopped at its first
        // event.
        m_cancelled = false;
        m_deployWorker = new Thread(this);
        // Thread.start makes every field set before it visible to the worker.
        m_deployWorker.start();
    }

    public String getDeploymentDescriptor() {
        return m_deploymentDescriptor;
    }

    public void setDeploymentDescriptor(String deploymentDescriptor) {
        m_deploymentDescriptor = deploymentDescriptor;
    }

    public String getJar() {
        return m_jar;
    }

    public void setJar(String jarName) {
        // Sets the label directly rather than through invokeAndWait, so call it on the event
        // thread, before show().
        jLabelFileName.setText(ResourceManager.getString(Deployer.class, "Source:_") + jarName);
        m_jar = jarName;
    }

    public String getMimeType() {
        return m_mimeType;
    }

    public void setMimeType(String mimeType) {
        m_mimeType = mimeType;
    }

    public String getServiceName() {
        return m_serviceName;
    }

    public void setServiceName(String serviceName) {
        m_serviceName = serviceName;
    }

    /**
     * Runs on the worker thread: deploy blocks until the deployment ends, and the listener below
     * turns each progress event into a UI change.
     */
    public void run() {
        try {
            JMXDeploymentManager deployer = new JMXDeploymentManager(m_host, m_port);
            if (m_JMXConnection != null) {
                // Gives the manager the open connection's info in addition to the host and port.
                deployer.setConnection(m_JMXConnection.getConnectionInfo());
            }
            deployer.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // After Cancel the deployment stops before its next step; event 7 comes when
                    // it is already done.
                    if (m_cancelled && e.getID() != 7) {
                        throw new CancellationException();
                    }
                    // The action command carries the text to show; for events 4 and 7 the
                    // modifiers field carries a number, not key flags.
                    String message = e.getActionCommand();
                    switch (e.getID()) {
                        case 1 :
                            write(message);
                            break;
                        case 2 :
                            write(message);
                            break;
                        case 3 :
                            write(message);
                            break;
                        case 4 :
                            // Event 4 starts a counted phase and its modifiers give the step
                            // count, e.g. 3 sets the maximum to 5 and the value to 0.
                            clearProgress(e.getModifiers());
                            write(message);
                            break;
                        case 5 :
                            write(message);
                            // Each event 5 moves the bar on by one; after the example above, three
                            // of them leave it at 3 of 5.
                            pulseProgress();
                            break;
                        case 6 :
                            write(message);
                            break;
                        case 7 :
                            // Event 7 ends the deployment and its modifiers hold the HTTP status;
                            // only 200 counts as success, while 404, for example, shows the
                            // failure icon and a message ending in " 404".
                            if (e.getModifiers() == HttpURLConnection.HTTP_OK) {
                                setAnimationIcon("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-done.gif");
                                write(ResourceManager.getString(Deployer.class,"Remote_Deployment_Complete!"));
                            } else {
                                setAnimationIcon("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif");
                                write(ResourceManager.getString(Deployer.class,"Remote_Deployment_failed_with_") + message + " " + e.getModifiers());
                            }
                            setButtonState(false);
                            // Both outcomes fill the bar, e.g. from 3 of 5 to 5 of 5.
                            fillProgress();
                            break;
                        default :
                            // An unknown event ID counts as a failure, and its text and modifiers
                            // replace the animation in a text pane.
                            setAnimationIcon("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif");
                            setButtonState(false);
                            setException(ResourceManager.getString(Deployer.class,"Remote_Deployment_failed_with_") + message + " " + e.getModifiers());
                    }
                }
            });
            // Passes the jar path, the URI built in the constructor and the service name.
            deployer.deploy(m_jar, m_URI, m_serviceName);
            if (m_JMXConnection != null) {
                // The tree is refreshed only when deploy returned without an exception.
                updateTree(m_JMXConnection);
            }
        } catch (CancellationException e) {
            // Cancel closed the dialog; the deployment stopped between two of its steps.
        } catch (Exception e) {
            // CancellationException is a RuntimeException, so catching it first keeps a cancelled
            // deployment from landing here and being shown as an error.
            e.printStackTrace();
            setAnimationIcon("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif");
            setButtonState(false);
            // Replaces the animation with the stack trace, after Close has become available.
            setException(e);
        }
    }

    /**
     * Runs on the event thread and waits for it: the BrowserInternalFrame calls come before and
     * after the connection's refresh and update, in that order.
     */
    public void updateTree(final JMXConnection conn) {
        Runnable runner = new Runnable() {
            public void run() {
                BrowserInternalFrame.setParentPathLastBrowser();
                conn.refresh();
                conn.update();
                BrowserInternalFrame.updateLastBrowser();
            }
        };
        try {
            // invokeAndWait throws an Error when called on the event thread, so this helper and
            // the ones below are for the worker; an exception inside the runnable comes back
            // wrapped in InvocationTargetException and is only printed.
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one line of status text in the message label at the top of the dialog.
     */
    public void write(final String Message) {
        Runnable runner = new Runnable() {
            public void run() {
                jLabelMessage.setText(Message);
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same message label as write(), not the file-name label.
     */
    public void setSource(final String value) {
        Runnable runner = new Runnable() {
            public void run() {
                jLabelMessage.setText(value);
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearProgress(final int newMaximum) {
        Runnable runner = new Runnable() {
            public void run() {
                // The added 2 means N pulses leave the bar two steps short of full until
                // fillProgress, e.g. 3 of 5.
                jProgressBarDeploy.setMaximum(newMaximum+2);
                jProgressBarDeploy.setValue(0);
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pulseProgress() {
        Runnable runner = new Runnable() {
            public void run() {
                int newValue = jProgressBarDeploy.getValue();
                // JProgressBar clamps values to its maximum, so extra pulses leave the bar full.
                jProgressBarDeploy.setValue(++newValue);
            }
        };

        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAnimationIcon(final String path) {
        Runnable runner = new Runnable() {
            public void run() {
                // getResource returns null for a missing path; the failure that follows happens
                // inside the runnable and is only printed, so the old icon stays.
                jLabelAnimation.setIcon(new ImageIcon(Deployer.class.getResource(path)));
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillProgress() {
        Runnable runner = new Runnable() {
            public void run() {
                jProgressBarDeploy.setValue(jProgressBarDeploy.getMaximum());
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows Cancel and hides Close; run() passes false once a deployment ends or fails, which
     * does the reverse.
     */
    public void setButtonState(final boolean starting) {
        Runnable runner = new Runnable() {
            public void run() {
                jButtonClose.setVisible(!starting);
                jButtonCancel.setVisible(starting);
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before show() to reach the worker.
     */
    public void setJMXConnection(JMXConnection con) {
        m_JMXConnection = con;
    }

    /**
     * Swaps the animation for a scrollable text pane holding the given text; updateUI on the panel
     * revalidates and repaints it so the new child appears.
     */
    private void setException(final String exceptionString) {
        Runnable runner = new Runnable() {
            public void run() {
                jPanelAnimatedStatus.remove(jLabelAnimation);
                jScrollPaneException = new javax.swing.JScrollPane();
                jTextPaneException = new javax.swing.JTextPane();
                jScrollPaneException.setViewportView(jTextPaneException);
                jPanelAnimatedStatus.add(jScrollPaneException, java.awt.BorderLayout.CENTER);
                jTextPaneException.setText(exceptionString);
                jPanelAnimatedStatus.updateUI();
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the exception's full stack trace in the same kind of pane as the string version.
     */
    private void setException(final Exception exception) {
        jLabelMessage.setText("An error has occured:");
        Runnable runner = new Runnable() {
            public void run() {
                // The trace is written to memory in the platform's default charset and then read
                // back as text.
                ByteArrayOutputStream ostr = new ByteArrayOutputStream();
                PrintStream stream = new PrintStream(ostr);
                exception.printStackTrace(stream);
                String exceptionString = ostr.toString();
                jPanelAnimatedStatus.remove(jLabelAnimation);
                jScrollPaneException = new javax.swing.JScrollPane();
                jTextPaneException = new javax.swing.JTextPane();
                jScrollPaneException.setViewportView(jTextPaneException);
                jPanelAnimatedStatus.add(jScrollPaneException, java.awt.BorderLayout.CENTER);
                jTextPaneException.setText(exceptionString);
                jPanelAnimatedStatus.updateUI();
            }
        };
        try {
            SwingUtilities.invokeAndWait(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
