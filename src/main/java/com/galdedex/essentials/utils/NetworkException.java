/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.galdedex.essentials.utils;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

}
