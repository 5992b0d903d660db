package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an outside library that no registry serves: a websocket client that hands the work
 * on to Java-WebSocket and delivers its callbacks on the main thread.
 */
public class WebSocketConnection implements WebSocket {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private URI uri;
    private ConnectionHandler handler;
    private WebSocketOptions options;
    private final Map<String, String> headers = new HashMap<>();
    private WebSocketClient client;

    public void connect(String wsUri, String[] wsSubprotocols, ConnectionHandler handler, WebSocketOptions options,
                        List<BasicNameValuePair> headers) throws WebSocketException {
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid websocket uri: " + wsUri);
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme: " + uri.getScheme());
        }
        this.handler = handler;
        this.options = options;
        if (headers != null) {
            for (BasicNameValuePair header : headers) {
                this.headers.put(header.getName(), header.getValue());
            }
        }
        open();
    }

    private void open() {
        client = new WebSocketClient(uri, headers) {
            private volatile boolean opened;
            private volatile boolean closedByUser;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                post(new Runnable() {
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                post(new Runnable() {
                    public void run() {
                        if (options != null && options.isReceiveTextMessagesRaw()) {
                            handler.onRawTextMessage(message.getBytes(StandardCharsets.UTF_8));
                        } else {
                            handler.onTextMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                post(new Runnable() {
                    public void run() {
                        handler.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void close() {
                closedByUser = true;
                super.close();
            }

            @Override
            public void onClose(int code, final String reason, boolean remote) {
                final int closeCode = closedByUser ? 1 : opened ? 3 : 2;
                post(new Runnable() {
                    public void run() {
                        handler.onClose(closeCode, closeCode == 1 ? null : reason);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows every error and reports it.
            }
        };
        client.connect();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }

    /**
     * Opens the last connection again; false when it is still open or was never made.
     */
    public boolean reconnect() {
        if (uri == null || isConnected()) {
            return false;
        }
        open();
        return true;
    }

    public void sendTextMessage(String payload) {
        client.send(payload);
    }
}
