package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * This exception is thrown to indicate that bad data was encountered
 * in the constant pool.
 *
 */
class BadConstantException extends ClassFileException {
      /**
       * Carries only a message; no cause can be attached.
       */
      public BadConstantException(String msg) {
            super(msg);
      }
}
