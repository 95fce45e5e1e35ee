/*
 * Abstract file entry in the directory tree, with streams and a java.io.File view supplied by
 * subclasses and a link to its parent directory. A copy into its current parent goes through
 * FileSystem.duplicate; any other copy just calls the target's addFile. A move first needs addFile
 * to succeed and then deletes the original. Ordering is by case-insensitive name, the same as
 * CommonDir, so sorted vectors can be searched with a String key.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public abstract class CommonFile implements Maneuverable, FileDetails, Comparable {

        protected CommonDir m_parentCommonDir;
        protected String m_type;

        public abstract InputStream getInputStream() throws IOException;

        public abstract OutputStream getOutputStream() throws IOException;

        /**
         * Only the call is synchronized; the subclass's theFile() decides what is returned.
         */
        public synchronized File getFile() {
            return theFile();
        }

		public abstract File theFile();

        public CommonDir getParentDir() {
            return m_parentCommonDir;
        }

        public abstract boolean close();

        /**
         * The result of addFile is ignored, so a copy to another directory always reports success.
         */
        public boolean copyTo(CommonDir parentDir) {
		//See if its in the same directory, if so duplicate it
            if (parentDir == getParentDir())
               return FileSystem.duplicate(this, parentDir);


            parentDir.addFile(this);
            return true;

        }

        /**
         * Moving into the current parent returns false and leaves the file in place.
         */
        public boolean moveTo(CommonDir parentDir) {
            if (parentDir == getParentDir()) {
                return false;
            }
            if (parentDir.addFile(this)) {
                delete();
                return true;
            }
            return false;
        }


        public abstract boolean rename(String newName);

        public abstract boolean delete();

        public abstract Date getLastModified();

        public abstract long getSize();


        public   abstract String getFullPath();
        public String toString() {
                return getName();
        }

        public abstract String getName();
        public String getType() {
          return m_type;
        }

        public int compareTo(Object other) {
              return toString().compareToIgnoreCase(other.toString());
        }

        /**
         * Package-private; CommonDir.addTempFile uses it to attach a file before adding it to its
         * list.
         */
        void setParentDir(CommonDir cd) {
          m_parentCommonDir=cd;
        }
}
