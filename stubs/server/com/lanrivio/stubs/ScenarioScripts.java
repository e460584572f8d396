/*
 * Stand-in, not the product: the cloud API's scenario scripts (part of ApiStandIn). Each hub has
 * five scenarios; each holds devices, in the order they were added, and the command stored for
 * each device.
 */
package com.lanrivio.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ScenarioScripts {

    /** One device in a scenario; the field names are those the app's list items read. */
    static class Member {
        String deviceId, name, nameSubCat, command;
        int idCat, idSubCat;
    }

    /** Scenario members by "hubId/n", then by device id. */
    private final Map<String, Map<String, Member>> scenarios = new HashMap<>();

    private Map<String, Member> scenario(Map<String, String> f, String number) {
        return scenarios.computeIfAbsent(f.get("hubId") + "/" + f.get(number), k -> new LinkedHashMap<>());
    }

    static void install(ApiStandIn api) {
        ScenarioScripts s = new ScenarioScripts();
        api.script("getdevicesenarioapi.php", f -> new ArrayList<>(s.scenario(f, "senarioStatus").values()));
        api.script("getalldeviceapi.php", f -> api.devicesOf(f.get("hubId")));
        api.script("updatesenariodeviceapi.php", f -> {
            Map<String, Member> members = s.scenario(f, "senarioStatus");
            String deviceId = f.get("deviceId");
            switch (f.get("insdelStatus")) {
                case "400":
                    return members.containsKey(deviceId) ? "tekrari" : "notexist";
                case "100":
                    if (members.containsKey(deviceId)) return "tekrari";
                    Member m = new Member();
                    m.deviceId = deviceId;
                    m.name = f.get("name");
                    m.nameSubCat = f.get("nameSubCat");
                    m.idCat = Integer.parseInt(f.get("idCat"));
                    m.idSubCat = Integer.parseInt(f.get("idSubCat"));
                    members.put(deviceId, m);
                    return "insertSuccess";
                case "200":
                    return members.remove(deviceId) != null ? "deletesuccess" : "notexist";
                case "300":
                    members.clear();
                    return "alldeletesuccess";
                default:
                    return "error";
            }
        });
        api.script("getcommandsenariostatus.php", f -> {
            Member m = s.scenario(f, "senarioStatus").get(f.get("deviceId"));
            return m == null || m.command == null ? "1000" : m.command;
        });
        api.script("updatesenariocommandapi.php", f -> {
            Member m = s.scenario(f, "senarioStatus").get(f.get("deviceId"));
            if (m == null) return "notexist";
            m.command = f.get("command");
            return "commandUpdatesuccess";
        });
        api.script("getAllSenarioDeviceCommand.php", f -> {
            List<Map<String, Object>> commands = new ArrayList<>();
            for (Member m : s.scenario(f, "deviceStatus").values()) {
                if (m.command != null) {
                    commands.add(SimulatedHubs.message("deviceId", m.deviceId, "idSubCat", m.idSubCat, "command", m.command));
                }
            }
            return commands;
        });
    }
}
