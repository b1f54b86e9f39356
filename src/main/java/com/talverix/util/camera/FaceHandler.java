/*
 * Matches a face in a camera bitmap against stored face templates with the FSDK library. It runs
 * as an AsyncTask: doInBackground calls compareImages off the main thread, and onPostExecute hands
 * the matches to a FaceSDKHandlerCallback. compareImages loads templates from Realm, optionally
 * only the one for a target card number, then detects a face and builds its template. It scores
 * that template against up to three stored templates per employee, using a candidate-ranking pass
 * or a plain threshold pass chosen by a stored isLogic preference. Other methods extract templates
 * from images, check for a saved face image, and manage a tracker whose memory is kept in a file.
 */
package com.talverix.util.camera;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.common.primitives.Floats;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.EmployeeDao;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.model.DataObject;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;
import com.luxand.FSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class FaceHandler extends AsyncTask<Bitmap, Integer, ArrayList<DataObject>> {

    /**
     * Name of the tracker memory file, resolved under the app's data directory by both
     * createTracker and saveDB, so the two read and write the same file.
     */
    public final String trackerFileName = "Memory50.dat";

    /**
     * Tracker handle used by the tracker methods below; FSDK calls fill or clear it in place.
     */
    public FSDK.HTracker mTracker;

    public Context context;
    public String                logTag = this.getClass().getSimpleName();
    public RealmManager realmManager;
    public FaceSDKHandlerCallback callback;
    /**
     * When set, compareImages scores only the first stored template whose card number equals this
     * value, ignoring case; when null, every stored template is scored.
     */
    public String targetCardNo;


    public FaceHandler(Context context) {
        this.context = context;
    }

    public FaceHandler(Context context, FaceSDKHandlerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Use this constructor to check one card holder's face rather than search all stored
     * templates.
     */
    public FaceHandler(Context context, FaceSDKHandlerCallback callback, String cardNo) {
        this.context = context;
        this.callback = callback;
        this.targetCardNo = cardNo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    public ArrayList<DataObject> doInBackground(Bitmap... bitmaps) {
        ArrayList<DataObject> dataObjects = new ArrayList<>();

        if (bitmaps != null && bitmaps.length > 0) {
            try {
                // Perform the long-running task of comparing the images
                dataObjects = compareImages(bitmaps[0], null);
            } catch (RuntimeException e) {
                // Handle runtime exceptions
                Log.e("Error", "RuntimeException: " + e.getMessage(), e);
            } catch (Exception e) {
                // Handle other exceptions
                Log.e("Error", "Exception: " + e.getMessage(), e);
            }
        }
        return dataObjects;
    }

    @Override
    public void onPostExecute(ArrayList<DataObject> result) {
        super.onPostExecute(result);

        // Notify the callback when face matching is complete
        if (result.isEmpty()){
            callback.onFaceMatched(result, false);
        }else {
            callback.onFaceMatched(result, true);
        }
    }

    /**
     * Detects whether the bitmap contains a face at all, with no template matching, and reports
     * through the callback with an empty DataObject. The outcome is carried only by the boolean: a
     * detection result of 0 means a face was found.
     */
    public void checkFaceExistOrNot(Bitmap b) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG because FSDK loads the image here from a JPEG byte
        // buffer.
        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageByte = stream.toByteArray();

        DataObject dataObject = new DataObject();
        // FSDK settings are global, so detection parameters are set before every detection; this
        // call uses 200 where compareImages uses 70.
        FSDK.SetFaceDetectionParameters(false, false, 200);
        FSDK.HImage Image = new FSDK.HImage();
        FSDK.LoadImageFromJpegBuffer(Image, imageByte, imageByte.length);
        FSDK.TFacePosition faceCoords = new FSDK.TFacePosition();
        int result = FSDK.DetectFace(Image, faceCoords);
        // The FSDK image is freed right after detection, since only the result code is needed.
        FSDK.FreeImage(Image);

        if (result == 0){
            callback.onFaceMatched(dataObject , true);
        }else {
            callback.onFaceMatched(dataObject , false);
        }
    }

    /**
     * Returns matched DataObjects sorted by percentage, highest first, or an empty list when no
     * face is detected or nothing passes the thresholds. The tempData argument is always replaced
     * by templates loaded from Realm.
     */
    public ArrayList<DataObject> compareImages(Bitmap b, List<FaceTemplate> tempData) {
        // A fresh RealmManager is kept in the field because saveEmployeeRecord, called later in
        // this method, reads it.
        realmManager = new RealmManager();
        if (targetCardNo != null) {
            List<FaceTemplate> templateDataList = realmManager.createFaceTemplateDao().getAllTemplateData();
            tempData = new ArrayList<>();
            for (int i = 0; i < templateDataList.size(); i++) {
                Log.e(logTag, "compareImages: "+templateDataList.get(i).getCardNo() );
                // The loop stops at the first match, so tempData holds at most one template; if no
                // card number matches, tempData is empty and no match can be produced.
                if (templateDataList.get(i).getCardNo().equalsIgnoreCase(targetCardNo)) {
                    tempData.add(templateDataList.get(i));
                    break;
                }
            }
        }else {
            tempData = realmManager.createFaceTemplateDao().getAllTemplateData();
        }
        ArrayList<DataObject> tempDataArray = new ArrayList<>();
        if (b != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] imageByte = stream.toByteArray();

            float[] templ = null;
            templ = new float[1];
            templ[0] = (float) 0.998849;

            // This threshold applies only to the isLogic 2 pass; the ranking pass uses a fixed
            // 0.993. Country 0 with customer 2305 gets 0.990, country 3 gets 0.993, and all other
            // cases get 0.999. An exception from LoginUtil also falls back to 0.999.
            float THRESHOLD = 0.998f;
            try {
                LoginUtil loginUtil=new LoginUtil();
                if(loginUtil.getCountryId(context)==0 && loginUtil.getCustomerId(context)==2305) {
                    THRESHOLD = 0.990f;
                }else if(loginUtil.getCountryId(context)==3) {
                    THRESHOLD = 0.993f;
                }else{
                    THRESHOLD = 0.999f;
                }
            } catch (Exception e) {
                THRESHOLD = 0.999f;
            }
            FSDK.GetMatchingThresholdAtFAR(0.02f, templ);

            // Detection parameters are set again here because other methods in this class change
            // the same global FSDK settings.
            FSDK.SetFaceDetectionParameters(false, false, 70);
            FSDK.HImage Image = new FSDK.HImage();

            FSDK.LoadImageFromJpegBuffer(Image, imageByte, imageByte.length);
            FSDK.TFacePosition faceCoords = new FSDK.TFacePosition();

            int result = FSDK.DetectFace(Image, faceCoords);
            // Pass selector: 1 runs the candidate-ranking pass, 2 runs the plain threshold pass. A
            // stored value of 0 keeps the default 1, and any value other than 1 or 2 runs neither
            // pass.
            int  isLogic = 1;
            if (SharedPreferences.getInteger(context,context.getString(R.string.sp_app),"isLogic") != 0){
                isLogic = SharedPreferences.getInteger(context,context.getString(R.string.sp_app),"isLogic");
            }

            if (result == 0) {
                if(isLogic == 1){
                    // Score arrays are single-element outputs for FSDK.MatchFaces and are shared
                    // across loop iterations. Each slot is set explicitly to 0 when its stored
                    // template is missing, so a score from the previous employee cannot carry
                    // over.
                    float[] score1 = new float[1];
                    float[] score2 = new float[1];
                    float[] score3 = new float[1];

                    List<FaceTemplate> similarityList = new ArrayList<>();
                    FSDK.FSDK_FaceTemplate firstTemplate = new FSDK.FSDK_FaceTemplate();
                    // The captured face's template is computed once and compared with each
                    // employee's stored templates.
                    FSDK.GetFaceTemplateInRegion(Image, faceCoords, firstTemplate);

                    for (int i = 0; i < tempData.size(); i++) {
                        FaceTemplate ii = tempData.get(i);
                        if (ii.getTemplate() != null) {
                            if (ii.getTemplate() != null) {
                                FSDK.FSDK_FaceTemplate secondTemplate = new FSDK.FSDK_FaceTemplate();
                                secondTemplate.template = ii.getTemplate();
                                FSDK.MatchFaces(firstTemplate, secondTemplate, score1);
                            } else {
                                score1[0] = 0.0f;
                            }
                            if (ii.getSecondTemplate() != null) {
                                FSDK.FSDK_FaceTemplate secondTemplate1 = new FSDK.FSDK_FaceTemplate();
                                secondTemplate1.template = ii.getSecondTemplate();
                                FSDK.MatchFaces(firstTemplate, secondTemplate1, score2);
                            } else {
                                score2[0] = 0.0f;
                            }
                            if (ii.getThirdTemplate() != null) {
                                FSDK.FSDK_FaceTemplate secondTemplate2 = new FSDK.FSDK_FaceTemplate();
                                secondTemplate2.template = ii.getThirdTemplate();
                                FSDK.MatchFaces(firstTemplate, secondTemplate2, score3);
                            } else {
                                score3[0] = 0.0f;
                            }

                            // An employee becomes a candidate when any one of its three scores
                            // exceeds 0.993; withSimilarities stores a copy that carries the
                            // scores and their average.
                            if ((score1[0] > 0.993) || (score2[0] > 0.993) || (score3[0] > 0.993)){
                                similarityList.add(withSimilarities(ii,score1,score2,score3));
                            }
                        }
                        // The decision runs inside the loop on its last iteration, after every
                        // template has been scored. With an empty tempData the loop body never
                        // runs, so neither the decision nor the switch to pass 2 happens, and the
                        // result stays empty.
                        if (i == tempData.size() - 1) {
                            List<String> matchedWithEmployee=new ArrayList<>();
                            ArrayList<FaceTemplate>  highSimilarity = new ArrayList<>();
                            // highSimilarity is new at this point, so this simply copies all
                            // candidates.
                            if (!similarityList.isEmpty()){
                                if (highSimilarity.isEmpty()){
                                    highSimilarity.addAll(similarityList);
                                }
                            }

                            // A single candidate is accepted without ranking or logging, provided
                            // it has an employee code and a non-empty name. Its percentage is the
                            // best of its three similarities.
                            if (highSimilarity.size() == 1){
                                if (highSimilarity.get(0).getEmployeeCode() != null && highSimilarity.get(0).getName() != null &&
                                        !highSimilarity.get(0).getName().isEmpty()) {
                                    tempDataArray.add(createDataObject(highSimilarity.get(0), Floats.max(highSimilarity.get(0).getFirstSimilarity(), highSimilarity.get(0).getSecondSimilarity(), highSimilarity.get(0).getThirdSimilarity()), imageByte));
                                }
                            }else if (highSimilarity.size() > 1){
                                ArrayList<DataObject> dataObjects = new ArrayList<>();

                                String[] highSimilarityNameArray;
                                String[] highSimilarityEmployeeCodeArray;
                                float[] highSimilarityAverageArray;

                                // The name, code and average arrays feed only the
                                // FaceTemplateEmployee record saved below, not the match result.
                                highSimilarityNameArray = highSimilarity.stream().map(FaceTemplate::getName).toArray(FaceHandler::createNameArray);
                                highSimilarityEmployeeCodeArray = highSimilarity.stream().map(FaceTemplate::getEmployeeCode).toArray(FaceHandler::createEmployeeCodeArray);
                                double[] doubleArrayAverage = highSimilarity.stream().map(FaceTemplate::getAverage).mapToDouble(Float::doubleValue).toArray();
                                highSimilarityAverageArray= convertToFloatArray(doubleArrayAverage);

                                for (int i2 = 0; i2 < highSimilarity.size(); i2++) {
                                    // Builds log entries of the form "name ==> first :: second ::
                                    // third" for the saved record.
                                    matchedWithEmployee.add(highSimilarity.get(i2).getName() + " ==> " + highSimilarity.get(i2).getFirstSimilarity() + " :: " + highSimilarity.get(i2).getSecondSimilarity() + " :: " + highSimilarity.get(i2).getThirdSimilarity());
                                }
                                double[] doubleArrayFirst = highSimilarity.stream().map(FaceTemplate::getFirstSimilarity).mapToDouble(Float::doubleValue).toArray();
                                double[] doubleArraySecond = highSimilarity.stream().map(FaceTemplate::getSecondSimilarity).mapToDouble(Float::doubleValue).toArray();
                                double[] doubleArrayThird = highSimilarity.stream().map(FaceTemplate::getThirdSimilarity).mapToDouble(Float::doubleValue).toArray();

                                float[] firstArray = convertToFloatArray(doubleArrayFirst);
                                float[] secondArray = convertToFloatArray(doubleArraySecond);
                                float[] thirdArray = convertToFloatArray(doubleArrayThird);

                                // Finds the highest score in each of the three template slots
                                // across all candidates.
                                float maxOfFirst= getLargestValue(firstArray);
                                float maxOfSecond= getLargestValue(secondArray);
                                float maxOfThird= getLargestValue(thirdArray);

                                // The float-to-double-to-float round trip is exact, so the
                                // candidate that supplied each maximum compares equal to it. Ties
                                // keep every tied candidate, and the slot is dropped when its
                                // maximum is below 0.993.
                                List<FaceTemplate> firstSimilarityHigh = highSimilarity.stream().filter(item -> matchesFirstSimilarity(maxOfFirst,item)).collect(Collectors.toList());
                                List<FaceTemplate> secondSimilarityHigh = highSimilarity.stream().filter(item -> matchesSecondSimilarity(maxOfSecond,item)).collect(Collectors.toList());
                                List<FaceTemplate> thirdSimilarityHigh = highSimilarity.stream().filter(item -> matchesThirdSimilarity(maxOfThird,item)).collect(Collectors.toList());

                                // A candidate that tops several slots appears once per slot, so
                                // its employee code is counted once for each slot it wins.
                                List<FaceTemplate> similarityWithHighPercentage = new ArrayList<>();
                                similarityWithHighPercentage.addAll(firstSimilarityHigh);
                                similarityWithHighPercentage.addAll(secondSimilarityHigh);
                                similarityWithHighPercentage.addAll(thirdSimilarityHigh);
                                // Example: if A tops the first and second slots and B tops the
                                // third, the counts are A=2 and B=1, so only A's code is kept. If
                                // A, B and C each top one slot, all three codes tie and all are
                                // kept.
                                List<String> mostRepeatedEmployeeCodes = findMostFrequentEmployeeCodes(similarityWithHighPercentage);
                                // Keeps every candidate whose code is among the most frequent
                                // codes, so several templates of one employee all survive.
                                List<FaceTemplate> filteredHighSimilarityObjects = filterByEmployeeCodes(highSimilarity, mostRepeatedEmployeeCodes);

                                if (!filteredHighSimilarityObjects.isEmpty()){
                                    if (filteredHighSimilarityObjects.size() == 1){
                                        // One clear winner: the ambiguity is logged with the
                                        // winner's name as the clicked-in user, and a DataObject
                                        // is returned for it.
                                        saveEmployeeRecord(highSimilarity.size(),matchedWithEmployee,highSimilarityNameArray,highSimilarityEmployeeCodeArray,new String[]{Arrays.toString(highSimilarityAverageArray)},filteredHighSimilarityObjects.get(0).getName(),"");
                                        tempDataArray.add(createDataObject(filteredHighSimilarityObjects.get(0), Floats.max(filteredHighSimilarityObjects.get(0).getFirstSimilarity(), filteredHighSimilarityObjects.get(0).getSecondSimilarity(), filteredHighSimilarityObjects.get(0).getThirdSimilarity()), imageByte));
                                    }else {
                                        // Still tied: every tied candidate with a code and a
                                        // non-empty name is returned, and the log records
                                        // "Multiple popup" instead of a name.
                                        for (int i2 = 0; i2 < filteredHighSimilarityObjects.size(); i2++) {
                                            if (filteredHighSimilarityObjects.get(i2).getEmployeeCode() != null && filteredHighSimilarityObjects.get(i2).getName() != null &&
                                                    !filteredHighSimilarityObjects.get(i2).getName().isEmpty()) {
                                                dataObjects.add(createDataObject(filteredHighSimilarityObjects.get(i2), Floats.max(filteredHighSimilarityObjects.get(i2).getFirstSimilarity(), filteredHighSimilarityObjects.get(i2).getSecondSimilarity(), filteredHighSimilarityObjects.get(i2).getThirdSimilarity()), imageByte));
                                            }
                                        }
                                        saveEmployeeRecord(highSimilarity.size(),matchedWithEmployee,highSimilarityNameArray,highSimilarityEmployeeCodeArray,new String[]{Arrays.toString(highSimilarityAverageArray)},"Multiple popup","");
                                        tempDataArray.addAll(dataObjects);
                                    }
                                }
                            }else {
                                // No candidate passed 0.993, so the pass switches to 2. Because
                                // that check follows this loop, the threshold pass then runs on
                                // the same image.
                                isLogic = 2;
                            }
                        }
                    }
                }
                if(isLogic == 2){
                    FSDK.FSDK_FaceTemplate firstTemplate = new FSDK.FSDK_FaceTemplate();
                    FSDK.GetFaceTemplateInRegion(Image, faceCoords, firstTemplate);
                    // Threshold pass: each employee's score is the highest of its available
                    // template scores. A slot with no stored template keeps its initial 0.
                    for (int i = 0; i < tempData.size(); i++) {
                        FaceTemplate ii = tempData.get(i);
                        FSDK.FSDK_FaceTemplate secondTemplate;
                        float[] score1 = new float[1];
                        float[] score2 = new float[1];
                        float[] score3 = new float[1];
                        if (ii.getTemplate() != null) {
                            secondTemplate = new FSDK.FSDK_FaceTemplate();
                            secondTemplate.template = ii.getTemplate();
                            FSDK.MatchFaces(firstTemplate, secondTemplate, score1);
                        }
                        float templateSimilarityScore = score1[0];

                        if (ii.getSecondTemplate() != null) {
                            secondTemplate = new FSDK.FSDK_FaceTemplate();
                            secondTemplate.template = ii.getSecondTemplate();
                            FSDK.MatchFaces(firstTemplate, secondTemplate, score2);
                            if (templateSimilarityScore < score2[0]) {
                                templateSimilarityScore = score2[0];
                            }
                        }
                        if (ii.getThirdTemplate() != null) {
                            secondTemplate = new FSDK.FSDK_FaceTemplate();
                            secondTemplate.template = ii.getThirdTemplate();
                            FSDK.MatchFaces(firstTemplate, secondTemplate, score3);
                            if (templateSimilarityScore < score3[0]) {
                                templateSimilarityScore = score3[0];
                            }
                        }

                        DataObject dataObject = new DataObject();
                        dataObject.isSuccess = true;

                        // Example: with THRESHOLD 0.993, a best score of 0.9935 is accepted, while
                        // with the default 0.999 a score of 0.9985 is rejected. With THRESHOLD
                        // 0.990 the fixed 0.993 bound is the one that decides.
                        if (templateSimilarityScore < score1[0]) {
                            templateSimilarityScore = score1[0];
                        }
                        if(templateSimilarityScore > THRESHOLD && templateSimilarityScore > 0.993) {
                            dataObject.percentage = templateSimilarityScore;
                            dataObject.name = ii.getName();
                            dataObject.employeeCode = ii.getEmployeeCode();
                            dataObject.cardNumber = ii.getCardNo();
                            // Unlike createDataObject, which stores the employee's saved template,
                            // this pass stores the captured face's template.
                            dataObject.templateByte = firstTemplate.template;
                            dataObject.imageByte = imageByte;
                            tempDataArray.add(dataObject);
                        }
                    }
                }
            } else {
                // Can not detect face on this image; default dataObject is not success, value is 0
                DataObject dataObject = new DataObject();
                dataObject.imageByte = imageByte;
                dataObject.isSuccess = false;
                dataObject.percentage = 0f;
            }
            // Freed here so that both passes and the no-face path release the image once.
            FSDK.FreeImage(Image);
            // Sorts in descending percentage order: scores 0.994 and 0.997 end up as 0.997, then
            // 0.994.
            Collections.sort(tempDataArray, new Comparator() {
                @Override
                public int compare(final Object item1, final Object item2) {
                    Double score1 = Double.valueOf(((DataObject) item1).percentage);
                    Double score2 = Double.valueOf(((DataObject) item2).percentage);
                    return score2.compareTo(score1);
                }
            });
        }
        // When no face is detected, nothing is added, so the empty list makes onPostExecute report
        // no match.
        return tempDataArray;
    }

    public Boolean compareImages(byte[] faceTemplate) {
        FSDK.FSDK_FaceTemplate firstTemplate = new FSDK.FSDK_FaceTemplate();
        firstTemplate.template = faceTemplate;
        return Boolean.FALSE;
    }


    /**
     * Returns true only when the saved image vk.jpg in the private imageDir exists and decodes to
     * a bitmap. A missing file leaves the stream null and is treated as not registered.
     */
    public Boolean checkFaceRegistered() {
        Bitmap bitmap;
        File mediaFileVk = getMediaFile(context,"vk");
        BitmapFactory.Options options1;
        options1 = new BitmapFactory.Options();
        options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
        FileInputStream streamVk;
        try {
            streamVk = new FileInputStream(mediaFileVk);
        } catch (FileNotFoundException e) {
            streamVk = null;
        }
        bitmap =  BitmapFactory.decodeStream(streamVk, null, options1);
        // The stream is closed after decoding; a close failure is only logged and does not change
        // the result.
        if (streamVk != null) {
            try {
                streamVk.close();
            } catch (IOException e) {
                Log.e(logTag, "checkFaceRegistered: " + e.getMessage());
            }
        }
        return bitmap != null;
    }


    public void hardCodeSimilarity() {
    }

    /**
     * Returns a raw HashMap with a Boolean under RESULT_SUCCESS_VALUE and the template bytes under
     * RESULT_BYTE_ARRAY. Both keys are always present.
     */
    public HashMap getFaceTemplateFromImage(byte[] imageByte) {
        // When no face is found, this zero-filled 1040-byte buffer is what is returned under
        // RESULT_BYTE_ARRAY.
        byte[] outputByte = new byte[1040];

        float[] templ = null;
        templ = new float[1];
        templ[0] = (float) 0.998849;
        FSDK.GetMatchingThresholdAtFAR(0.02f, templ);

        FSDK.SetFaceDetectionParameters(false, false, 200);
        FSDK.HImage Image = new FSDK.HImage();
        FSDK.LoadImageFromJpegBuffer(Image, imageByte, imageByte.length);

        FSDK.TFacePosition faceCoords = new FSDK.TFacePosition();


        int result = FSDK.DetectFace(Image, faceCoords);

        HashMap hashMap = new HashMap();
        // Only a successful detection replaces the default buffer with the computed face template.
        if (result == FSDK.FSDKE_OK) {
            Log.e("Vk", "getFaceTemplateFromImage === " + result);
            FSDK.FSDK_FaceTemplate faceTemplate = new FSDK.FSDK_FaceTemplate();
            int result2 = FSDK.GetFaceTemplateInRegion(Image, faceCoords, faceTemplate);
            Log.e("Vk", "getFaceTemplateFromImage second === " + result2);
            outputByte = faceTemplate.template;
            hashMap.put("RESULT_SUCCESS_VALUE", true);
        } else {
            hashMap.put("RESULT_SUCCESS_VALUE", false);
        }
        FSDK.FreeImage(Image);
        hashMap.put("RESULT_BYTE_ARRAY", outputByte);
        return hashMap;
    }

    /**
     * Encodes at JPEG quality 30, lower than the 80 used in compareImages, before extracting the
     * template.
     */
    public byte[] getTemplate(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        byte[] imageByte = stream.toByteArray();

        // The face detection threshold set here is not reset by the other methods, so it stays in
        // effect for later detections in this process.
        FSDK.SetFaceDetectionThreshold(5);
        FSDK.SetFaceDetectionParameters(false, false, 200);
        FSDK.HImage Image = new FSDK.HImage();
        FSDK.LoadImageFromJpegBuffer(Image, imageByte, imageByte.length);

        FSDK.TFacePosition faceCoords = new FSDK.TFacePosition();

        int result = FSDK.DetectFace(Image, faceCoords);


        FSDK.FSDK_FaceTemplate faceTemplate = new FSDK.FSDK_FaceTemplate();
        int result2 = FSDK.GetFaceTemplateInRegion(Image, faceCoords, faceTemplate);
        FSDK.FreeImage(Image);

        return faceTemplate.template;
    }

    /**
     * Restores tracker memory from the data-directory file and creates an empty tracker only if
     * loading fails. Parameters are applied in both cases, so a restored tracker also gets the
     * current settings.
     */
    public void createTracker() {
        String templatePath = context.getApplicationInfo().dataDir + "/" + trackerFileName;
        if (FSDK.LoadTrackerMemoryFromFile(mTracker, templatePath) != FSDK.FSDKE_OK) {
            if (FSDK.CreateTracker(mTracker) != FSDK.FSDKE_OK) {
                // A tracker creation failure is shown to the user only; the method still goes on
                // to set parameters.
                Toast.makeText(context, "Error creating tracker", Toast.LENGTH_LONG).show();
            }
        }
        setTrackerParameters();
    }

    /**
     * Writes the tracker memory to the same path createTracker reads, so a later createTracker
     * restores it.
     */
    public void saveDB() {
        String templatePath = context.getApplicationInfo().dataDir + "/" + trackerFileName;
        FSDK.SaveTrackerMemoryToFile(mTracker, templatePath);
    }

    public void handleOnResume() {
        resumeTracker();
    }

    public void handleOnPause() {
        pauseTracker();
    }

    public final void resumeTracker() {

    }

    public final void pauseTracker() {
    }

    /**
     * Clearing the tracker is followed by setTrackerParameters, so the cleared tracker keeps the
     * configured settings.
     */
    public void clearMemory() {
        pauseTracker();
        FSDK.ClearTracker(mTracker);
        setTrackerParameters();
        resumeTracker();
    }

    /**
     * Applies every tracker setting in one semicolon-separated string.
     */
    public final void setTrackerParameters() {
        String pat;

        pat =
                "DetectFacialFeatures=true;ContinuousVideoFeed=true;FacialFeatureJitterSuppression=0;RecognitionPrecision=1;" +
                        "Threshold=0.996;Threshold2=0.9995;ThresholdFeed=0.97;MemoryLimit=2000;HandleArbitraryRotations=false;DetermineFaceRotationAngle=false;" +
                        "InternalResizeWidth=70;FaceDetectionThreshold=3;";

        int[] errpos = new int[1];
        FSDK.SetTrackerMultipleParameters(mTracker, pat, errpos);
        // FSDK reports the position of a parameter it could not parse in errpos, and any non-zero
        // position triggers the error toast.
        if (errpos[0] != 0)
            Toast.makeText(context, "Error setting tracker parameters, position", Toast.LENGTH_LONG).show();
    }


    /**
     * Returns the index of the first largest value, because ticks use a strict greater-than: [0.2,
     * 0.9, 0.9] gives 1. An empty array throws on values[0].
     */
    public static int findLargestPosition(float[] values) {
        int largestPosition = 0;
        float largestValue = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > largestValue) {
                largestValue = values[i];
                largestPosition = i;
            }
        }
        return largestPosition;
    }

    /**
     * Needs at least one element, because values[0] is read before the loop.
     */
    public static float getLargestValue(float[] values) {
        float largestValue = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > largestValue) {
                largestValue = values[i];
            }
        }
        return largestValue;
    }
    /**
     * Builds a successful match result from a stored employee template. It stores the employee's
     * saved first template, not the captured one, and max is the caller's chosen score.
     */
    public static DataObject createDataObject(FaceTemplate employee, float max, byte[] imageByte) {
        DataObject dataObject = new DataObject();
        dataObject.isSuccess = true;
        dataObject.percentage = max;
        dataObject.name = employee.getName();
        dataObject.employeeCode = employee.getEmployeeCode();
        dataObject.cardNumber = employee.getCardNo();
        dataObject.templateByte = employee.getTemplate();
        dataObject.imageByte = imageByte;
        return dataObject;
    }

    /**
     * Resolves name.jpg inside the app-private directory returned by getDir("imageDir", 0).
     * Returns null if the directory cannot be created or an exception occurs.
     */
    public static File getMediaFile(Context context, String fileName) {
        ContextWrapper cw = new ContextWrapper(context);
        File mediaDir = cw.getDir("imageDir", 0);
        try {
            if (!mediaDir.exists()) {
                if (!mediaDir.mkdirs())
                    return null;
            }
            return new File(mediaDir.getPath() + File.separator + fileName + ".jpg");
        } catch (Exception exception) {

        }
        return null;
    }

    /**
     * Same as getMediaFile, but it points to the fixed file vkTemplate, with no extension, in the
     * private templateDir.
     */
    public static File getTemplateFile(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        File mediaDir = cw.getDir("templateDir", 0);
        try {
            if (!mediaDir.exists()) {
                if (!mediaDir.mkdirs())
                    return null;
            }
            return new File(mediaDir.getPath() + File.separator + "vkTemplate");
        } catch (Exception exception) {

        }
        return null;
    }

    /**
     * FSDK.Initialize is called only when license activation returns FSDKE_OK, so a failed
     * activation leaves the library uninitialised.
     */
    public static void initializeFaceSdk(){
        // Initialize the library
        int res = FSDK.ActivateLibrary("YOUR_LUXAND_LICENSE_KEY");
        if (res == FSDK.FSDKE_OK) {
            FSDK.Initialize();
        }
    }

    /**
     * Copies a stored template's identity and template fields into a new FaceTemplate and adds the
     * three scores. A score is counted only when its template slot exists. Example: scores 0.995,
     * 0 (no second template) and 0.994 give a count of 2 and an average of 0.9945. If no slot
     * exists, the average is left unset.
     */
    public final FaceTemplate withSimilarities(FaceTemplate template, float[] score1, float[] score2, float[] score3) {
        FaceTemplate faceTemplate = new FaceTemplate();
        faceTemplate.setCardNo(template.getCardNo());
        faceTemplate.setEmployeeCode(template.getEmployeeCode());
        faceTemplate.setName(template.getName());
        faceTemplate.setTemplate(template.getTemplate());
        faceTemplate.setSecondTemplate(template.getSecondTemplate());
        faceTemplate.setThirdTemplate(template.getThirdTemplate());
        faceTemplate.setIsfailed(template.getIsfailed());

        // To track the number of valid scores and the sum of those scores.
        int validScoreCount = 0;
        float totalScore = 0;

        // Check and assign SCORE1
        if (isNotNullOrEmpty(score1) && template.getTemplate() != null) {
            faceTemplate.setFirstSimilarity(score1[0]);
            totalScore += score1[0];
            validScoreCount++;
        }

        // Check and assign SCORE2
        if (isNotNullOrEmpty(score2) && template.getSecondTemplate() != null) {
            faceTemplate.setSecondSimilarity(score2[0]);
            totalScore += score2[0];
            validScoreCount++;
        }

        // Check and assign SCORE3
        if (isNotNullOrEmpty(score3) && template.getThirdTemplate() != null) {
            faceTemplate.setThirdSimilarity(score3[0]);
            totalScore += score3[0];
            validScoreCount++;
        }

        // Calculate and set the average score
        if (validScoreCount > 0) {
            float averageScore = totalScore / validScoreCount;
            faceTemplate.setAverage(averageScore);
        }

        return faceTemplate;
    }

    /**
     * True for any array with at least one element; the single-element score arrays from
     * compareImages always pass.
     */
    public static boolean isNotNullOrEmpty(float[] array) {
        return (array != null && array.length > 0);
    }

    /**
     * Narrows each double to float; the double values here come from floats, so the round trip is
     * exact.
     */
    public static float[] convertToFloatArray(double[] doubleArray) {
        float[] floatArray = new float[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            floatArray[i] = (float) doubleArray[i];
        }
        return floatArray;
    }

    /**
     * Array generators for Stream.toArray, which calls them with the stream size.
     */
    public static String[] createNameArray(int size) { return new String[size]; }

    public static String[] createEmployeeCodeArray(int size) { return new String[size]; }

    /**
     * True when this candidate's first score is the slot's maximum and at least 0.993. The two
     * sibling methods below apply the same rule to the second and third slots.
     */
    public static boolean matchesFirstSimilarity(float maxOfFirst, FaceTemplate item) {
        return item.getFirstSimilarity() == maxOfFirst && item.getFirstSimilarity() >= 0.993;
    }

    public static boolean matchesSecondSimilarity(float maxOfSecond, FaceTemplate item) {
        return item.getSecondSimilarity() == maxOfSecond && item.getSecondSimilarity() >= 0.993;
    }

    public static boolean matchesThirdSimilarity(float maxOfThird, FaceTemplate item) {
        return item.getThirdSimilarity() == maxOfThird && item.getThirdSimilarity() >= 0.993;
    }

    /**
     * Compares the boxed count with the int maximum by value, through Integer.equals after
     * autoboxing.
     */
    public static boolean hasMaxCount(int maxValue, Map.Entry<String, Integer> entry) {
        return entry.getValue().equals(maxValue);
    }

    /**
     * Counts how often each employee code occurs and returns every code that shares the highest
     * count, in HashMap order. A null code is counted as a key of its own. An empty input has no
     * maximum and returns null.
     */
    public final List<String> findMostFrequentEmployeeCodes(List<FaceTemplate> similarityWithHighPercentage) {
        // Create a map to count the occurrences of each employeeCode
        Map<String, Integer> codeCountMap = new HashMap<>();

        // Iterate over the list to count the occurrences of each employeeCode
        for (FaceTemplate item : similarityWithHighPercentage) {
            codeCountMap.put(item.getEmployeeCode(), codeCountMap.getOrDefault(item.getEmployeeCode(), 0) + 1);
        }

        // Find the maximum count value
        Optional<Integer> maxCount = codeCountMap.values().stream().max(Integer::compareTo);
        // Filter the map to find codes that have the maximum count and return them
        if (maxCount.isPresent()) {
            int maxValue = maxCount.get();
            return codeCountMap.entrySet().stream()
                    .filter(entry -> hasMaxCount(maxValue, entry))
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
        } else {
            return null;
        }
    }

    /**
     * result is an ArrayList of DataObject from onPostExecute, or a single DataObject from
     * checkFaceExistOrNot, so implementations must check its type.
     */
    public interface FaceSDKHandlerCallback {
        void onFaceMatched(Object result, boolean isSuccess);
    }

    /**
     * Keeps the candidates whose employee code is among the given codes, in their original order.
     * It returns null rather than an empty list when either input is null or empty.
     */
    public final List<FaceTemplate> filterByEmployeeCodes(List<FaceTemplate> highSimilarity, List<String> mostRepeatedEmployeeCodes) {
        if (highSimilarity == null || highSimilarity.isEmpty() || mostRepeatedEmployeeCodes == null || mostRepeatedEmployeeCodes.isEmpty()) {
            return null;
        }
        return highSimilarity.stream()
                .filter(item -> employeeCodeIn(mostRepeatedEmployeeCodes, item))
                .collect(Collectors.toList());
    }

    public static boolean employeeCodeIn(List<String> mostRepeatedEmployeeCodes, FaceTemplate item) {
        return mostRepeatedEmployeeCodes.contains(item.getEmployeeCode());
    }
    /**
     * Saves one FaceTemplateEmployee record describing an ambiguous match; highSimilarity is the
     * number of candidates. It uses the realmManager field, so it must run after compareImages has
     * set it.
     */
    public final void saveEmployeeRecord(int highSimilarity, List<String> matchedWith, String[] userName, String[] employeeCode, String[] similarityAverage, String clickInUser, String logic) {
        LocalDateTime now = LocalDateTime.now();
        EmployeeDao faceTemplateEmployeeDao = realmManager.createFaceEmployeeDao();

        FaceTemplateEmployee faceTemplateEmployee = new FaceTemplateEmployee();
        // Array fields are joined with ", ". similarityAverage holds one Arrays.toString string,
        // so it is stored in a form such as "[0.995, 0.994]".
        faceTemplateEmployee.setEmployeeCode(String.join(", ",employeeCode));
        faceTemplateEmployee.setUserName(String.join(", ",userName));
        faceTemplateEmployee.setTotalMatch(highSimilarity);
        faceTemplateEmployee.setMatchedWithEmployee(String.join(", ", matchedWith));
        faceTemplateEmployee.setAverage(String.join(", ", similarityAverage));
        faceTemplateEmployee.setClickInUser(clickInUser);
        // The time is stored as the ISO-style text of LocalDateTime.toString.
        faceTemplateEmployee.setDateTime(String.valueOf(now));
        faceTemplateEmployee.setLogic(logic);

        faceTemplateEmployeeDao.save(faceTemplateEmployee);
    }
}
