package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.docbeans.generation.GenerationTextListener;
import com.hp.mwlabs.tools.pacman.exceptions.PacmanGenerationException;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.util.GenerationManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Dialog that generates a deployment jar and shows its progress.
 */
public class Generator extends JDialog implements Runnable {
  AudioClip audio = null;
  /**
   * This stops the looping clip started by the constructor, so the sound does not outlive the
   * window.
   */
  public void dispose() {
    if (audio != null)
      audio.stop();
    super.dispose();
    
  }
  /**
   * Creates new a generator window. 
   * @param parent the parent window of this dialog
   * @param tfapURLStr the jar file to generate from
   */
  public Generator(Frame parent, String tfapURLStr) {
    super(parent, false);
    System.out.println("Generator Constructor");
   
    m_jarFile = tfapURLStr;
    // Components
    initComponents();
    // Close stays hidden until generation ends. Then setButtonState(false) shows it in place of
    // Cancel.
    jButtonClose.setVisible(false);
    jButtonCancel.setVisible(true);
    m_generationTextListener = new
      com.hp.mwlabs.tools.pacman.docbeans.generation.
      GenerationTextListener();
    // The details pane asks for 400 by 200 and sits in the lower grid row.
    m_generationTextListener.setPreferredSize(new Dimension(400, 200));
    jPanelBottom.add(m_generationTextListener, BorderLayout.CENTER);
    m_generationTextListener.setVisible(true);
    pack();  
    try {
      // Sound plays only when this system property equals "on", in any case. Any failure to load
      // the clip is printed and the dialog carries on silently.
      if ("on".equalsIgnoreCase(System.getProperty("os.env.ejbc.sound"))) {
        audio = Applet.newAudioClip(Generator.class.getResource("/com/hp/mwlabs/tools/pacman/resources/sound/generate.wav"));
        audio.loop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  } 
 
  private void initComponents() { // GEN-BEGIN:initComponents
    jPanelTop = new javax.swing.JPanel();
    jPanelStatus = new javax.swing.JPanel();
    jLabelFileName = new javax.swing.JLabel();
    jLabelMessage = new javax.swing.JLabel();
    jPanelAnimation = new javax.swing.JPanel();
    jLabelAnimation = new javax.swing.JLabel();
    jProgressBarGenerate = new javax.swing.JProgressBar();
    jPanelButtons = new javax.swing.JPanel();
    jButtonDetail = new javax.swing.JButton();
    jPanelSpacer = new javax.swing.JPanel();
    jButtonCancel = new javax.swing.JButton();
    jButtonClose = new javax.swing.JButton();
    jPanelBottom = new javax.swing.JPanel();

    // This grid has one column, so the top panel and the details panel get rows of equal height.
    getContentPane().setLayout(new java.awt.GridLayout(0, 1));

    setTitle("Generating Deployment Jar...");
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setBackground(java.awt.Color.lightGray);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jPanelTop.setLayout(new java.awt.BorderLayout());

    jPanelTop.setBackground(java.awt.Color.lightGray);
    jPanelStatus.setLayout(new java.awt.BorderLayout());

    jLabelFileName.setText(ResourceManager.getString(Generator.class, "Source:"));
    jPanelStatus.add(jLabelFileName, java.awt.BorderLayout.NORTH);

    jLabelMessage.setText(ResourceManager.getString(Generator.class, "Generating..."));
    jLabelMessage.setBackground(java.awt.Color.lightGray);
    jLabelMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jPanelStatus.add(jLabelMessage, java.awt.BorderLayout.SOUTH);

    jPanelTop.add(jPanelStatus, java.awt.BorderLayout.NORTH);

    jPanelAnimation.setLayout(new java.awt.BorderLayout());

    jPanelAnimation.setBackground(java.awt.Color.lightGray);
    jLabelAnimation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/gear-ejbc.gif")));
    jLabelAnimation.setBackground(java.awt.Color.lightGray);
    jLabelAnimation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jPanelAnimation.add(jLabelAnimation, java.awt.BorderLayout.CENTER);

    jPanelAnimation.add(jProgressBarGenerate, java.awt.BorderLayout.SOUTH);

    jPanelTop.add(jPanelAnimation, java.awt.BorderLayout.CENTER);

    jPanelButtons.setBackground(java.awt.Color.lightGray);
    jButtonDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Down24.gif")));
    jButtonDetail.setText(ResourceManager.getString(Generator.class, "Details"));
    jButtonDetail.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    jButtonDetail.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDetailActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonDetail);

    jPanelSpacer.setBackground(java.awt.Color.lightGray);
    jPanelSpacer.setPreferredSize(new java.awt.Dimension(200, 10));
    jPanelSpacer.setMinimumSize(new java.awt.Dimension(200, 10));
    jPanelButtons.add(jPanelSpacer);

    jButtonCancel.setText(ResourceManager.getString(Generator.class, "Cancel"));
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonCancel);

    jButtonClose.setText(ResourceManager.getString(Generator.class, "Close"));
    jButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCloseActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonClose);

    jPanelTop.add(jPanelButtons, java.awt.BorderLayout.SOUTH);

    getContentPane().add(jPanelTop);

    jPanelBottom.setLayout(new java.awt.BorderLayout());

    getContentPane().add(jPanelBottom);

    pack();
  } // GEN-END:initComponents
               
               
  private void jButtonDetailActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDetailActionPerformed
    // Expanding asks for 400 by 400, but the following pack resizes the dialog to its preferred
    // size. Collapsing restores 406 by 225, the size set in show.
    m_windowExpanded = !m_windowExpanded;
  
    if (m_windowExpanded) {
      jButtonDetail.setIcon(new ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Up25.gif")));
      setSize(new Dimension(400, 400));
      pack();
      
    } else {
      jButtonDetail.setIcon(new ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Down24.gif")));
      setSize(new Dimension(406, 225));
    }
  }// GEN-LAST:event_jButtonDetailActionPerformed
               
               
  private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCancelActionPerformed
    // A null action command tells the listener that no jar was produced. Cancel, Close and the
    // window close box all report it this way.
    m_cancelled = true;
    m_jarFile = null;
    fireActionPerformed(new ActionEvent(
        this, 0, m_jarFile));
    dispose();
  }// GEN-LAST:event_jButtonCancelActionPerformed
               
               
  private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
    m_jarFile = null;
    fireActionPerformed(new ActionEvent(
        this, 0, m_jarFile));
    dispose();
  }// GEN-LAST:event_jButtonCloseActionPerformed

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
    // The window is hidden before disposal. The listener has already been told that no jar was
    // produced.
    m_cancelled = true;
    m_jarFile = null;
    fireActionPerformed(new ActionEvent(
        this, 0, m_jarFile));
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog
  
  /**
   * Generation runs after the window is sized, inside this call, or on a worker thread when
   * called from the event dispatch thread.
   */
  public void show() {
    System.out.println("Generator Show");
    super.show();
    setSize(new Dimension(406, 225));
    System.out.println("Calling Generator run from Show");
    m_cancelled = false;
    if (SwingUtilities.isEventDispatchThread()) {
      m_deployWorker = new Thread(this);
      m_deployWorker.start();
    } else {
      run();
    }
  }
  
  /** Getter for property m_jarFile.
   * @return Value of property m_jarFile.
   */
  public String getJarFile() {
    return m_jarFile;
  }
  
  /** Setter for property m_jarFile.
   * @param m_jarFile New value of property m_jarFile.
   */
  public void setJarFile(String m_jarFile) {
    // The label takes the resource text for "Source:_" with the new name appended.
    this.m_jarFile = m_jarFile;
    jLabelFileName.setText(ResourceManager.getString(
        Generator.class, "Source:_")+m_jarFile);
  }
  /**
   * Generates a deployment jar.
   */
  public void generate() {
    System.out.println("entered Generator generate");
    GenerationActionListener actionListener
    = new GenerationActionListener();
    System.out.println("created Listener");
    try {

      // When the jar holds no deployment descriptor, this returns without firing an event, without
      // setting the success flag, and without changing the buttons.
      if (!isJ2EEJar())
        return;
     System.out.println("getConfigFile");
      String configFile = getConfigFile(m_jarFile);
      System.out.println("getOutput File");
      // From here on m_jarFile names the output jar rather than the source. It falls back to the
      // source name when the options give no output file.
      m_jarFile = getOutputFile(configFile);

      System.out.println("creating GenerationManager");
      GenerationManager manager = new GenerationManager();
      System.out.println("Generation Manager created");
      manager.addGenerationListener(m_generationTextListener);
      manager.addActionListener(actionListener);
      System.out.println("Generation Manager executed");
      manager.generate(configFile);
      System.out.println("Generation Manager complete");
    }
    catch (Exception ex) {
      jLabelAnimation.setIcon(new ImageIcon(getClass().
          getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif")));
      write(ResourceManager.getString(Generator.class, "Deployment_jar_generation_failed!_(see_details)"));
      // Exceptions other than PacmanGenerationException are handed to the text listener so they
      // show in the details pane. A PacmanGenerationException is not passed on here.
      if (!(ex instanceof PacmanGenerationException)) {
        m_generationTextListener.generationFinished(ex);
      }
      setButtonState(false);
      actionListener.setError(true);
    }
    
    // The error flag comes either from the catch block above or from a GENERATION_COMPLETED event
    // with modifiers ERROR_EXCEPTION_THROWN. Only a clean run fires the output jar name to the
    // listener and closes the dialog. On failure the dialog stays open so the details remain
    // readable.
    if (actionListener.getError()) {
      m_jarFile = null;
      suceeded = false;
    } else if (!m_cancelled) {
      fireActionPerformed(new ActionEvent(
          this, 0, m_jarFile));
      dispose();
      suceeded = true;
    }
  }
  
  /**
   * Writes the generation message to the label.
   * @param write the text to display.
   */
  public void write(String write) {
    // invokeAndWait blocks the calling thread until the label shows the text. It must not be
    // called from the event dispatch thread itself. Failures are only printed.
    final String Message = write;
    Runnable doOutput = new Runnable() {
      public void run() {
        jLabelMessage.setText(Message);
      }
    };
    try {
      SwingUtilities.invokeAndWait(doOutput);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Clears the progress bar and sets the maximum value.
   * @param newMaximum the new maximum value.
   */
  public void clearProgress(int newMaximum) {
    final int count = newMaximum;
    Runnable doOutput = new Runnable() {
      public void run() {
        // Two extra steps beyond the announced count leave headroom in the bar; for example, a
        // step count of 1 gives a maximum of 3. The end of generation (case 6) always jumps the
        // bar to the maximum anyway.
        jProgressBarGenerate.setMaximum(count+2);
        jProgressBarGenerate.setValue(0);
      }
    };
    try {
      SwingUtilities.invokeAndWait(doOutput);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Adds one to the progress bar.
   */
  public void pulseProgress() {
    Runnable doOutput = new Runnable() {
      public void run() {
        // This reads and writes the bar on the event thread, so the increment cannot interleave
        // with other updates.
        int value = jProgressBarGenerate.getValue();
        jProgressBarGenerate.setValue(++value);
      }
    };
    
    try {
      SwingUtilities.invokeAndWait(doOutput);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Toggles the states of the buttons.
   */
  public void setButtonState(final boolean starting) {
    Runnable doOutput = new Runnable() {
      public void run() {
        // Passing false swaps Cancel for Close and stops the looping sound. Passing true does the
        // reverse.
        jButtonClose.setVisible( !starting);
        if (!starting && audio != null)
          audio.stop();
        jButtonCancel.setVisible(starting);
      }
    };
    
    try {
      SwingUtilities.invokeAndWait(doOutput);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Adds an action listener to this component.
   * @param listener the action listener.
   */
  public synchronized void addActionListener(ActionListener listener) throws
  TooManyListenersException {
    // Only one listener is held. A second registration throws until the first is removed.
    if (m_actionListener != null) {
      throw new TooManyListenersException();
    }
    m_actionListener = listener;
  }
  
  /**
   * Removes the action listener from this component.
   * @param listener the listener to remove.
   */
  public synchronized void removeActionListener(ActionListener listener) {
    // The listener is cleared only when the same instance is passed in. Any other listener is
    // ignored.
    if (m_actionListener == listener) {
      m_actionListener = null;
    }
  }
  
  /**
   * Fires ActionEvent to registered listeners.
   * @param event the event
   */
  private void fireActionPerformed(ActionEvent event) {
    // With no listener registered, events are dropped silently.
    if (m_actionListener == null) {
      return;
    }
    m_actionListener.actionPerformed(event);
  }
  
  /**
   * This method looks in the resources directory to see if
   * the selected tfap: file has j2ee specific resources.
   * @return true if j2ee resources are found.
   */
  private boolean isJ2EEJar() throws Exception {
    CommonDir appDir = (CommonDir) new URL("tfap:///"
    +getJarFile().replace('\\', '/')).getContent();
    appDir.explore();
    // This returns true on the first descriptor found. File names are compared case-sensitively:
    // ejb-jar.xml, application.xml, application-client.xml or ra.xml under META-INF, or web.xml
    // under WEB-INF.
    for (CommonDir dir : (Vector<CommonDir>) appDir.getSubDirectories()) {
      if (dir.getName().equals("META-INF")) {
        dir.explore();
        for (Object entry : dir.getFiles()) {
          CommonFile file = (CommonFile) entry;
          if (file.getName().equals("ejb-jar.xml")) {
            return true;
          }
          if (file.getName().equals("application.xml")) {
            return true;
          }
          if (file.getName().equals("application-client.xml")) {
            return true;
          }
          if (file.getName().equals("ra.xml")) {
            return true;
          }
        }
      }
      if (dir.getName().equals("WEB-INF")) {
        dir.explore();
        for (Object webEntry : dir.getFiles()) {
          CommonFile webFile = (CommonFile) webEntry;
          if (webFile.getName().equals("web.xml")) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Returns the URL of the generation options file of the given jar,
   * creating a default one if the jar has none.
   * @param tfapString the jar file to work on.
   * @return the options file URL, or null if none could be created.
   */
  public static String getConfigFile(String tfapString) {
    try {
      String configFile = TFAPUtils.CreateTFAPURLStr(tfapString.replace('\\', '/')+
          "/META-INF/radpak-project-options.xml");
      CommonFile file = (CommonFile)TFAPUtils.CreateTFAPURL(tfapString.replace('\\', '/')+
          "/META-INF/radpak-project-options.xml").getContent();
      // Calling getFile makes the lookup touch the options file. Any exception here, including a
      // missing file, falls through to writing a default one.
      file.getFile();
      System.out.println("getConfigFile returns");
      
      return configFile;
    }
    catch (Exception ex) {
      try {
        System.out.println("Creating default generation settings file");
        return createDefaultConfigFile(tfapString);
      }
      catch (Exception ex2) {
        System.out.println("Unable to create default generation settings file");
        ex2.printStackTrace();
        // Null means neither an existing nor a default options file could be had.
        return null;
      }
    }
  }
  
  /**
   * Writes a default generation options file to the temp directory.
   * @param tfapDir the codebase to put into the options.
   * @return the URL of the new options file.
   * @throws Exception if the file cannot be written.
   */
  private static String createDefaultConfigFile(String tfapDir) throws Exception {
    StringBuffer xml = new StringBuffer();
    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    xml.append("<radpak-project-options>");
    xml.append("<project-properties/>");
    xml.append("<generation>"
        +"<codebase>"+escapeXml(tfapDir)+"</codebase>"
        +"</generation>");
    xml.append("</radpak-project-options>");
    System.out.println("1 "+new Date());
    // The temp path's backslashes become slashes, so a temp dir of C:\Temp gives the URL
    // tfap:/C:/Temp.
    String tempPath = System.getProperty("java.io.tmpdir").replace('\\', '/');
    if (tempPath.startsWith("/") && !tempPath.startsWith("//"))
      tempPath = tempPath.substring(1);
    URL tempURL = new URL("tfap:/"
    +tempPath);
    System.out.println("2 "+new Date());
    CommonDir tempDir = (CommonDir)tempURL.getContent();
    System.out.println("3 "+new Date());
    CommonFile newFile = tempDir.newFile("radpak-project-options.xml");
    System.out.println("4 "+new Date());
    System.out.println("made new file:"+newFile.getSize()+" "+newFile.getFullPath());
    PrintWriter writer = new PrintWriter(newFile.getOutputStream());
    writer.write(xml.toString());
    writer.close();
    // The options file always has this fixed name inside the temp directory.
    return tempURL.toString()+"/radpak-project-options.xml";
  }

  private static String escapeXml(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
  
  /**
   * Parses the resultant output file name from the configuration file.
   * @param file the configuration file URL.
   * @return the path of the output file, or the current jar file if none is found.
   */
  private String getOutputFile(String file) {
    // This defaults to the current jar, so any read or parse failure leaves the output name
    // unchanged.
    String fileName = m_jarFile;
    BufferedReader fin = null;
    try {
        URL configURL =new URL(file);
        CommonFile configFile = (CommonFile)configURL.getContent();

        // Open the file
        fin = new BufferedReader(new FileReader(configFile.getFile()));

        String line = null;
        while ((line = fin.readLine()) != null) {
          
          int startIndex = line.indexOf("<outputfile>");
  
          if (startIndex != -1) {
            startIndex+= "<outputfile>".length();
            
            // The closing tag must start on the same line. Otherwise endIndex is -1, substring
            // throws, and the catch below keeps the earlier file name.
            int endIndex = line.indexOf('<', startIndex);
            
            fileName = line.substring(startIndex, endIndex);
            // A bare name is written next to the codebase archive.
            if (fileName.replace('\\', '/').indexOf('/') == -1)
              fileName = new File(new File(m_jarFile).getParentFile(), fileName).getPath();
            break;
          }
        }
    } catch (Exception e) {
      System.out.println(ResourceManager.getString(Generator.class,"Error_while_trying_to_determine_the_output_")
          + ResourceManager.getString(Generator.class,"file_name_from_the_configuration_options"));
      e.printStackTrace();
      
    } 

    if (fin != null) {
      try { fin.close(); } catch (IOException e) { }
    }
    return fileName;
  }
  
  /**
   * Implements the Runnable interface.
   */
  public void run() {
    System.out.println("Calling Generator generate from run");
    generate();
    
  }
  
  /**
   * Private class for receiving actionPerformed events
   * from the generation manager.
   */
  private class GenerationActionListener implements ActionListener {
    /** Flag indicating if an error has occured */
    private boolean m_error = false;
    
    /** Default constructor */
    GenerationActionListener() {
    }
    
    /** Getter for property m_error.
     * @return Value of property error.
     */
    public boolean getError() {
      return m_error;
    }
    
    /** Setter for property m_error.
     * @param error New value of property error.
     */
    public void setError(boolean error) {
      this.m_error = error;
    }
    
    /** Updates the status text and progress bar from a generation event. */
    public void actionPerformed(ActionEvent evt) {
      // Event ids: 1 sets the message, 2 and 4 reset the bar, 3 and 5 advance it, and 6 ends
      // generation. Any other id is ignored.
      String message = evt.getActionCommand();
      
      switch (evt.getID()) {
        case GenerationManager.GENERATION_STARTED:
          write(message);
          break;
        
        case GenerationManager.CREATING_PROJECT:
          // Here a single step is expected, so the bar maximum becomes 3.
          clearProgress(1);
          write(message);
          break;
        
        case GenerationManager.PROJECT_CREATED:
          pulseProgress();
          write(message);
          break;
        
        case GenerationManager.BUILD_STARTED:
          // For this event the modifiers field carries the number of steps to come, not key
          // modifiers.
          clearProgress(evt.getModifiers());
          write(message);
          break;
        
        case GenerationManager.TASK_COMPLETED:
          pulseProgress();
          break;
        
        case GenerationManager.GENERATION_COMPLETED:
          
          if (evt.getModifiers() == GenerationManager.ERROR_EXCEPTION_THROWN) {
            jLabelAnimation.setIcon(new ImageIcon(getClass().
                getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif")));
            write(ResourceManager.getString(Generator.class, "Deployment_jar_generation_failed!_(see_details)"));
            setButtonState(false);
            setError(true);
          } else {
            jLabelAnimation.setIcon(new ImageIcon(getClass().
                getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-done.gif")));
            write(ResourceManager.getString(Generator.class,"Deployment_jar_generation_complete!"));
            setError(false);
          }
          // This makes the bar read full whether generation failed or succeeded.
          jProgressBarGenerate.setValue(jProgressBarGenerate.getMaximum());
          break;
        
        default:
          break;
      }
      
    }
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel jPanelTop;
  private javax.swing.JPanel jPanelStatus;
  private javax.swing.JLabel jLabelFileName;
  private javax.swing.JLabel jLabelMessage;
  private javax.swing.JPanel jPanelAnimation;
  private javax.swing.JLabel jLabelAnimation;
  private javax.swing.JProgressBar jProgressBarGenerate;
  private javax.swing.JPanel jPanelButtons;
  private javax.swing.JButton jButtonDetail;
  private javax.swing.JPanel jPanelSpacer;
  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonClose;
  private javax.swing.JPanel jPanelBottom;
  // End of variables declaration//GEN-END:variables
  /** Thread used to perform deployment */
  private Thread m_deployWorker = null;

  /** Set when the user cancels a running generation */
  private volatile boolean m_cancelled = false;
  
  /** Target jar file */
  private String m_jarFile = null;
  
  /** ActionListener to receive action events */
  private ActionListener m_actionListener   = null;
  
  /** Flag indicating if the detail options are visible */
  private boolean m_windowExpanded = false;
  
  /** Text component for generation output */
  private GenerationTextListener m_generationTextListener 
  = null;



    /** ActionListener to receive action events */
    private transient ActionListener actionListener   = null;
    
  private boolean suceeded;

  public boolean isSuceeded() {
    return this.suceeded;
  }
  
  public void setSuceeded(boolean flag) {
  }
  
}
