/*
 * Stand-in, not the product: the cloud API's script for adding radio devices
 * (remonexapi/getModuleStatusapi.php), answering from the device store of ApiStandIn.
 */
package com.lanrivio.stubs;

class AddDeviceScripts {

    /** The radio module's sub-category: parking doors and curtains are reached through it. */
    static final int MODULE = 18;

    static void install(ApiStandIn api) {
        api.script("getModuleStatusapi.php", f -> {
            for (ApiStandIn.Device d : api.devicesOf(f.get("hub_id"))) {
                if (d.idSubCat == MODULE) return d.deviceId;
            }
            return "nomodule";
        });
    }
}
