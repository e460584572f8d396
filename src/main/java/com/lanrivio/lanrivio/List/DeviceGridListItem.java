/*
 * Read-only holder that Gson fills from one device's JSON object. idCat is the category the
 * dashboard counts a device under. In DevicesTest, devices with idCat 3 add to the light count and
 * those with idCat 4 add to the security count. idSubCat is the device type within that category.
 */
package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for one device of the hub, as the device list scripts return them.
 */
public class DeviceGridListItem {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nameSubCat")
    @Expose
    private String nameSubCat;
    @SerializedName("idCat")
    @Expose
    private int idCat;
    @SerializedName("idSubCat")
    @Expose
    private int idSubCat;
    /**
     * A missing key leaves 0, as for the other int fields.
     */
    @SerializedName("deviceStatus")
    @Expose
    private int deviceStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getNameSubCat() {
        return nameSubCat;
    }

    public int getIdCat() {
        return idCat;
    }

    public int getIdSubCat() {
        return idSubCat;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }
}
