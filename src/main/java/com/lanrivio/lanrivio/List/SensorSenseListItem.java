/*
 * Read-only holder that Gson fills from one alert's JSON object. created_at stays the string the
 * server sends and is not parsed here.
 */
package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for one recorded sensor alert, as sensorgetapi.php lists them.
 */
public class SensorSenseListItem {

    /**
     * A missing id leaves 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("nameSubCat")
    @Expose
    private String nameSubCat;
    @SerializedName("placeName")
    @Expose
    private String placeName;

    public int getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getNameSubCat() {
        return nameSubCat;
    }

    public String getPlaceName() {
        return placeName;
    }
}
