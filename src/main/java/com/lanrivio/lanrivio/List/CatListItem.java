/*
 * Gson model for one row of the JSON array that UserService.getAllCatIdFromServer returns, holding
 * five integer category ids. Each field is filled from the JSON key of the same name, and the
 * setters let a caller change a row after parsing.
 */
package com.lanrivio.lanrivio.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatListItem {

    /**
     * An id missing from the reply stays 0, so a 0 cannot be told apart from an absent key.
     */
    @SerializedName("idCat1")
    @Expose
    private int idCat1;
    @SerializedName("idCat2")
    @Expose
    private int idCat2;
    @SerializedName("idCat3")
    @Expose
    private int idCat3;
    @SerializedName("idCat4")
    @Expose
    private int idCat4;
    @SerializedName("idCat5")
    @Expose
    private int idCat5;

    public int getIdCat1() {
        return idCat1;
    }

    public void setIdCat1(int idCat1) {
        this.idCat1 = idCat1;
    }

    public int getIdCat2() {
        return idCat2;
    }

    public void setIdCat2(int idCat2) {
        this.idCat2 = idCat2;
    }

    public int getIdCat3() {
        return idCat3;
    }

    public void setIdCat3(int idCat3) {
        this.idCat3 = idCat3;
    }

    public int getIdCat4() {
        return idCat4;
    }

    public void setIdCat4(int idCat4) {
        this.idCat4 = idCat4;
    }

    public int getIdCat5() {
        return idCat5;
    }

    public void setIdCat5(int idCat5) {
        this.idCat5 = idCat5;
    }
}
