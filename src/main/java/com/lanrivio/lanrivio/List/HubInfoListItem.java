/*
 * Holds one hub record under the keys c_type, user_id, data_val1 and data_val2, the same keys
 * UserLocalService.sendRouterInfoToHub posts as form fields. UserService.sendRouterInfoToHub reads
 * a JSON array of these, and createComment returns one. Values are set only through the
 * constructor.
 */
package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HubInfoListItem {

    @SerializedName("c_type")
    @Expose
    private int c_type;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("data_val1")
    @Expose
    private String data_val1;
    @SerializedName("data_val2")
    @Expose
    private String data_val2;

    public HubInfoListItem(int c_type, String user_id, String data_val1,
                           String data_val2) {
        this.c_type = c_type;
        this.user_id = user_id;
        this.data_val1 = data_val1;
        this.data_val2 = data_val2;
    }

    public int getC_type() {
        return c_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getData_val1() {
        return data_val1;
    }

    public String getData_val2() {
        return data_val2;
    }

}
