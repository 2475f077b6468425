/*
 * Checked exception that adds only a fixed serialization id to Exception.
 */
package com.bradelor.slotmachine.exceptions;

public final class BonusException extends Exception {
    private static final long serialVersionUID = 6984463871641725395L;
}
