/*
 * Stand-in, not the product: the cloud API that RestService calls (https://homehub.example/),
 * serving remonexapi/*.php over TLS on 127.0.0.1:443 from its own memory. It sends no SMS: each
 * code it would send is written to the log.
 */
package com.lanrivio.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStandIn {

    /** One script: the form fields in, the reply body out. */
    public interface Script {
        Object run(Map<String, String> form);
    }

    /** A user of the app, known by mobile number. */
    static class User {
        String password;
        boolean verified;
        String code;
    }

    /** A sub-user of a main user; the field names are those getClientsUserapi.php lists. */
    static class Client {
        int id;
        String mobileNo, userName, password, create_date, hubId;
        int isAdmin, isHub, isDevice, isSecurity;
        /** 1 active, 0 blocked. */
        int status = 1;
    }

    static final Gson GSON = new Gson();
    private final Map<String, Script> scripts = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    /** A hub that a main user registered. */
    static class Hub {
        String hubId, hubName;
        transient String owner;
    }

    /** A device registered under a hub; the field names are those DeviceGridListItem reads. */
    static class Device {
        String deviceId, name, nameSubCat;
        int idCat, idSubCat, deviceStatus;
        transient String hubId;
    }

    /** Every registered device, in the order they were registered. */
    final List<Device> devices = new ArrayList<>();
    /** Every registered hub, by hub id, in the order they were registered. */
    final Map<String, Hub> hubs = new LinkedHashMap<>();
    /** Each main user's sub-users, by the main user's mobile. */
    final Map<String, List<Client>> clients = new HashMap<>();
    private int nextClientId = 1;
    private final Random random = new Random();
    private final HttpsServer server;

    ApiStandIn(String keyStore, String ip) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/remonexapi/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/remonexapi/".length());
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Script script = scripts.get(name);
            Object reply;
            synchronized (this) {
                reply = script == null ? "noscript" : script.run(form);
            }
            String body = reply instanceof String ? (String) reply : GSON.toJson(reply);
            StandIns.log(name + " " + form + " -> " + body);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(script == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        signIn();
        subUsers();
        hubs();
        devices();
        ClientAlertScripts.install(this);
        DeviceScripts.install(this);
        ScenarioScripts.install(this);
        AddDeviceScripts.install(this);
    }

    void start() {
        server.start();
    }

    void script(String name, Script script) {
        scripts.put(name, script);
    }

    static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Makes a new 5-digit code for the user and "sends" it: the log line is the SMS. */
    private void sendCode(String mobile, User user) {
        user.code = String.valueOf(10000 + random.nextInt(90000));
        StandIns.log("SMS " + mobile + " code " + user.code);
    }

    private void signIn() {
        script("loginapiWithClient.php", f -> {
            String mobile = f.get("mobileno");
            if ("200".equals(f.get("choiceUser"))) {
                return clientLogin(f.get("mainUserMobile"), mobile, f.get("password")) ? "clientLoginSuccess" : "noClientUser";
            }
            User user = users.get(mobile);
            if (user == null) return "nouser";
            if (!user.verified) return "noactive";
            return user.password.equals(f.get("password")) ? "loginsuccess" : "loginfaild";
        });
        script("usersapi.php", f -> {
            String mobile = f.get("mobileno");
            if (users.containsKey(mobile)) return "tekrari";
            User user = new User();
            user.password = f.get("password");
            users.put(mobile, user);
            sendCode(mobile, user);
            return "success";
        });
        script("vericode.php", f -> {
            User user = users.get(f.get("mobileno"));
            if (user == null || user.code == null || !user.code.equals(f.get("code"))) return "error";
            user.verified = true;
            user.code = null;
            return "success";
        });
        script("ersalmojadadapi.php", f -> {
            User user = users.get(f.get("mobileno"));
            if (user == null) return "nouser";
            sendCode(f.get("mobileno"), user);
            return "success";
        });
        script("ersalforgetpass.php", f -> {
            User user = users.get(f.get("mobileno"));
            if (user == null) return "nouser";
            sendCode(f.get("mobileno"), user);
            return "successd";
        });
        script("forgetpassapi.php", f -> {
            User user = users.get(f.get("mobileno"));
            if (user == null) return "nouser";
            user.password = f.get("password");
            return "changepasssuccess";
        });
        script("googleaccount.php", f -> {
            StandIns.log("google account " + f.get("emailname") + " " + f.get("emailaddress"));
            return "success";
        });
    }

    /** A sub-user of the main user signs in with his own number and password, unless blocked. */
    private boolean clientLogin(String mainUser, String mobile, String password) {
        for (Client c : clients.getOrDefault(mainUser, new ArrayList<>())) {
            if (c.mobileNo.equals(mobile)) return c.status == 1 && c.password.equals(password);
        }
        return false;
    }

    private void subUsers() {
        script("clientAddApi.php", f -> {
            List<Client> list = clients.computeIfAbsent(f.get("mobileNo"), k -> new ArrayList<>());
            Client client = null;
            for (Client c : list) {
                if (c.mobileNo.equals(f.get("clientMobileNo"))) client = c;
            }
            boolean added = client == null;
            if (added) {
                client = new Client();
                client.id = nextClientId++;
                client.mobileNo = f.get("clientMobileNo");
                client.userName = client.mobileNo;
                client.create_date = LocalDate.now().toString();
                list.add(client);
            }
            client.password = f.get("clientPass");
            client.hubId = f.get("clientHubId");
            client.isAdmin = Integer.parseInt(f.get("isAdmin"));
            client.isHub = Integer.parseInt(f.get("isHub"));
            client.isDevice = Integer.parseInt(f.get("isDevice"));
            client.isSecurity = Integer.parseInt(f.get("isSecurity"));
            return added ? "clientAddSuccess" : "clientUpdateSuccess";
        });
    }

    /** The mobile of the main user who registered that hub, or null for an unknown hub. */
    String hubOwner(String hubId) {
        Hub hub = hubs.get(hubId);
        return hub == null ? null : hub.owner;
    }

    private void hubs() {
        script("hubidgetapi.php", f -> {
            List<Hub> list = new ArrayList<>();
            for (Hub h : hubs.values()) {
                if (h.owner.equals(f.get("mobileNo"))) list.add(h);
            }
            return list;
        });
        script("hubidapi.php", f -> {
            Hub hub = hubs.get(f.get("hubId"));
            if ("200".equals(f.get("getId"))) {
                if (hub == null || !hub.owner.equals(f.get("mobileNo"))) return "error";
                hubs.remove(hub.hubId);
                return "hubidDeleted";
            }
            if (hub != null) return hub.owner.equals(f.get("mobileNo")) ? "tekrari" : "error";
            hub = new Hub();
            hub.hubId = f.get("hubId");
            hub.hubName = f.get("hubName");
            hub.owner = f.get("mobileNo");
            hubs.put(hub.hubId, hub);
            return "success";
        });
        script("changeHubNameApiphp.php", f -> {
            Hub hub = hubs.get(f.get("hubId"));
            if (hub == null || !hub.owner.equals(f.get("mobileNo"))) return "error";
            hub.hubName = f.get("hubName");
            return "changeHubnameSuccessed";
        });
    }

    List<Device> devicesOf(String hubId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.hubId.equals(hubId)) list.add(d);
        }
        return list;
    }

    private void devices() {
        script("devicegetapi.php", f -> {
            int count = devicesOf(f.get("hubId")).size();
            return count == 0 ? "noDeviceFound" : "devices " + count;
        });
        script("deviceusersapi.php", f -> {
            // A radio device shares its module's id: the same id is a duplicate only for the same kind.
            for (Device d : devicesOf(f.get("hub_id"))) {
                if (d.deviceId.equals(f.get("deviceId")) && String.valueOf(d.idSubCat).equals(f.get("idSubCat"))) return "tekrari";
            }
            Device device = new Device();
            device.hubId = f.get("hub_id");
            device.deviceId = f.get("deviceId");
            device.name = f.get("name");
            device.nameSubCat = f.get("nameSubCat");
            device.idCat = Integer.parseInt(f.get("idCat"));
            device.idSubCat = Integer.parseInt(f.get("idSubCat"));
            devices.add(device);
            return "success";
        });
    }
}
