/*
 * Turns raw class-file bytes into a Class, with the thread's context class loader as parent.
 * getClass drains a stream into a byte array and hands it to the constructor, which retries
 * defineClass until it succeeds or a referenced class proves missing. Names of missing classes go
 * into one static table shared by every instance and by findClass, so later loads fail fast until
 * resetNotFoundHash replaces the table.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * InputStreamClassLoader loads classes from an inputStream.  The inputStream must be a java class file.  Usage is:
 * <PRE>
 *   Class compiledClass = InputStreamClassLoader.getClass(jarClassInputStream);
 * </PRE>
 */
public class InputStreamClassLoader extends ClassLoader {

    private Class m_classLoaded;
    /**
     * Holds names of classes the context loader could not find; values are empty strings and only
     * presence matters.
     */
    private static Properties m_classNotFoundHash = new Properties();

    public InputStreamClassLoader(byte[] b, int size) throws Exception {
        super(Thread.currentThread().getContextClassLoader());
        boolean done = false;
        // Each NoClassDefFoundError whose class the context loader can load causes another
        // defineClass attempt; the loop ends on success or on a throw.
        while (!done) {
            try {
                m_classLoaded = defineClass(b, 0, size);
                done = true;
            } catch (NoClassDefFoundError e) {
                String className = "" + e.toString();
                // Strips the error-type prefix from toString, so "java.lang.NoClassDefFoundError:
                // a/b/C" leaves "a/b/C".
                className = className.substring("java.lang.NoClassDefFoundError: ".length());
                String isClassNotFound = m_classNotFoundHash.getProperty(className);
                if (isClassNotFound != null) {
                    throw new Exception(ResourceManager.getString(InputStreamClassLoader.class, "ClassNotFound:_") + className);
                }
                try {
                    Thread.currentThread().getContextClassLoader().loadClass(className);
                } catch (ClassNotFoundException es) {
                    // temporarily save that we didn't find the class since it might be a while before findClass is called.
                    m_classNotFoundHash.setProperty(className, "");
                    throw new Exception(ResourceManager.getString(InputStreamClassLoader.class, "ClassNotFound:_") + className);
                }
            }
        }
    }

    /**
     * Reached through the standard delegation when the parent cannot supply a class; it asks the
     * context loader once more and records a failure in the shared table before throwing.
     */
    protected Class findClass(String className) throws ClassFormatError {
        try {
            return Thread.currentThread().getContextClassLoader().loadClass(className);
        } catch (ClassNotFoundException ne) {
            m_classNotFoundHash.setProperty(className, "");
            throw new ClassFormatError(ResourceManager.getString(InputStreamClassLoader.class, "ClassNotFound:_") + className);
        }
    }

    private static byte[] getBytes(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] buf = new byte[1024];
        while (true) {
            int bytesRead = is.read(buf, 0, buf.length);
            // Stops at end of stream (-1) and also on a zero-byte read.
            if (bytesRead < 1) {
                return baos.toByteArray();
            }
            baos.write(buf, 0, bytesRead);
        }
    }

    public Class getLoadedClass() {
        return m_classLoaded;
    }

    public static void resetNotFoundHash() {
        m_classNotFoundHash = new Properties();
    }

    /**
     * Loads a class from the inputStream file.
     */
    public static Class getClass(InputStream is) throws Exception {
        byte[] buf = getBytes(is);
        is.close();
        // All bytes read from the stream are passed to defineClass.
        return new InputStreamClassLoader(buf, buf.length).getLoadedClass();
    }
}
