/*
 * Stand-in, not the product: a hub's own HTTP endpoint on its access point (http://192.168.4.1 on a
 * device, the setting hub.address here), plain HTTP on port 8088. It takes the home router's
 * credentials (c_type 10: data_val1 SSID, data_val2 password), keeps them as the hub would, and
 * answers a JSON object saying whether it took them.
 */
package com.lanrivio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HubLocalStandIn {

    private final HttpServer server;
    /** The router the hub was last told to join. */
    private String routerSsid, routerPassword;

    HubLocalStandIn(String ip) throws Exception {
        server = HttpServer.create(new InetSocketAddress(ip, 8088), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> in = body.startsWith("{") ? ApiStandIn.GSON.fromJson(body, Map.class) : ApiStandIn.parse(body);
            String cType = String.valueOf(in.get("c_type")).replace(".0", "");
            boolean taken = cType.equals("10") && in.get("data_val1") != null && !String.valueOf(in.get("data_val1")).isEmpty();
            if (taken) {
                routerSsid = String.valueOf(in.get("data_val1"));
                routerPassword = String.valueOf(in.get("data_val2"));
            }
            String reply = ApiStandIn.GSON.toJson(SimulatedHubs.message("c_type", cType, "user_id", in.get("user_id"),
                    "Status", taken ? "0" : "1"));
            StandIns.log("hub " + body + " -> " + reply + " router " + routerSsid + " " + routerPassword);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    void start() {
        server.start();
    }
}
