package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * This exception is thrown to indicate that bad data was encountered
 * in a class file.  It can indicate a logical error in the format or
 * content of the class file, rather than a low-level I/O error.
 *
 */
class BadClassFileException extends ClassFileException {
      /**
       * Carries only a message; no underlying cause can be attached.
       */
      public BadClassFileException(String msg) {
            super(msg);
      }
}
