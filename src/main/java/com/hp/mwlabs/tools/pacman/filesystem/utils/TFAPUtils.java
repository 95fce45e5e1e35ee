package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;

public class TFAPUtils {

    /** Prefix of the os.name property on Windows */
    private static final String WIN_ID = "Windows";


    /** Create new tfap URL object from another.
    * This method takes an original URL and creates a new one
    * with the tfap protocol from its path. On Windows the leading /
    * of the path is dropped.
    *
    * @param  url [URL] the original URL to be converted.
    *
    * @return   newURL [URL] the converted URL.
    */
    public static URL CreateTFAPURL(URL url) {
        // Stays null, and is returned as null, if building the URL fails.
        URL newURL = null;
        String tfapident = "tfap";


        /** Do nothing if already tfap://*/
        if ( (url.getProtocol()).compareTo(tfapident) == 0)
            return url;

        try {

        String currentPath = url.getPath();
		
		System.out.println ("Original path is " + currentPath);

                /** Remove the preceding / before e.g. /C:/ */
                if (isWindowsPlatform()) {
                    currentPath = currentPath.substring(1, currentPath.length());
					System.out.println ("Modified path is " + currentPath);
                    newURL = new URL(tfapident + ":///" + currentPath);
                }  else {
					System.out.println ("Modified path is " + currentPath);
                    newURL = new URL(tfapident + ":///" + currentPath);
                }
        } catch(Exception e) {
            System.out.println(ResourceManager.getString(TFAPUtils.class, "CreateTFAPURL_Err") + e);
            e.printStackTrace();
        }

		System.out.println("NewTFAP URL is " + newURL);
        return newURL;
    }

    /** Extract string version of URL
    * Returns the path of the URL without its leading character.
    * @param url URL
    * @return String
    */
    public static String GetURLPath(URL url) {
        // Drops the first character ("/c:/x" gives "c:/x"). Elsewhere the path keeps one leading
        // slash however many the URL has (JDK 17 reads "file:////x" as path "////x"). An empty
        // path throws StringIndexOutOfBoundsException.
        String ret = url.getPath().substring(1);
        if (!isWindowsPlatform())
            ret = "/" + ret.replaceFirst("^/+", "");
        return ret;
    }

    /** Create new tfap URL object from a string passed
    * This method takes a path string and creates a tfap URL from it.
    *
    * @param  url [String] the path to be converted.
    *
    * @return   newURL [URL] the converted URL.
    */
    public static URL CreateTFAPURL(String url) {
        URL newURL = null;
        String tfapident = "tfap";

        try {
            // The path is appended unchanged, so one starting with "/" yields four slashes after
            // "tfap:".
            newURL = new URL(tfapident + ":///" + url);
        } catch(Exception e) {
            System.out.println(ResourceManager.getString(TFAPUtils.class, "CreateTFAPURL_Err2") + e);
            e.printStackTrace();
        }

		System.out.println("New tfap URL is " + newURL);
        return newURL;
    }

    public static String CreateTFAPURLStr(String url) {
        String newPath;
        String tfapident = "tfap";

            // Plain string building: nothing is checked and no exception can arise here.
            newPath = tfapident + ":///" + url;

		System.out.println("New TFAP String is " + newPath);
        return newPath;
    }



    /**
     * Are we running on Windows ?
     */
    private static boolean isWindowsPlatform() {
        String osName = System.getProperty("os.name");

        // A null os.name counts as not Windows.
        if ( (osName != null) && (osName.startsWith(WIN_ID))) {
            return true;
        }

        return false;
    }

   

}
