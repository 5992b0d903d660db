package de.tavendo.autobahn;

/**
 * Stand-in for an outside library that no registry serves: a connection that can't be started.
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
