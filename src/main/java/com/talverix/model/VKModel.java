package com.talverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the encrypted endpoints: str holds the request JSON after Util.encrypt.
 */
public class VKModel {
    @SerializedName("str")
    @Expose
    public String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
