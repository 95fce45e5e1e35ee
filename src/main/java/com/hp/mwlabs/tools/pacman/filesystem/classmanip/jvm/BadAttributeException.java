package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * This exception is thrown to indicate that bad data was encountered
 * in an attribute.
 *
 */
class BadAttributeException extends ClassFileException {
      /**
       * Carries only a message; no cause can be attached.
       */
      public BadAttributeException(String msg) {
            super(msg);
      }
}
