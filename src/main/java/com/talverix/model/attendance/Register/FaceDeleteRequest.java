/*
 * Request body that Gson serialises to delete a registered face, naming the customer, the face's
 * unique and persisted IDs, and a list of image strings.
 */
package com.talverix.model.attendance.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceDeleteRequest {
    @SerializedName("CustomerID")
    @Expose
    public int customerID;
    @SerializedName("FaceUniqueID")
    @Expose
    public String faceUniqueID;
    @SerializedName("PersistedFaceID")
    @Expose
    public String persistedFaceID;
    @SerializedName("FaceImages")
    @Expose
    public List<String> faceImages ;
}
