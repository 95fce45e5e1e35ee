package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.docbeans.generation.GenerationTextListener;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.GenerationManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A dialog that generates a deployment jar and shows the generation progress.
 */
public class DeploymentCopier extends JDialog implements Runnable {

	//some components
	private JPanel jPanelTop;
	private JPanel jPanelStatus;
	private JLabel jLabelFileName;
	private JLabel jLabelMessage;
	private JPanel jPanelAnimation;
	private JLabel jLabelAnimation;
	private JProgressBar jProgressBarGenerate;
	private JPanel jPanelButtons;
	private JButton jButtonDetail;
	private JPanel jPanelSpacer;
	private JButton jButtonCancel;
	private JButton jButtonClose;
	private JPanel jPanelBottom;

	//the generation worker thread
	private Thread m_deployWorker = null;

	private String m_jarFile = null;

	private ActionListener m_actionListener = null;

	private boolean m_windowExpanded = false;

	//set when the user cancels a running generation
	private volatile boolean m_cancelled = false;

	//instance of our text panel
	private GenerationTextListener m_generationTextListener = null;

	/**
	 * Creates a new deployment copier dialog.
	 * @param parent the owner frame
	 */
	public DeploymentCopier(Frame parent) {
		// Non-modal on purpose: show() must return so it can start the worker thread.
		super(parent, false);
		initComponents();

		// Set button states
		jButtonClose.setVisible(false);
		jButtonCancel.setVisible(true);

		// Listen for generation output
		m_generationTextListener = new GenerationTextListener();
		m_generationTextListener.setPreferredSize(new Dimension(400, 200));
		jPanelBottom.add(m_generationTextListener, BorderLayout.CENTER);
		m_generationTextListener.setVisible(true);

		pack();
	}

	/**
	 * Initializes the Dialog
	 */
	private void initComponents() {
		jPanelTop = new JPanel();
		jPanelStatus = new JPanel();
		jLabelFileName = new JLabel();
		jLabelMessage = new JLabel();
		jPanelAnimation = new JPanel();
		jLabelAnimation = new JLabel();
		jProgressBarGenerate = new JProgressBar();
		jPanelButtons = new JPanel();
		jButtonDetail = new JButton();
		jPanelSpacer = new JPanel();
		jButtonCancel = new JButton();
		jButtonClose = new JButton();
		jPanelBottom = new JPanel();

		// A single column, so the top status area and the bottom detail area get equal heights.
		getContentPane().setLayout(new GridLayout(0, 1));

		setTitle(ResourceManager.getString(DeploymentCopier.class,"Generating_Deployment_Jar..."));
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanelTop.setLayout(new BorderLayout());

		jPanelStatus.setLayout(new BorderLayout());
		jLabelFileName.setText(ResourceManager.getString(DeploymentCopier.class,"Source:"));
		jPanelStatus.add(jLabelFileName, BorderLayout.NORTH);

		jLabelMessage.setText(ResourceManager.getString(DeploymentCopier.class,"Generating..."));
		jLabelMessage.setHorizontalAlignment(SwingConstants.CENTER);
		jPanelStatus.add(jLabelMessage, BorderLayout.SOUTH);

		jPanelTop.add(jPanelStatus, BorderLayout.NORTH);

		jPanelAnimation.setLayout(new BorderLayout());
		jLabelAnimation.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani.gif")));
		jLabelAnimation.setHorizontalAlignment(SwingConstants.CENTER);
		jPanelAnimation.add(jLabelAnimation, BorderLayout.CENTER);
		jPanelAnimation.add(jProgressBarGenerate, BorderLayout.SOUTH);

		jPanelTop.add(jPanelAnimation, BorderLayout.CENTER);

		jButtonDetail.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Down24.gif")));
		jButtonDetail.setText(ResourceManager.getString(DeploymentCopier.class,"Details"));
		jButtonDetail.setHorizontalTextPosition(SwingConstants.LEADING);
		jButtonDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonDetailActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonDetail);

		jPanelSpacer.setPreferredSize(new Dimension(200, 10));
		jPanelSpacer.setMinimumSize(new Dimension(200, 10));
		jPanelButtons.add(jPanelSpacer);

		jButtonCancel.setText(ResourceManager.getString(DeploymentCopier.class,"Cancel"));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonCancel);

		jButtonClose.setText(ResourceManager.getString(DeploymentCopier.class,"Close"));
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonClose);

		jPanelTop.add(jPanelButtons, BorderLayout.SOUTH);

		getContentPane().add(jPanelTop);

		jPanelBottom.setLayout(new BorderLayout());
		getContentPane().add(jPanelBottom);

		pack();
	}

	/**
	 * Reveal/hide the progress output area
	 */
	private void jButtonDetailActionPerformed(ActionEvent evt) {
		m_windowExpanded = !m_windowExpanded;

		if (m_windowExpanded) {
			jButtonDetail.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Up24.gif")));
			// pack() after setSize resizes to the preferred sizes, which include the 400x200
			// detail area.
			setSize(new Dimension(400, 400));
			pack ();
		} else {
			jButtonDetail.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/Down24.gif")));
			// 406x225 matches the size show() sets, so collapsing returns to the initial look.
			setSize(new Dimension(406, 225));
		}
	}

	/**
	 * Cancel button pressed, send message to caller
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		m_cancelled = true;
		m_jarFile = null;
		// A null action command tells the listener that no jar was produced. The same holds for
		// Close and for closing the window.
		fireActionPerformed(new ActionEvent(this, 0, m_jarFile));
		this.dispose();
	}

	/**
	 * Close button pressed, send message to caller
	 */
	private void jButtonCloseActionPerformed(ActionEvent evt) {
		m_jarFile = null;
		fireActionPerformed(new ActionEvent(this, 0, m_jarFile));
		this.dispose();
	}

	/**
	 * Close the dialog, send message to caller
	 */
	final void closeDialog(WindowEvent evt) {
		m_cancelled = true;
		m_jarFile = null;
		fireActionPerformed(new ActionEvent(this, 0, m_jarFile));
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Shows the dialog centered and starts the generation worker thread
	 */
	public void show(){
		// The dialog is non-modal, so this call returns at once and the worker starts while the
		// dialog is on screen. Each call to show() starts a new worker thread.
		super.show();
		setSize(new Dimension(406, 225));
		SettingsManager.globalCenterWindow(this);

		m_cancelled = false;
		m_deployWorker = new Thread(this);
		m_deployWorker.start();
	}

	/**
	 * accessor for the source file
	 */
	public String getJarFile() {
		return m_jarFile;
	}

	/**
	 * mutator for the source file
	 */
	public void setJarFile(String jarFile) {
		m_jarFile = jarFile;
		jLabelFileName.setText(ResourceManager.getString(DeploymentCopier.class,"Source:_")+m_jarFile);
	}

	/**
	 * The workhorse of this guy
	 */
	public void generate() {
		GenerationActionListener gae = new GenerationActionListener();

		try {
			if (isJ2EEJar()) {
				String configFile = getConfigFile(m_jarFile);
				// The path is swapped for the output jar before generating, so the success event
				// carries the output path, not the source.
				m_jarFile = getOutputFile(configFile);
				GenerationManager gm = new GenerationManager();
				gm.addGenerationListener(m_generationTextListener);
				gm.addActionListener(gae);
				gm.generate(configFile);
			} else {
				// If no deployment descriptor is found, this returns without firing an event or
				// changing the dialog. The caller only hears back when the user cancels or closes.
				return;
			}

		} catch(Exception idontcareenoughtorethrow) {
			// This is the same failure display as event 6, so an exception and a reported failure
			// look alike to the user.
			jLabelAnimation.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif")));
			write(ResourceManager.getString(DeploymentCopier.class,"Deployment_jar_generation_failed!_(see_details)"));
			setButtonState(false);
			gae.setError(true);
			idontcareenoughtorethrow.printStackTrace();
		}

		// On failure the dialog stays open with Close showing and no event is fired here. The
		// caller gets a null command when the user dismisses it.
		if (gae.getError()) {
			m_jarFile = null;
		} else if (!m_cancelled) {
			// Success is the only path that fires an event with a non-null command, the output jar
			// path.
			fireActionPerformed(new ActionEvent(this, 0, m_jarFile));
			this.dispose();
		}
	}

	/**
	 * Write the generation status to the status text area
	 * @param Message the text
	 */
	public void write(String Message){
		final String message = Message;
		Runnable deployment = new Runnable(){
			public void run(){
				jLabelMessage.setText(message);
			}
		};
		try{
			// generate() calls this from the worker thread. invokeAndWait blocks the worker until
			// the label is set on the event thread, so it must not be called from the event
			// dispatch thread itself.
			SwingUtilities.invokeAndWait(deployment);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reset the progress bar to zero and set the maximum value
	 * @param max the maximum value
	 */
	public void clearProgress(int max){
		// The maximum is two more than the step count. For example, clearProgress(5) sets the
		// maximum to 7, so five pulses leave the bar at 5 of 7 until event 6 fills it.
		final int Max = max+2;
		Runnable deployment = new Runnable(){
			public void run(){
				jProgressBarGenerate.setMaximum(Max);
				jProgressBarGenerate.setValue(0);
			}
		};
		try{
			SwingUtilities.invokeAndWait(deployment);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Increment the progress bar by one
	 */
	public void pulseProgress(){
		Runnable deployment = new Runnable(){
			public void run(){
				int val = jProgressBarGenerate.getValue();
				jProgressBarGenerate.setValue(++val);
			}
		};
		try{
			SwingUtilities.invokeAndWait(deployment);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the cancel button while running and the close button otherwise
	 */
	public void setButtonState(boolean whichState) {
		// true shows Cancel (running), false shows Close (finished or failed).
		final boolean bs = whichState;

		Runnable deployment = new Runnable() {
			public void run() {
				jButtonClose.setVisible(!bs);
				jButtonCancel.setVisible(bs);
			}
		};

		try{
				SwingUtilities.invokeAndWait(deployment);
		} catch(Exception e){
				e.printStackTrace();
		}
	}

	/**
	 * registration for the completion event
	 */
	public synchronized void addActionListener(ActionListener l) throws TooManyListenersException{
		// Only one listener is allowed. A second registration throws until the first one is
		// removed.
		if (m_actionListener != null) {
			throw new TooManyListenersException();
		}
		m_actionListener = l;
	}

	/**
	 * unregistration for the completion event
	 */
	public synchronized void removeActionListener(ActionListener l) {
		// The listener is removed only if it is the same instance that was registered.
		if (m_actionListener == l)
			m_actionListener = null;
	}

	/**
	 * this is how we tell my creator that I am finished
	 */
	private void fireActionPerformed(ActionEvent evt) {
		if (m_actionListener == null) {
			return;
		}
		m_actionListener.actionPerformed(evt);
	}

	/**
	 * Check to see if this is a valid J2EE jar file based on well known contents
	 * @return true is this is a valid J2EE jar file
	 */
	private boolean isJ2EEJar() throws Exception {
		// Backslashes become slashes so a Windows path forms a valid URL path. The content is
		// expected to be a CommonDir for the jar root.
		java.net.URL url = new java.net.URL("tfap:///" + m_jarFile.replace('\\','/'));
		CommonDir rootDir = (CommonDir)url.getContent();
		CommonFile child;
		rootDir.explore();
		Vector entries = rootDir.getSubDirectories();

		for(Iterator i = entries.iterator(); i.hasNext();){
			CommonDir subdir = (CommonDir)i.next();
			// The method returns true on the first descriptor found: ejb-jar.xml, application.xml,
			// application-client.xml or ra.xml under META-INF, or web.xml under WEB-INF.
			if(subdir.getName().equals("META-INF")){
				subdir.explore();
				for(Iterator j = subdir.getFiles().iterator(); j.hasNext();){
					child = (CommonFile)j.next();
					if(child.getName().equals("ejb-jar.xml")){
						return true;
					}
					else if(child.getName().equals("application.xml")){
						return true;
					}
					else if(child.getName().equals("application-client.xml")){
						return true;
					}
					else if(child.getName().equals("ra.xml")){
						return true;
					}
				}
			}

			if(subdir.getName().equals("WEB-INF")){
				subdir.explore();
				for(Iterator j = subdir.getFiles().iterator(); j.hasNext();){
					child = (CommonFile)j.next();
					if(child.getName().equals("web.xml")){
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Retrieve a config file based on the jar file path passed in.  This needs to look into the
	 * file and check for the properly named file in the META-INF directory.  If it doesn't
	 * exist, this creates a new one populating the codebase setting with the jar file path.
	 * @param jarFile the path to the file we are trying to deploy
	 * @returns the config file path or null if one could not be found or created
	 */
	public static String getConfigFile(String jarFile){
		try{
			java.net.URL testCfg = new java.net.URL("tfap:/" + jarFile.replace('\\', '/') + "/META-INF/radpak-project-options.xml");
			CommonFile testCfgFile = (CommonFile)testCfg.getContent();
			// The result is discarded. Any exception in this block, including a missing options
			// file, falls through to creating a default.
			testCfgFile.getFile();
			return testCfg.toString();
		} catch(Exception couldntgetit){
			//create the default one if there is not one already
			try{
				System.out.println("Creating default generation settings file");
				return createDefaultConfigFile(jarFile);
			} catch(Exception cantwritethisonewhatagreatday){
				System.out.println("Unable to create default generation settings file");
				cantwritethisonewhatagreatday.printStackTrace();
			}
		}
		// This is reached only when both the lookup and the default creation fail.
		return null;
	}

	/**
	 * Writes a default generation settings file into the temp directory and returns its URL.
	 */
	private static String createDefaultConfigFile(String jarFile) throws Exception{
		// By default we write a file with the codebase set
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<radpak-project-options>");
		sb.append("<project-properties/>");
		// The default file sets only the codebase, which is the jar path as passed in.
		sb.append("<generation>" + "<codebase>" + escapeXml(jarFile) + "</codebase>" + "</generation>");
		sb.append("</radpak-project-options>");

		// The default file goes into the java.io.tmpdir directory under a fixed name, and the
		// returned URL points there, not into the jar.
		String tempPath = System.getProperty("java.io.tmpdir").replace('\\','/');
		if (tempPath.startsWith("/") && !tempPath.startsWith("//"))
			tempPath = tempPath.substring(1);
		java.net.URL urlTemp = new java.net.URL("tfap:/" + tempPath);
		CommonDir cdTemp = (CommonDir)urlTemp.getContent();
		CommonFile cfTemp = cdTemp.newFile("radpak-project-options.xml");
		System.out.println("made new file:"+cfTemp.getSize()+" "+cfTemp.getFullPath());
		OutputStream os = null;
		try{
			os = cfTemp.getOutputStream();
			PrintWriter w = new PrintWriter(os);
			w.write(sb.toString());
			w.close();
		} catch(Exception e){
			// The stream is closed on failure and the exception is rethrown so getConfigFile
			// reports it.
			try{ os.close(); } catch(Exception forgetit){}
			throw e;
		}
		return urlTemp.toString() + "/radpak-project-options.xml";
	}

	/**
	 * Escapes the characters that are not allowed as-is in XML element content.
	 */
	private static String escapeXml(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') out.append("&amp;");
			else if (c == '<') out.append("&lt;");
			else if (c == '>') out.append("&gt;");
			else out.append(c);
		}
		return out.toString();
	}

	/**
	 * Peek inside the config file to determine if the user has changed the output jar file name.
	 */
	private String getOutputFile(String configFile){
		//get the output file from the config file specified
		String jarfile = m_jarFile;
		BufferedReader br = null;
		try{
			java.net.URL testCfg = new java.net.URL(configFile);
			CommonFile testCfgFile = (CommonFile)testCfg.getContent();
			br = new BufferedReader(new java.io.FileReader(testCfgFile.getFile()));
			String entry = null;
			while((entry = br.readLine()) != null){
				// Only the first line holding <outputfile> is used, and the value runs to the next
				// '<' on that line. For example, "<outputfile>out.jar</outputfile>" yields
				// "out.jar". If there is no '<' after the tag on that line, substring throws and
				// the source path is kept.
				int start = entry.indexOf("<outputfile>");
				if(start != -1){
					start += "<outputfile>".length();
					int finish = entry.indexOf('<',start);
					jarfile = entry.substring(start,finish);
					break;
				}
			}
		} catch(Exception e){
			System.out.println("Error while trying to determine the output file name from the configuration options");
			e.printStackTrace();
		} finally {
			if (br != null) {
				try{ br.close(); } catch(Exception ignore){}
			}
		}
		return jarfile;
	}

	/**
	 * Send the deployment through the generator
	 */
	public void run(){
		generate();
	}

	/*
	 * Tracks the generator's events, updates the dialog and records whether generation failed.
	 */
	private class GenerationActionListener implements ActionListener {
		private boolean m_error = false;

		/**
		 * The accessor for the error state of this listener
		 */
		public boolean getError() {
			return m_error;
		}

		/**
		 * mutator
		 */
		public void setError(boolean e) {
			m_error = e;
		}

		/**
		 * Updates the status text, progress bar and animation from a generation event
		 */
		public void actionPerformed(ActionEvent ae) {
			String message = ae.getActionCommand();
			// Event IDs from the generator: GENERATION_STARTED shows a message, CREATING_PROJECT
			// resets to one step, PROJECT_CREATED pulses and shows a message, BUILD_STARTED resets
			// using the modifiers as the step count, TASK_COMPLETED pulses silently,
			// GENERATION_COMPLETED finishes. Any other ID is ignored.
			switch (ae.getID()) {
				case GenerationManager.GENERATION_STARTED:
					write(message);
					break;
				case GenerationManager.CREATING_PROJECT:
					clearProgress(1);
					write(message);
					break;
				case GenerationManager.PROJECT_CREATED:
					pulseProgress();
					write(message);
					break;
				case GenerationManager.BUILD_STARTED:
					clearProgress(ae.getModifiers());
					write(message);
					break;
				case GenerationManager.TASK_COMPLETED:
					pulseProgress();
					break;
				case GenerationManager.GENERATION_COMPLETED:
					// On the finish event, a modifiers value of ERROR_EXCEPTION_THROWN is treated
					// as failure. Any other value is treated as success.
					if (ae.getModifiers() == GenerationManager.ERROR_EXCEPTION_THROWN) {
						jLabelAnimation.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-fail.gif")));
						write(ResourceManager.getString(DeploymentCopier.class,"Deployment_jar_generation_failed!_(see_details)"));
						setButtonState(false);
						setError(true);
					} else {
						jLabelAnimation.setIcon(new ImageIcon(this.getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/deploy/depani-done.gif")));
						write(ResourceManager.getString(DeploymentCopier.class,"Deployment_jar_generation_complete!"));
						setError(false);
					}
					jProgressBarGenerate.setValue(jProgressBarGenerate.getMaximum());
					break;
				default:
					break;
			}
		}
	}

}
