/*
 * Shows the text of a generation and Ant build run in a scrolling text area inside a panel. The
 * listener callbacks are called as events arrive; only the generation-finished,
 * generation-message, target-started and message-logged events produce output, and the rest ignore
 * their events. Each of these callbacks passes a key string, the event and any error to write,
 * which hands the text formatting and the append to the event dispatch thread in call order.
 */
package com.hp.mwlabs.tools.pacman.docbeans.generation;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SwingWorker;
import com.hp.mwlabs.tools.pacmanjr.builders.GenerationListener;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Project;

public class GenerationTextListener extends JPanel implements GenerationListener
{
   /**
    * Class name used as the lookup key for localized strings in ResourceManager.
    */
   private static final String CLASS =
      GenerationTextListener.class.getName();

   private JScrollPane jScrollPane1;
   private JTextArea jTextArea1;

   /** Creates new form GenerationTextListener */
   public GenerationTextListener()
   {
      initComponents();
   }

   /**
    * Builds the only view: a text area inside a scroll pane that fills the panel.
    */
   private void initComponents()
   {
      jScrollPane1 = new JScrollPane();
      jTextArea1 = new JTextArea();
      setLayout(new BorderLayout());
      jScrollPane1.setViewportView(jTextArea1);
      add(jScrollPane1, BorderLayout.CENTER);
   }

public void generationStarted()
{
}

public void generationFinished(Throwable e)
{
   write("generationFinished", null, e);
}

public void generationMessageLogged(String message)
{
   write(message, null, null);
}

public void projectCreationStarted()
{
}

public void projectCreationFinished(Throwable e)
{
}

public void buildStarted(BuildEvent event)
{
}

public void buildFinished(BuildEvent event)
{
}

public void targetStarted(BuildEvent event)
{
   write("targetStarted", event, null);
}

public void targetFinished(BuildEvent event)
{
}

public void taskStarted(BuildEvent event)
{
}

public void taskFinished(BuildEvent event)
{
}

public void messageLogged(BuildEvent event)
{
   write("messageLogged", event, null);
}

/**
 * Carries one event's data to the event dispatch thread; construct() is run there by write rather
 * than by the worker's own threading.
 */
class MessageWorker extends SwingWorker
{
   private String m_message;
   private BuildEvent m_event;
   private Throwable m_exception;

   MessageWorker(String message, BuildEvent event, Throwable exception)
   {
      m_message = message;
      m_event = event;
      m_exception = exception;
   }

   /**
    * Appends the error's stack trace first, then the line chosen by the key. For example, a failed
    * generation shows the trace followed by the localized error line.
    */
   public Object construct()
   {
      String textToAdd = null;

      if (m_exception != null)
      {
         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         m_exception.printStackTrace(printWriter);
         jTextArea1.append(stringWriter.toString());
      }

      // Ant priorities run from error at 0 to debug at 4, so only debug messages are dropped. A
      // message "done" at info priority from a task named javac is shown as "[javac] done".
      if (m_message.compareTo("messageLogged") == 0)
      {
         if (m_event.getPriority() < Project.MSG_DEBUG)
         {
            textToAdd = (m_event.getTask() == null ? "" : "[" + m_event.getTask().getTaskName() + "] ") + m_event.getMessage();
         }
      }
      else if (m_message.compareTo("targetStarted") == 0)
      {
         textToAdd = ResourceManager.getFormattedString(CLASS, "GenerationTextListener.targetStarted",
                     new Object[] {m_event.getTarget()});
      }
      else if (m_message.compareTo("generationFinished") == 0)
      {
         if (m_exception == null)
         {
            textToAdd = ResourceManager.getString(CLASS, "GenerationTextListener.generationFinished");
         }
         else
         {
            textToAdd = ResourceManager.getString(CLASS, "GenerationTextListener.generationFinishedError");
         }
      }
      else if ((m_message != null) && (m_event == null) && (m_exception == null))
      {
         textToAdd = m_message;
      }

      if(textToAdd != null)
      {
         jTextArea1.append(textToAdd + '\n');
      }
      return null;
   }
}

/**
 * Each call creates its own MessageWorker, whose construct() builds and appends the text on the
 * event dispatch thread, in call order.
 */
public void write(String message, BuildEvent event, Throwable exception)
{
   final MessageWorker messageWorker = new MessageWorker(message, event, exception);
   SwingUtilities.invokeLater(new Runnable(){
      public void run()
      {
         messageWorker.construct();
      }
   });
}

/**
 * Unlike the other write, this blocks the calling thread until the text has been appended, and any
 * failure of that hand-off is only printed.
 */
public void write(final Exception eWrite)
{
   try
   {
      SwingUtilities.invokeAndWait
      (new Runnable(){
         public void run()
         {
             jTextArea1.append(eWrite.toString() + '\n');
         }
      });
   }
   catch (Exception e)
   {
      e.printStackTrace();
   }

} //Write
}
