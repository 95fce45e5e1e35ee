package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * This exception is thrown to indicate that bad data (a bad constant tag) was
 * encountered in the constant pool.
 *
 */
class BadConstantTagException extends ClassFileException {
    /**
     * Carries only a message; no cause can be attached.
     */
    public BadConstantTagException(String msg) {
          super(msg);
    }
}
