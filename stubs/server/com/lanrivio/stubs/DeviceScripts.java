/*
 * Stand-in, not the product: the cloud API's dashboard scripts (remonexapi/devicecatidgetapi.php,
 * devicegetcatapi.php, deletedeviceapi.php), answering from the device store of ApiStandIn.
 */
package com.lanrivio.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceScripts {

    private DeviceScripts() {
    }

    static void install(ApiStandIn api) {
        // one row: the hub's device count per category 1..5; no row for a hub without devices
        api.script("devicecatidgetapi.php", f -> {
            List<ApiStandIn.Device> list = api.devicesOf(f.get("hubId"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (int cat = 1; cat <= 5; cat++) counts.put("idCat" + cat, 0);
            for (ApiStandIn.Device d : list) counts.merge("idCat" + d.idCat, 1, Integer::sum);
            return list.isEmpty() ? list : List.of(counts);
        });
        api.script("devicegetcatapi.php", f -> {
            List<ApiStandIn.Device> list = new ArrayList<>();
            for (ApiStandIn.Device d : api.devicesOf(f.get("hubId"))) {
                if (String.valueOf(d.idCat).equals(f.get("idCat"))) list.add(d);
            }
            return list;
        });
        // deleteStatus 10: one device of the hub; 20: one category of the hub; else all the user's devices
        api.script("deletedeviceapi.php", f -> {
            String status = f.get("deleteStatus");
            boolean removed = api.devices.removeIf(d -> "10".equals(status) ? d.hubId.equals(f.get("hub_id")) && d.deviceId.equals(f.get("deviceId"))
                    : "20".equals(status) ? d.hubId.equals(f.get("hub_id")) && String.valueOf(d.idCat).equals(f.get("idCat"))
                    : f.get("mobileNo").equals(api.hubOwner(d.hubId)));
            if (!removed) return "nodevice";
            return "10".equals(status) ? "deletedevicesuccessed" : "20".equals(status) ? "deletedevicecatsuccessed" : "deletealldevicesuccessed";
        });
    }
}
