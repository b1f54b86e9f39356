/*
 * Gson model of one face-template record: three templates and three face images, each read from
 * its own capitalised JSON key. There are only getters, and any key missing from the JSON leaves
 * its field null.
 */
package com.talverix.screen.activity.faceRegister;

import com.google.gson.annotations.SerializedName;

public class FaceTemplateItem {

    /**
     * Each SerializedName value must match the JSON key exactly, including case.
     */
    @SerializedName("Template1")
    private String template1;
    @SerializedName("Template2")
    private String template2;
    @SerializedName("FaceImage2")
    private String faceImage2;
    @SerializedName("Template3")
    private String template3;
    @SerializedName("FaceImage3")
    private String faceImage3;
    @SerializedName("FaceImage1")
    private String faceImage1;

    public String getFaceImage1() {
        return faceImage1;
    }


    public String getFaceImage2() {
        return faceImage2;
    }


    public String getFaceImage3() {
        return faceImage3;
    }


    public String getTemplate1() {
        return template1;
    }


    public String getTemplate2() {
        return template2;
    }


    public String getTemplate3() {
        return template3;
    }

}
