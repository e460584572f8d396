/*
 * Stand-in, not the product: the cloud API's sub-user list, block and delete scripts, and its
 * sensor alert log (alerts that the hub side records through sensorapi.php), kept in memory.
 */
package com.lanrivio.stubs;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class ClientAlertScripts {

    /** One recorded alert; the field names are those SensorSenseListItem reads. */
    static class Alert {
        int id;
        String created_at, nameSubCat, placeName;
        transient String hubId;
    }

    private final List<Alert> alerts = new ArrayList<>();
    private int nextAlertId = 1;

    static void install(ApiStandIn api) {
        clients(api);
        new ClientAlertScripts().alerts(api);
    }

    private static void clients(ApiStandIn api) {
        api.script("getClientsUserapi.php", f -> api.clients.getOrDefault(f.get("mobileNo"), new ArrayList<>()));
        api.script("blockDeleteClientapi.php", f -> {
            List<ApiStandIn.Client> list = api.clients.getOrDefault(f.get("mobileNo"), new ArrayList<>());
            if ("100".equals(f.get("status"))) {
                list.clear();
                return "allDeleteSuccess";
            }
            for (ApiStandIn.Client c : list) {
                if (String.valueOf(c.id).equals(f.get("id"))) {
                    if ("200".equals(f.get("status"))) {
                        list.remove(c);
                        return "deletesuccess";
                    }
                    c.status = 1 - c.status;
                    return c.status == 0 ? "blocksuccess" : "unBlocksuccess";
                }
            }
            return "error";
        });
    }

    /** True if that mobile's user registered that hub. */
    private static boolean owns(ApiStandIn api, String mobile, String hubId) {
        return mobile != null && mobile.equals(api.hubOwner(hubId));
    }

    private List<Alert> alertsOf(String hubId) {
        List<Alert> list = new ArrayList<>();
        for (Alert a : alerts) {
            if (a.hubId.equals(hubId)) list.add(a);
        }
        return list;
    }

    private void alerts(ApiStandIn api) {
        api.script("sensorapi.php", f -> {
            if (!owns(api, f.get("mobileNo"), f.get("hubId"))) return "error";
            for (ApiStandIn.Device d : api.devicesOf(f.get("hubId"))) {
                if (d.deviceId.equals(f.get("deviceId"))) {
                    Alert alert = new Alert();
                    alert.id = nextAlertId++;
                    alert.hubId = d.hubId;
                    alert.nameSubCat = d.nameSubCat;
                    alert.placeName = d.name;
                    alert.created_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    alerts.add(alert);
                    return "success";
                }
            }
            return "error";
        });
        api.script("sensorgetapi.php", f -> owns(api, f.get("mobileNo"), f.get("hubId")) ? alertsOf(f.get("hubId")) : new ArrayList<>());
        api.script("deletesensorlogapi.php", f -> {
            if (!owns(api, f.get("mobileNo"), f.get("hubId"))) return "error";
            if ("200".equals(f.get("deleteStatus"))) {
                alerts.removeAll(alertsOf(f.get("hubId")));
                return "deletealllogsuccessed";
            }
            return alerts.removeIf(a -> a.hubId.equals(f.get("hubId")) && String.valueOf(a.id).equals(f.get("id")))
                    ? "deletesensesuccessed" : "error";
        });
        api.script("setSensorStatusClear.php", f -> owns(api, f.get("mobileNo"), f.get("hubId")) ? "setStatusSuccess" : "error");
    }
}
