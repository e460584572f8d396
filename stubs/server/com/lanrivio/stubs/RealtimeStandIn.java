/*
 * Stand-in, not the product: the realtime server that every https://<name>.example:3000 the app
 * names points at (one socket.io 1.x server over TLS on port 3000, netty-socketio). It relays
 * between the app's sockets, each registered under its user id ("registeruser"), and the simulated
 * hubs, which answer to the sockets registered under the user id that the hub answers for.
 */
package com.lanrivio.stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.io.FileInputStream;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RealtimeStandIn {

    private final SocketIOServer server;
    private final ScheduledExecutorService hubLink = Executors.newSingleThreadScheduledExecutor();

    RealtimeStandIn(String keyStore, String ip, SimulatedHubs hubs) throws Exception {
        Configuration config = new Configuration();
        config.setHostname(ip);
        config.setPort(3000);
        config.setKeyStore(new FileInputStream(keyStore));
        config.setKeyStorePassword("changeit");
        config.setKeyStoreFormat("PKCS12");
        config.getSocketConfig().setReuseAddress(true);
        // Polling only: the app's sockets built with their own SSLContext (Conscrypt under Robolectric)
        // connect, but after the upgrade to websocket nothing they emit arrives.
        config.setTransports(Transport.POLLING);
        server = new SocketIOServer(config);
        server.addEventListener("registeruser", Object.class, (client, data, ack) -> {
            String userId = field(data, "user_id");
            client.joinRoom(userId);
            StandIns.log("registeruser " + userId);
        });
        for (String event : new String[] {"connectiontest", "commands", "devices"}) {
            server.addEventListener(event, Object.class, (client, data, ack) -> {
                StandIns.log(event + " " + data);
                hubs.receive(event, asMap(data), (userId, reply, message) -> send(userId, reply, message));
            });
        }
    }

    void start() {
        server.start();
    }

    /**
     * The hub's message to every socket registered under that user id. A hub answers over the
     * network a moment later; the delay also lets a registration that the app sent together with
     * its request take effect first (netty-socketio may handle the two out of order).
     */
    private void send(String userId, String event, Map<String, Object> message) {
        hubLink.schedule(() -> {
            StandIns.log(event + " -> " + userId + " " + message);
            server.getRoomOperations(userId).sendEvent(event, message);
        }, 300, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object data) {
        return data instanceof Map ? (Map<String, Object>) data : ApiStandIn.GSON.fromJson(String.valueOf(data), Map.class);
    }

    static String field(Object data, String name) {
        Object value = asMap(data).get(name);
        return value == null ? null : String.valueOf(value);
    }
}
