package de.tavendo.autobahn;

/**
 * Stand-in for an outside library that no registry serves: the websocket callbacks, which run on
 * the main thread. onClose gets code 1 with no reason after disconnect(), 2 when the connection
 * could not be made and 3 when an open connection was lost, with the reason text.
 */
public interface WebSocket {

    interface ConnectionHandler {
        void onOpen();

        void onClose(int code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }
}
