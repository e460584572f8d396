package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for one device of a scenario and the command stored for it.
 */
public class SenarioDeviceCommandListItem {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("idSubCat")
    @Expose
    private int idSubCat;
    /**
     * The command is kept as the server's string, and nothing in this class parses it.
     */
    @SerializedName("command")
    @Expose
    private String command;

    public String getDeviceId() {
        return deviceId;
    }

    public int getIdSubCat() {
        return idSubCat;
    }

    public String getCommand() {
        return command;
    }
}
