/*
 * Gson model of a reply that carries a status, a message and a list of UserResponse rows under
 * "result".
 */
package com.talverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserModel {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Starts as null and stays null when the key is missing, so check for null before iterating;
     * an empty JSON array gives an empty list.
     */
    @SerializedName("result")
    @Expose
    private List<UserResponse> result = null;

    public String getMsg() {
        return msg;
    }

    public List<UserResponse> getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<UserResponse> result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
