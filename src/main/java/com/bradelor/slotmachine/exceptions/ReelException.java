/*
 * Checked exception that adds only a fixed serialization id to Exception.
 */
package com.bradelor.slotmachine.exceptions;

public final class ReelException extends Exception {
    private static final long serialVersionUID = -3010036684212046634L;
}
