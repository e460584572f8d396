package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for one hub of the user, as hubidgetapi.php lists them.
 */
public class HubIdListItem {

    /**
     * hubId is a string; the tests build it as "HB" followed by digits of a mobile number.
     */
    @SerializedName("hubId")
    @Expose
    private String hubId;
    @SerializedName("hubName")
    @Expose
    private String hubName;
    /** Which row the hub choice list shows as chosen; kept on the phone only. */
    private boolean selected;

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
