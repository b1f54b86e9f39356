package com.talverix.model.templates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Templates and base64 face images stored for one FaceUniqueID. A missing key leaves its list null.
 */
public class DownloadTemplateResponse {
    @SerializedName("FaceTemplates")
    @Expose
    public List<String> faceTemplates;
    @SerializedName("FaceImages")
    @Expose
    public List<String> faceImages;

    public List<String> getFaceTemplates() {
        return faceTemplates;
    }

    public void setFaceTemplates(List<String> faceTemplates) {
        this.faceTemplates = faceTemplates;
    }

    public List<String> getFaceImages() {
        return faceImages;
    }

    public void setFaceImages(List<String> faceImages) {
        this.faceImages = faceImages;
    }
}
