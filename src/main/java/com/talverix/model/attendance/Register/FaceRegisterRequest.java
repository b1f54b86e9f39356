/*
 * Request body that Gson serialises to register a face, with IDs, a base64 attachment and image
 * strings.
 */
package com.talverix.model.attendance.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceRegisterRequest {
    @SerializedName("CustomerID")
    @Expose
    public int customerID;
    @SerializedName("UserID")
    @Expose
    public int userId;
    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    /**
     * Sent under the key FaceUniqueID, the same key that FaceDeleteRequest uses.
     */
    @SerializedName("FaceUniqueID")
    @Expose
    public String cardNoC;
    @SerializedName("FaceImages")
    @Expose
    public List<String> faceImages ;
}
