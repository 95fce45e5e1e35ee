package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * This exception is thrown to indicate that bad data was encountered
 * while processing a class file.  The class file may be corrupted,
 * or simply in a format that doesn't conform to the documented Java
 * virtual machine specification.
 *
 */
public class ClassFileException extends Exception {
      public ClassFileException(String msg) {
            super(msg);
      }
}
