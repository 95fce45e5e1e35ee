/*
 * Opens a file with an external command on a minimum-priority thread. run builds a command line
 * from the command and the file's absolute path according to os.name, starts the process, waits
 * for it to end and closes its streams. Any exception is reported in a centred modal dialog that
 * shows the command line and the exception message.
 */
package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.util.HPBufferedInputStream;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;

public class FileLockThread extends Thread {
  /**
   * File whose absolute path is passed as the last argument.
   */
  File m_cf;
  /**
   * Command prefix; on Windows, run rewrites it when it is blank.
   */
  String m_command;
  public FileLockThread(String command,File cf) {
    m_cf = cf;
    m_command = command;
    setPriority(Thread.MIN_PRIORITY);
  }

  /**
   * Puts a backslash before each space, e.g. "/a b/c" becomes "/a\ b/c". The result only appears
   * in the printed ocmd; the process gets the raw path through cmdarray.
   */
  private static String fixSpaces(String line) {
    String newLine = "";
    for(int i=0; i<line.length(); i++) {
      char c = line.charAt(i);
      if (c==' ')
        newLine = newLine +"\\ ";
      else
        newLine = newLine +c;
    }
    return newLine;
  }

  public void run() {
    String ocmd = "";
    String[] cmdarray = null;
    try {
      // On Windows the path is quoted, and command.com or cmd is used when the command is blank.
      // OS/2 goes through cmd.exe. Any other OS passes the path as a single argument.
      String os = System.getProperty("os.name").toUpperCase();
      if(os.equals("WINDOWS 95") || os.equals("WINDOWS 98") || os.equals("WINDOWS ME")) {
        if(m_command.trim().length()==0) {
          // A blank command turns into the shell invocation alone, so the quoted path itself is
          // what the shell runs.
          m_command = "command.com /c "+m_command;
        }
        ocmd = m_command + " \"" + m_cf.getAbsolutePath()+"\" "+"\n";
      } else {
        if (os.indexOf("WINDOWS")>=0) {
          if(m_command.trim().length()==0) {
            m_command = "cmd /c "+m_command;
          }
          ocmd = m_command + " \"" + m_cf.getAbsolutePath()+"\" "+"\n";
        } else {
          // other OS
          if (os.equals("OS/2"))
            ocmd = "cmd.exe /C "+m_command+" "+ m_cf.getAbsolutePath() + " \n";
          else {
            ocmd = m_command + " " + fixSpaces(m_cf.getAbsolutePath()) + " \n";
            // The command is split on whitespace, and the unescaped path is added as one final
            // element, e.g. "edit -s" with "/x y.txt" gives ["edit", "-s", "/x y.txt"].
            java.util.StringTokenizer st = new java.util.StringTokenizer(m_command);
            cmdarray = new String[st.countTokens()+1];
            for (int i=0; st.hasMoreTokens(); i++) cmdarray[i] = st.nextToken();
            cmdarray[cmdarray.length-1] = m_cf.getAbsolutePath();
          }
        }
      }
      System.out.println("executing- "+ocmd);
      // cmdarray is set only in the last branch; every other OS passes the ocmd string.
      Process open = cmdarray!=null ? Runtime.getRuntime().exec(cmdarray) : Runtime.getRuntime().exec(ocmd);
      HPBufferedInputStream out = new HPBufferedInputStream(open.getInputStream());
      HPBufferedInputStream err = new HPBufferedInputStream(open.getErrorStream());
      // Blocks this thread until the process exits; its three streams are closed after that.
      open.waitFor();
      open.getOutputStream().close();
      open.getInputStream().close();
      open.getErrorStream().close();
    } catch(Exception io) {
      QuickMessageDialog quickmsgd = new QuickMessageDialog(null,true, ResourceManager.getString(FileLockThread.class,"Error_opening_file_externally"),ResourceManager.getString(FileLockThread.class,"Open_with_command_[")+ocmd+ResourceManager.getString(FileLockThread.class,"]_failed_with_message_(")+io.getMessage()+")");
      SettingsManager.globalCenterWindow(quickmsgd);
      quickmsgd.show();
      io.printStackTrace();
    }
  }
}
