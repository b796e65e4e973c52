package com.valroto.foxapp;

import java.net.URI;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * The app's WebSocket client for the real-time flow: Java-WebSocket's client whose open, close and
 * error events are logged; subclasses read the messages. Its address comes from
 * ApiManager.getWebSocketUrl(), so it follows the server setting.
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {

    public WebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Timber.d("websocket open %s", getURI());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.d("websocket closed %d %s", code, reason);
    }

    @Override
    public void onError(Exception ex) {
        Timber.e(ex, "websocket error");
    }
}
