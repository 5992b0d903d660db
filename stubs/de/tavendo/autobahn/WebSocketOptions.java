package de.tavendo.autobahn;

/**
 * Stand-in for an outside library that no registry serves: with raw text on, text messages reach
 * onRawTextMessage as UTF-8 bytes instead of onTextMessage.
 */
public class WebSocketOptions {
    private boolean receiveTextMessagesRaw;

    public void setReceiveTextMessagesRaw(boolean receiveTextMessagesRaw) {
        this.receiveTextMessagesRaw = receiveTextMessagesRaw;
    }

    boolean isReceiveTextMessagesRaw() {
        return receiveTextMessagesRaw;
    }
}
