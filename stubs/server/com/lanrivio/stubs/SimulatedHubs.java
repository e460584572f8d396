/*
 * Stand-in, not the product: the hubs are devices. Each hub that the cloud API stand-in knows is
 * simulated here; it takes what the app sends it through the realtime server and answers as a hub
 * does, for the user that registered it (user id = its type's prefix + the owner's mobile).
 */
package com.lanrivio.stubs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SimulatedHubs {

    /** How a hub's answer leaves: to the sockets registered under that user id. */
    interface Outbox {
        void send(String userId, String event, Map<String, Object> message);
    }

    private static final String[][] PREFIXES = {
            {"HB", "UR"}, {"TR", "UT"}, {"TH", "UH"}, {"MF1", "UM1"}, {"MF2", "UM2"},
            {"TK1", "UK1"}, {"TK2", "UK2"}, {"TK3", "UK3"}, {"TK4", "UK4"}, {"CL", "UC"}};

    private final ApiStandIn api;
    /** The ids the hubs give the devices they pair. */
    private final AtomicInteger nextDeviceId = new AtomicInteger(100000);

    SimulatedHubs(ApiStandIn api) {
        this.api = api;
    }

    /** The user id a hub answers for: its type's prefix and its owner's mobile. */
    static String userId(String hubId, String owner) {
        for (String[] p : PREFIXES) {
            if (hubId.startsWith(p[0])) return p[1] + owner;
        }
        return "U" + owner;
    }

    void receive(String event, Map<String, Object> data, Outbox out) {
        String hubId = String.valueOf(data.get("user_id"));
        String owner;
        synchronized (api) {
            owner = api.hubOwner(hubId);
        }
        if (owner == null) return; // no such hub: nothing answers
        String userId = userId(hubId, owner);
        if (event.equals("connectiontest")) {
            out.send(userId, "connectionStatus", message("user_id", userId, "Status", "0"));
        } else if (event.equals("devices") && ((Number) data.get("c_type")).intValue() == 40) { // pairs: a new id
            out.send(userId, "deviceStatus", message("Status", "0", "data_val1", String.valueOf(nextDeviceId.incrementAndGet())));
        }
    }

    static Map<String, Object> message(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
