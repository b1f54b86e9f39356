/*
 * Realm-stored entry for a dat file that Gson fills from the DatFileList array of DeviceResponse.
 * It pairs the file name, used as the primary key, with an employee count kept as text.
 */
package com.talverix.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DatModel extends RealmObject {

    /**
     * Unique per Realm, so saving an entry with an existing name through an update-style copy
     * overwrites the older count.
     */
    @PrimaryKey
    @SerializedName("DatFileName")
    @Expose
    public String datFileName;

    /**
     * A string, not a number, so callers must parse it and handle a null or non-numeric value
     * themselves.
     */
    @SerializedName("DatFileEmpCount")
    @Expose
    public String datFileEmpCount;

    public String getDatFileEmpCount() {
        return datFileEmpCount;
    }

    public String getDatFileName() {
        return datFileName;
    }

    public void setDatFileEmpCount(String datFileEmpCount) {
        this.datFileEmpCount = datFileEmpCount;
    }

    public void setDatFileName(String datFileName) {
        this.datFileName = datFileName;
    }
}
