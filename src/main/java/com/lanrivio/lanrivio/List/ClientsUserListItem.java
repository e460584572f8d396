/*
 * Gson fills these fields from the JSON keys named in @SerializedName. With no setters, the values
 * come only from deserialization and are read through the getters. The four permission flags are
 * ints; ClientsAlertsTest sends and reads them as 0 or 1 in the listing this row is parsed from.
 */
package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for one sub-user of the main user, as getClientsUserapi.php lists them.
 */
public class ClientsUserListItem {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("create_date")
    @Expose
    private String create_date;
    /**
     * A flag missing from the JSON keeps Java's default of 0, the same value as a permission that
     * is not granted.
     */
    @SerializedName("isAdmin")
    @Expose
    private int isAdmin;
    @SerializedName("isHub")
    @Expose
    private int isHub;
    @SerializedName("isDevice")
    @Expose
    private int isDevice;
    @SerializedName("isSecurity")
    @Expose
    private int isSecurity;
    /**
     * status is kept as the raw int the server sends; nothing here interprets it.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public int getId() {
        return id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsHub() {
        return isHub;
    }

    public int getIsDevice() {
        return isDevice;
    }

    public int getIsSecurity() {
        return isSecurity;
    }

    public int getStatus() {
        return status;
    }
}
