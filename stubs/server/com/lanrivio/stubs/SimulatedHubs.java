/*
 * Stand-in, not the product: the hubs are devices. Each hub that the cloud API stand-in knows is
 * simulated here; it takes what the app sends it through the realtime server and answers as a hub
 * does, for the user that registered it (user id = its type's prefix + the owner's mobile), keeping
 * each of its devices' state.
 */
package com.lanrivio.stubs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    /** Each device's state, by hub id + "/" + device id ("null": a multi-function hub's own panel). */
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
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
            return;
        }
        Object device = data.get("data_val1"), model = data.get("data_val2");
        String key = hubId + "/" + device;
        int cType = (int) Double.parseDouble(String.valueOf(data.get("c_type")));
        if (event.equals("devices") && cType == 41) states.remove(key); // the device was deleted
        if (event.equals("devices") && cType == 40) { // pairs a device: a new id
            out.send(userId, "deviceStatus", message("Status", "0", "data_val1", String.valueOf(nextDeviceId.incrementAndGet())));
        }
        if (event.equals("commands") && (cType == 45 || cType == 50)) { // a command, or a status request
            int state = states.getOrDefault(key, model == null ? PANEL : 0);
            if (cType == 45) states.put(key, state = apply(model, state, (int) Double.parseDouble(String.valueOf(data.get("data_val3")))));
            // the panel reports its fields only while it is on (power: bit 15, never reported)
            int status = model != null ? state : (state & 0x8000) != 0 ? state & 0x7FFF : state & 15;
            out.send(userId, "deviceResponseStatus", message("c_type", "60", "data_val1", device, "data_val2", model, "Status", String.valueOf(status)));
        }
        if (event.equals("commands") && cType == 20) { // IR learn; IR send (30) is taken silently
            out.send(userId, "commandStatus", message("c_type", "20", "Status", "0"));
        }
    }

    /** A multi-function panel at first: off, fan field 1 (bits 4-6), set point 25 (offset 10, bits 8-12), heat. */
    private static final int PANEL = 1 << 4 | 10 << 8;

    /** A device's state after a command code, per model as the control screens send them. */
    static int apply(Object model, int state, int code) {
        if (model == null) return panel(state, code);
        if (code >= 1000) return code - 1000; // a scenario's packed command: switch keys, cooler, fan coil
        switch (String.valueOf(model)) {
            case "EL110": case "EL220": case "EL330": case "EL440":
                return keys(state, code);
            case "EL550":
                return code == 64 ? 1 : 0; // lock: 64 opens, 63 closes
            case "EP110":
                return code == 21 ? 1 : 0; // plug: 21 on, 20 off
            default:
                return code; // sensor 14/15, curtain 21/22, parking door 11/12: the last command
        }
    }

    /** Light keys: 6/7 key 1 on/off, 8/9 key 2, 10/11 key 3, 12/13 key 4; state bit n-1 is key n. */
    private static int keys(int state, int code) {
        int bit = 1 << (code - 6) / 2;
        return code % 2 == 0 ? state | bit : state & ~bit;
    }

    /** The multi-function panel's packed state (bits as MultiFunctionsFragment decodes them). */
    private static int panel(int state, int code) {
        if (code <= 9) return keys(state, code);
        if (code == 17 || code == 18) return state & ~0xC | (code - 16) << 2; // curtain open/close
        if (code >= 23 && code <= 26) return state & ~0x70 | (code - 21) << 4; // fan low..auto
        if (code == 49 || code == 50) return state & ~0x2000 | (code - 49) << 13; // heat/cool
        if (code == 63) return state ^ 0x8000; // power
        return state & ~0x1F00 | (code - 27) << 8; // set point T as T+12
    }

    static Map<String, Object> message(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
