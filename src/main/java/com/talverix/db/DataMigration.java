/*
 * Upgrades the Realm schema step by step from the stored database's version: each block tests
 * oldVersion, creates or extends model classes through the shared RealmSchema, and most blocks
 * increment oldVersion so the following blocks also run in the same call. A database at version 9,
 * for example, passes the blocks for 10, 11 and 12, reaching 12, and then the final block, whose
 * test is at most 13. Blocks call schema.get on classes that earlier blocks create, such as
 * GetRegisterDetailResponse and FaceTemplate, so the blocks must stay in this order. The final
 * block does not increment oldVersion.
 */
package com.talverix.db;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class DataMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Each step upgrades the schema by one version.
        if (oldVersion < 2) {
            // userEmpCode is the primary key, so each employee code can appear in at most one row.
            RealmObjectSchema faddObjectSchema = schema.create("GetRegisterDetailResponse");
            faddObjectSchema
                    .addField("deviceIDN", String.class)
                    .addField("superEmpCode", String .class)
                    .addField("userEmpCode", String .class, FieldAttribute.PRIMARY_KEY)
                    .addField("userEmpName", String .class)
                    .addField("facePersistentID", String .class)
                    .addField("fileAttachBase64", String .class)
                    .addField("imageName", String .class)
                    .addField("createdBy", String  .class)
                    .addField("createdOn", String .class)
                    .addField("customerID", String .class)
                    .addField("cardNumber", String  .class);
            // Advancing the version here is what lets the version 3 block run in the same call.
            oldVersion++;
        }

        if (oldVersion < 3) {
            RealmObjectSchema faddObjectSchema = schema.create("DatModel");
            faddObjectSchema
                    .addField("datFileName", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("datFileEmpCount", String .class);
            oldVersion++;
        }
        if (oldVersion < 4) {
            // Extends the class that the version 2 block creates, so for an old database that
            // block has to run first.
            schema.get("GetRegisterDetailResponse")
                    .addField("datFileName", String.class);
            oldVersion++;
        }

        if (oldVersion < 5) {
            // ClockData is never created in this migration, so it has to exist in the stored
            // schema already.
            schema.get("ClockData")
                    .addField("punchAction", String.class);
            oldVersion++;
        }

        if (oldVersion < 6) {
            schema.get("ClockData")
                    .addField("lngN", String.class)
                    .addField("latN", String.class)
                    .addField("locationNameC", String .class);
            oldVersion++;
        }

        if (oldVersion < 7) {
            RealmObjectSchema faceTemplate = schema.create("FaceTemplate");
            // FaceTemplate is keyed by cardNo, while FaceRegisterModel in the next block is keyed
            // by employeeCode.
            faceTemplate.addField("cardNo", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("employeeCode", String.class)
                    .addField("name", String.class)
                    .addField("template", byte[].class)
                    .addField("isfailed", boolean.class);


            oldVersion++;
        }

        if (oldVersion < 8) {
            schema.get("FaceTemplate")
                    .addField("secondTemplate", byte[].class)
                    .addField("thirdTemplate", byte[].class);
            RealmObjectSchema faceRegisterModel = schema.create("FaceRegisterModel");
            faceRegisterModel.addField("employeeCode", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("cardNo", String.class)
                    .addField("imageBase64", String.class);
            oldVersion++;
        }

        if (oldVersion < 9) {
            schema.get("JobResult")
                    .addField("attendanceWorkFlow", String .class);
            oldVersion++;
        }

        if (oldVersion < 10) {
            schema.get("ClockData")
                    .addField("syncStartTime", String.class);
            oldVersion++;
        }

        if (oldVersion < 11) {
            RealmObjectSchema clockSyncDateSchema = schema.create("ClockSyncDate");
            clockSyncDateSchema
                    .addField("cardNoC", String.class)
                    .addField("clockTimeD", String .class)
                    .addField("createdDate", String .class)
                    .addField("customerID", String  .class);
            oldVersion++;

        }
        if (oldVersion < 12) {
            // REQUIRED makes these floats non-nullable, so FaceTemplate rows that already exist
            // receive the default value 0.
            schema.get("FaceTemplate")
                    .addField("firstSimilarity",float.class,FieldAttribute.REQUIRED)
                    .addField("secondSimilarity",float.class,FieldAttribute.REQUIRED)
                    .addField("thirdSimilarity",float.class,FieldAttribute.REQUIRED)
                    .addField("average",float .class,FieldAttribute.REQUIRED);
            oldVersion++;
        }
        // The test is at most 13, so the block runs for versions 12 and 13 alike, including a
        // database just raised to 12 by the block above.
        if (oldVersion <= 13){
            RealmObjectSchema faceTemplateEmployee = schema.create("FaceTemplateEmployee");
            // dateTime is the primary key, so two records with the same timestamp string cannot
            // coexist; userName is REQUIRED and therefore never null.
            faceTemplateEmployee.addField("dateTime", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("employeeCode", String.class)
                    .addField("userName", String.class,FieldAttribute.REQUIRED)
                    .addField("totalMatch", int.class)
                    .addField("matchedWithEmployee", String.class)
                    .addField("average",String .class)
                    .addField("clickInUser",String .class)
                    .addField("logic",String.class);
            // RegisterDao saves with copyToRealmOrUpdate, which needs RegisterModel's primary key.
            schema.get("RegisterModel").addPrimaryKey("employeeCode");
        }
    }
}
