/*
 * Shared string constants and name tests for the archive browser. Type tags such as NORMAL_WAR or
 * EJB_FOLDER label nodes, isJar maps a file extension to a tag, the boolean tests look for a tag
 * anywhere inside a name, and getIconName turns a tag into an icon resource path. Because the
 * tests match substrings, some tags also satisfy the tests for shorter tags they contain.
 */
package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;

import java.io.File;

public class Const {
  public static final String PROTOCOL = "tfap:///";
  /**
   * Not final, so the icon location and extension can be changed at run time and affect every
   * later getIconName call.
   */
  public static String ICON_ROOT = "browsericons/";
  public static String ICON_END = ".gif";

  public static final String OTHER = "icon";

  public static String getIconName(String indicator) {
    return getIconName(indicator, false);
  }

  /**
   * A tag carrying the MANIFEST suffix is cut back to the text before it: "EJB_JAR_MANIFEST" with
   * isopen true gives "browsericons/open_EJB_JAR.gif", while "NORMAL_FOLDER" with isopen false
   * gives "browsericons/NORMAL_FOLDER.gif".
   */
  public static String getIconName(String indicator, boolean isopen) {
    if (indicator.indexOf(Const.MANIFEST) < 0) {
      // regular
      if (isopen) {
        return ICON_ROOT + "open_" + indicator + ICON_END;
      } else {
        return ICON_ROOT + indicator + ICON_END;
      }
    } else { // it's a manifest file
      if (isopen) {
        return ICON_ROOT + "open_" + indicator.substring(0,indicator.indexOf(Const.MANIFEST)) + ICON_END;
      } else {
        return ICON_ROOT + indicator.substring(0,indicator.indexOf(Const.MANIFEST)) + ICON_END;
      }
            
    }
  }


  public static final String ROOT_FOLDER = "file_system";

  public static final String NORMAL_FOLDER = "NORMAL_FOLDER";
  public static final String SAR_FOLDER = "SAR_FOLDER";
  public static final String RAR_FOLDER = "RAR_FOLDER";
  public static final String WAR_FOLDER = "WAR_FOLDER";
  public static final String EAR_FOLDER = "EAR_FOLDER";
  public static final String EJB_FOLDER = "EJB_FOLDER";
  public static final String HP_EJB_FOLDER = "HP_EJB_FOLDER";
  public static final String HP_WAR_FOLDER = "HP_WAR_FOLDER";
  public static final String TAGLIB_FOLDER = "TAGLIB_FOLDER";
  public static final String APPCLIENT_FOLDER = "APPCLIENT_FOLDER";
  public static final String ANT_PROJECT = "_ANT";
  public static final String MANIFEST = "_MANIFEST";

  public static final String NORMAL_JAR = "NORMAL_JAR";
  public static final String EJB_JAR = "EJB_JAR";
  public static final String HP_EJB_JAR = "HP_EJB_JAR";
  public static final String HP_NORMAL_WAR = "HP_NORMAL_WAR";
  public static final String APPCLIENT_JAR = "APPCLIENT_JAR";
  public static final String TAGLIB_JAR = "TAGLIB_JAR";

  public static final String NORMAL_WAR = "NORMAL_WAR";
  public static final String NORMAL_EAR = "NORMAL_EAR";
  public static final String NORMAL_RAR = "NORMAL_RAR";
  public static final String NORMAL_ZIP = "NORMAL_ZIP";
  public static final String NORMAL_TAR = "NORMAL_TAR";
  public static final String NORMAL_SAR = "NORMAL_SAR";
  
  public static final String JAR_FOLDER = "JAR_FOLDER";

  /**
   * Only the text from the last dot is compared, case-insensitively, so "lib.tar.gz" gives
   * NORMAL_ZIP and "App.JAR" gives NORMAL_JAR. A name with no dot, or with any other extension,
   * gives null, which callers treat as not an archive.
   */
  public static String isJar(String name) {
    int lastdot = name.lastIndexOf('.');
    if (lastdot < 0)
      return null;
    if (name.substring(lastdot).equalsIgnoreCase(".rar"))
      return NORMAL_RAR;
    if (name.substring(lastdot).equalsIgnoreCase(".jar"))
      return NORMAL_JAR;
    if (name.substring(lastdot).equalsIgnoreCase(".war"))
      return NORMAL_WAR;
    if (name.substring(lastdot).equalsIgnoreCase(".ear"))
      return NORMAL_EAR;
    if (name.substring(lastdot).equalsIgnoreCase(".zip"))
      return NORMAL_ZIP;
    // Gzip files share the zip tag; a ".tgz" name is not recognised.
    if (name.substring(lastdot).equalsIgnoreCase(".gz"))
      return NORMAL_ZIP;
    if (name.substring(lastdot).equalsIgnoreCase(".tar"))
      return NORMAL_TAR;
    if (name.substring(lastdot).equalsIgnoreCase(".sar"))
      return NORMAL_SAR;
    return null;
  }
    
  public static String isJar(CommonFile file) {
    return isJar(file.getName());
  }
    
  public static String isJar(File file) {
    return isJar(file.getName());
  }
    
  public static boolean isNormalDir(String name) {

    return name.indexOf(NORMAL_FOLDER) >= 0;

  }

  public static boolean isSarFolder(String name) {

    return name.indexOf(SAR_FOLDER) >= 0;

  }

  public static boolean isEarFolder(String name) {

    return name.indexOf(EAR_FOLDER) >= 0;

  }

  public static boolean isTaglibFolder(String name) {

    return name.indexOf(TAGLIB_FOLDER) >= 0;

  }

  public static boolean isWarFolder(String name) {

    return name.indexOf(WAR_FOLDER) >= 0;

  }

  public static boolean isRarFolder(String name) {

    return name.indexOf(RAR_FOLDER) >= 0;

  }

  /**
   * Also true for names holding HP_EJB_FOLDER, since that tag contains EJB_FOLDER; to tell the two
   * apart, test the HP form first.
   */
  public static boolean isEjbFolder(String name) {

    return name.indexOf(EJB_FOLDER) >= 0;

  }

  public static boolean isHpEjbFolder(String name) {

    return name.indexOf(HP_EJB_FOLDER) >= 0;

  }

  /**
   * True only for the HP tag, whereas isWarFolder is true for both HP_WAR_FOLDER and WAR_FOLDER.
   */
  public static boolean isHpWarFolder(String name) {

    return name.indexOf(HP_WAR_FOLDER) >= 0;

  }

  public static boolean isAppClientFolder(String name) {

    return name.indexOf(APPCLIENT_FOLDER) >= 0;

  }

  public static boolean isAntFolder(String name) {

    return name.indexOf(ANT_PROJECT)>=0;

  }

  public static boolean isManifest(String name) {

    return name.indexOf(MANIFEST)>=0;

  }
    
  public static boolean isTaglibJar(String name) {
    return name.indexOf(TAGLIB_JAR) >= 0;
  }

  public static boolean isAppClientJar(String name) {

    return name.indexOf(APPCLIENT_JAR) >= 0;

  }

  /**
   * Also matches HP_EJB_JAR names, because that tag contains EJB_JAR.
   */
  public static boolean isEjbJar(String name) {

    return name.indexOf(EJB_JAR) >= 0;

  }

  public static boolean isHpEjbJar(String name) {

    return name.indexOf(HP_EJB_JAR) >= 0;

  }

  public static boolean isHpWarJar(String name) {

    return name.indexOf(HP_NORMAL_WAR) >= 0;

  }

  /**
   * Also matches HP_NORMAL_WAR names, because that tag contains NORMAL_WAR.
   */
  public static boolean isWarJar(String name) {

    return name.indexOf(NORMAL_WAR) >= 0;

  }

  public static boolean isRarJar(String name) {

    return name.indexOf(NORMAL_RAR) >= 0;

  }

  public static boolean isEarJar(String name) {

    return name.indexOf(NORMAL_EAR) >= 0;

  }
  public static boolean isSarJar(String name) {

    return name.indexOf(NORMAL_SAR) >= 0;

  }
  public static boolean isNormalJar(String name) {

    return name.indexOf(NORMAL_JAR) >= 0;

  }
    
}
