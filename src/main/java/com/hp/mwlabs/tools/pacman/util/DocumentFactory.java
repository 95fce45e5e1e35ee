package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.dialogs.UnparseableDocument;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.frames.EditorFrame;
import com.hp.mwlabs.tools.pacman.frames.SchemaEditorFrame;

import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JInternalFrame;

/////////////////////////////////////////////////////////
//
//  A factory class: Used to create new document editors
//  according to a mapping of content type to class name
//  The conversion is done using a properties file
//
/////////////////////////////////////////////////////////
public class DocumentFactory extends Properties {
    /**
     * Null until init runs; createNewDocumentFrame, createDocumentFrame(URL) and prepareFrame each
     * call init on first use.
     */
    private static Properties m_ClassMap = null;
    public static final String CLASS = DocumentFactory.class.getName();
    /**
     * Shared cascade position for newly opened frames; prepareFrame moves it on every call.
     */
    private static Point m_LastOpenWindowLoc = null;

    private DocumentFactory() {
    }


    /////////////////////////////////////////////////////////
    //
    //  initialize by loading class name map
    //
    /////////////////////////////////////////////////////////
    public static void init() {
        // Calling init again also resets the cascade position, so the next frame starts from (5,5)
        // again.
        m_LastOpenWindowLoc = new Point(5, 5);

        m_ClassMap = new Properties();
        // Resource path is derived from the simple class name, e.g.
        // "/com/hp/mwlabs/tools/pacman/util/CONFIGDocumentFactory.properties"; the leading slash
        // makes it an absolute classpath lookup.
        String propertiesFileName = "/com/hp/mwlabs/tools/pacman/util/CONFIG" + DocumentFactory.class.getName().substring(DocumentFactory.class.getName().lastIndexOf('.') + 1) + ".properties";
        InputStream is = DocumentFactory.class.getResourceAsStream(propertiesFileName);
        if (is == null) {
            System.out.println("Failed to get class name map");
            MessageFactory.assertFatal(null, ResourceManager.getString(DocumentFactory.class, "Failed_to_get_document_stream_") + propertiesFileName);
        }
        System.out.println("Opening... " + propertiesFileName + ".properties");

        try {
            m_ClassMap.load(is);
        } catch (IOException e) {
            System.out.println("Failed to get class name map");
            MessageFactory.assertFatal(null, ResourceManager.getString(DocumentFactory.class, "Failed_to_get_document_class_with_error:_") + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /////////////////////////////////////////////////////////
    //
    //  return the extention
    //
    /////////////////////////////////////////////////////////
    public static String getExtention(String doc) {
        // Returns the text after the last dot, e.g. "a/b.tar.gz" gives "gz". Dots in directory
        // names count too, so "a.b/c" gives "b/c". A name without a dot comes back whole, and ""
        // or "..." gives null.
        StringTokenizer st = new StringTokenizer(doc, ".");
        String extention = null;
        while (st.hasMoreTokens())
            extention = st.nextToken();
        return extention;
    }


    /////////////////////////////////////////////////////////
    //
    //  create a new document of the specified type
    //
    /////////////////////////////////////////////////////////
    public static AbstractMDIFrame createNewDocumentFrame(String doc) {
        if (m_ClassMap == null) {
            init();
        }

        //
        //  Get the class name according to the doc type
        //
        String className = m_ClassMap.getProperty(doc);

        if (className != null) {
            AbstractMDIFrame ret;
            ret = createNewFrameClassFromURL(className, doc);
            MessageFactory.showDefaultCursor();
            return ret;
        } else {
            //
            //  If the class was not found, try generic EditorFrame
            //
            AbstractMDIFrame ret;
            // Unmapped keys still go through the String constructor, using the generic editor
            // class.
            ret = createNewFrameClassFromURL("com.hp.mwlabs.tools.pacman.frames.EditorFrame", doc);
            MessageFactory.showDefaultCursor();
            return ret;
        }

    }


    /////////////////////////////////////////////////////////
    //
    //  Try to find a viable document frame for this URL
    //  that is already open.  Otherwise, create a new one.
    //
    /////////////////////////////////////////////////////////
    public static AbstractMDIFrame createDocumentFrame(String doc) throws
            FileNotFoundException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        URL url = null;

        //
        //  See if we can get the url directly
        //
        try {
            // Backslashes become slashes before parsing. A Windows path such as "C:\x" becomes
            // "C:/x", which is then rejected as an unknown protocol "c" and so reaches the
            // pathname branch.
            url = new URL(NormalizeURL (doc));
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + doc);
        }

        //
        //  Well, doc must be a pathname
        //
        if (url == null) {
            doc = "file:///" + new File(doc).getAbsolutePath();
            System.out.println("Trying: " + doc);
            try {
                url = new URL(doc);
            } catch (MalformedURLException e) {
                System.out.println("Malformed URL. Aborting: " + doc);
                return null;
            }
        }

        //
        //  See if we can find a document frame that is already open:
        //
        AbstractMDIFrame frame = findDocumentFrame(NormalizeURL(url.toExternalForm()));
        if (null != frame) {
            return frame;
        }


        try {
            frame = createDocumentFrame(url);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL Aborting: " + doc);
            return null;
        }

        return frame;
    }

    /////////////////////////////////////////////////////////
    //
    //  Create a new document frame for this URL
    //  according to its content type.
    //
    /////////////////////////////////////////////////////////
    public static AbstractMDIFrame createDocumentFrame(URL url) throws
            MalformedURLException, FileNotFoundException, ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        try {
            AbstractMDIFrame aFrame = null;
            boolean bschema = false;

            if (m_ClassMap == null) {
                init();
            }

            MessageFactory.showWaitCursor();

            //
            //  Get the document content type
            //
            String  docType = getExtention(url.getFile());
            boolean bxml    = false;
            //
            //  For XML extension, we need more work ...
            //
            if (null != docType && 0 == docType.compareToIgnoreCase("xml")) {

                //
                //  Get the schema sub_type
                //
                String xmlSubType = DOMManager.getDocumentType(url);
                bxml = true;

                //
                //  Select the correct XML subtype editor
                //
                if (null != xmlSubType) {
                    docType = docType + "." + xmlSubType;
                } else {
                    final UnparseableDocument dlg =
                            new UnparseableDocument(MessageFactory.getMainFrame(), true);
                    SettingsManager.
                            globalCenterWindow(dlg);
                    dlg.show();
                }
            }

            //
            //  Get the class name according to the doc type
            //
            String className = null == docType ? null : m_ClassMap.getProperty(docType);


            if (null != className) {
                // Generic editors receive a file URL for the local file behind the content.
                // Directory content clears className before throwing, so it falls through to the
                // schema, tfap and directory checks. Any other failure keeps both the URL and
                // className.
                if (true == className.equals("com.hp.mwlabs.tools.pacman.frames.EditorFrame")) {
                    //
                    //  Replace the url by a "file" url of the underlying file,
                    //  unless the content is a directory
                    //
                    try {
                        Object content = url.getContent();
                        if (content instanceof CommonDir) {
                            className = null;
                            throw new Exception(ResourceManager.getString(DocumentFactory.class, "its_a_dir,_don't_switch_to_temp"));
                        }
                        String filePath = ((CommonFile) url.getContent()).theFile().getAbsolutePath();
                        url = new URL(NormalizeURL("file:///" + filePath));
                    } catch (Exception e) {
                    }

                }
            }

            //
            //  Try to create an instance of the correct class
            //
            if (null != className) {
                // The cursor is reset before prepareFrame places and sizes the frame.
                AbstractMDIFrame ret = createFrameClassFromURL(className, url);
                MessageFactory.showDefaultCursor();
                prepareFrame(ret, url.getFile());
                return ret;
            }

            //
            //  Not by name?  Check for a schema:
            //
            String dt = DOMManager.getDocumentType(url);
            if (null != dt) {
                bschema = true;
                aFrame = new SchemaEditorFrame(url);
                prepareFrame(aFrame, url.getFile());
                return aFrame;
            }

            //
            //  Release the parsed XML document
            //
            if (bxml == true) {
                DOMManager.releaseDocument(url);
            }

            //
            //  For a TFAP url, open the underlying file if there is one,
            //  otherwise treat the document as a folder
            //
            if (0 == url.getProtocol().compareToIgnoreCase("tfap")) {
                try {
                    Object content = url.getContent();
                    if (content instanceof CommonFile) {
                        CommonFile file = (CommonFile) content;
                        System.out.println("content for url is:" + file);
                        return createDocumentFrame(file.getFile().getAbsolutePath());
                    }
                } catch (Exception e) {
                }

                //
                //  Last resort - try to treat as a directory
                //
                aFrame = createFrameClassFromURL("com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame", url);
                MessageFactory.showDefaultCursor();
                prepareFrame(aFrame, url.getFile());
                return aFrame;
            }


            try {
                //
                //  Test for directory first
                //  If directory, treat as a TFAP url in browser
                //

                String path = url.getPath();
                if (new File(path).isDirectory()) {
                    URL dirUrl = new URL(NormalizeURL("tfap:///" + new File(path).getAbsolutePath()));
                    aFrame = createFrameClassFromURL("com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame", dirUrl);
                    MessageFactory.showDefaultCursor();
                    prepareFrame(aFrame, url.getFile());
                    return aFrame;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Failed to open as a directory by TFAP");
            }


            //
            //  Last resort - try to treat as a file
            //
            aFrame = new EditorFrame(url);
            prepareFrame(aFrame, url.getFile());
            return aFrame;
        } catch (Exception e) {
            MessageFactory.showDefaultCursor();
            MessageFactory.warn(e);
            e.printStackTrace();
            return null;
        }
    }


    /////////////////////////////////////////////////////////
    //
    //  instantiate the document class and initialize it
    //
    /////////////////////////////////////////////////////////
    private static AbstractMDIFrame createFrameClassFromURL(String className, URL url) {
        // Uses the declared constructor taking exactly one java.net.URL; types are matched by
        // name, so a constructor taking a URL subclass does not match. Returns null, with an error
        // shown, when the class is missing, construction fails or no constructor matches. The
        // frame is shown before the caller positions it.
        AbstractMDIFrame returnFrame = null;
        Class objectClass = null;
        try {
            objectClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                    "DocumentFactory.NewInstanceError", new Object[]{e.toString()});
            e.printStackTrace();
            return null;
        }

        //
        //  Go through list of constructors and run appropriate one
        //
        Constructor[] constructors = objectClass.getDeclaredConstructors();

        boolean foundConstructor = false;
        for (int i = 0; i < constructors.length; ++i) {
            Class paramTypes[] = constructors[i].getParameterTypes();
            if (1 == paramTypes.length &&
                    0 == paramTypes[0].getName().compareTo("java.net.URL")) {
                Object params[] = new Object[]{url};

                try {
                    returnFrame = (AbstractMDIFrame) constructors[i].newInstance(params);
                    returnFrame.show();
                } catch (Exception e) {
                    ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                            "DocumentFactory.NewInstanceError", new Object[]{e.toString()});
                    e.printStackTrace();
                    return null;
                }
                foundConstructor = true;
                break;
            }
        }

        if (false == foundConstructor) {
            ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                    "DocumentFactory.NoValidConstructor", new Object[]{className});
        }

        return returnFrame;
    }

    /**
     * Same lookup as createFrameClassFromURL, but the constructor must take exactly one
     * java.lang.String and receives doc.
     */
    private static AbstractMDIFrame createNewFrameClassFromURL(String className, String doc) {
        AbstractMDIFrame returnFrame = null;
        Class objectClass = null;
        try {
            objectClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                    "DocumentFactory.NewInstanceError", new Object[]{e.toString()});
            e.printStackTrace();
            return null;
        }

        //
        //  get list of constructors
        //
        Constructor[] constructors = objectClass.getDeclaredConstructors();

        //
        //  run the String constructor
        //
        boolean foundConstructor = false;
        for (int i = 0; i < constructors.length; ++i) {
            Class paramTypes[] = constructors[i].getParameterTypes();
            if (1 == paramTypes.length &&
                    0 == paramTypes[0].getName().compareTo("java.lang.String")) {
                Object params[] = new Object[]{doc};

                try {
                    returnFrame = (AbstractMDIFrame) constructors[i].newInstance(params);
                    returnFrame.show();
                } catch (Exception e) {
                    ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                            "DocumentFactory.NewInstanceError", new Object[]{e.toString()});
                    e.printStackTrace();
                    return null;
                }
                foundConstructor = true;
                break;
            }
        }
        //
        //  If no constructor found, bail out
        //
        if (false == foundConstructor) {
            ResourceManager.showErrorFromResource(null, DocumentFactory.class.getName(),
                    "DocumentFactory.NoValidConstructor", new Object[]{className});
        }

        return returnFrame;
    }


    /////////////////////////////////////////////////////////
    //
    //  Sets standard properties for the new document frame
    //
    /////////////////////////////////////////////////////////
    public static void prepareFrame(AbstractMDIFrame frame, String filePath) {
        if (m_ClassMap == null) {
            init();
        }

        // Title is the URL's file part, not the full URL.
        frame.setTitle(filePath);
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);


        //
        //  Frame placement
        //
        MainFrame parent = MessageFactory.getMainFrame();
        // Cascade: each frame goes 20 right and down from the previous one, wrapping to 10 once
        // past the main frame's width or height, or once no desktop room is left for the frame.
        // From (5,5) the first frame lands at (25,25). On
        // an 800x600 desktop it is sized 800-40-25=735 by 600-40-25=535.
        double offset = 20.0;
        double x = m_LastOpenWindowLoc.getX() + offset;
        double y = m_LastOpenWindowLoc.getY() + offset;
        if (x > parent.getWidth() || x + 2 * offset >= parent.getDesktop().getWidth()) {
            x = 10.0;
        }
        if (y > parent.getHeight() || y + 2 * offset >= parent.getDesktop().getHeight()) {
            y = 10.0;
        }
        m_LastOpenWindowLoc.setLocation(x, y);
        // setLocation copies the coordinates, so later moves of the shared point do not move this
        // frame.
        frame.setLocation(m_LastOpenWindowLoc);
        int height = parent.getDesktop().getHeight();
        frame.setSize(parent.getDesktop().getWidth() - 2 * (int) offset -
                (int) x, height - 2 * (int) offset - (int) y);
    }


    /////////////////////////////////////////////////////////
    //
    //  Get an output stream for the URL
    //
    /////////////////////////////////////////////////////////
    public static OutputStream getOutputStream(URL url) throws Exception {

        System.out.println("file name is :" + url.getFile());
        //
        //  If this is a file URL, then use a file output stream
        //
        if (true == url.getProtocol().equals("file")) {
            // The path is getFile() as is; percent-escapes and any query are not decoded or
            // stripped.
            return new FileOutputStream(new File(url.getFile()));
        } else {
            // Other protocols write through their URLConnection, so that protocol's handler must
            // support output.
            URLConnection urlConn = url.openConnection();
            return urlConn.getOutputStream();
        }
    }


    /////////////////////////////////////////////////////
    //
    // Try to find an existing frame for given URL
    //
    /////////////////////////////////////////////////////
    public static AbstractMDIFrame findDocumentFrame(String inurl) {
        // The direct parse is not normalized; only the pathname fallback is. Returns the first
        // AbstractMDIFrame with a non-null document URL that matches ignoring case, or null.
        URL url = null;

        //
        //  See if we can get the url directly
        //
        try {
            url = new URL(inurl);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + inurl);
        }

        //
        //  Well, doc must be a pathname
        //
        if (url == null) {
            String url2 = "file:///" + inurl;
            System.out.println("Trying: " + url2);
            try {
                url = new URL(NormalizeURL(url2));
            } catch (MalformedURLException e) {
                System.out.println("Malformed URL. Aborting: " + url2);
                return null;
            }
        }
        String compareTo = NormalizeURL(url.toExternalForm());

        JInternalFrame[] frames =
                MessageFactory.getMainFrame().getDesktop().getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] instanceof AbstractMDIFrame) {
                AbstractMDIFrame frame = (AbstractMDIFrame) frames[i];
                if (frame.getDocumentURL() != null &&
                        frame.getDocumentURL().compareToIgnoreCase(compareTo)
                        == 0) {
                    return frame;
                }
            }
        }
        return null;
    }

    /////////////////////////////////////////////////////
    //
    // Replace '\' with '/'
    //
    /////////////////////////////////////////////////////
    private static String NormalizeURL(String doc) {
        StringBuffer newUrl = new StringBuffer(doc);
        int strLen = doc.length();
        for (int i = 0; i < strLen; i++) {
            if (newUrl.charAt(i) == '\\') {
                newUrl.setCharAt(i, '/');
            }
        }
        return    newUrl.toString();
    }
}
