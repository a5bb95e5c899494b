/*
 * An unchecked exception that carries only a message, passed to RuntimeException.
 */
package com.bl.locker2019.app;

public final class QuitCockroachException extends RuntimeException {

    public QuitCockroachException(String message) {

        super(message);

    }

}
