/*
 * Declares the remote API as a Retrofit interface in which each method maps to one HTTP call, on a
 * path relative to the base URL of the Retrofit that implements it. Every method returns an RxJava
 * 2 Observable, so that Retrofit needs an RxJava 2 call adapter, and bodies and replies pass
 * through its converter. Some paths are declared twice with different body types.
 */
package com.talverix.network;

import com.talverix.model.Login.LoginModel;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.Register.SupervisorStatusRequest;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.User.UserResult;
import com.talverix.model.VKModel;
import com.talverix.model.attendance.Register.FaceDeleteRequest;
import com.talverix.model.attendance.Register.FaceRegisterRequest;
import com.talverix.model.attendance.Register.FaceVerifyResult;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockResponse;
import com.talverix.model.attendance.job.JobRequest;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.deletedTemplates.DeletedTemplateResponse;
import com.talverix.model.device.DeviceRequest;
import com.talverix.model.device.DeviceResponse;
import com.talverix.model.search.SearchEmployeeResult;
import com.talverix.model.syncTemplate.SyncTemplateUpdateResult;
import com.talverix.model.syncTemplate.SyncedTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.model.verifyFace.VerifyFaceResponseV1;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkService {



    /**
     * Calling this sends nothing. The POST is made when the Observable is subscribed, and each new
     * subscription repeats it.
     */
    @POST("VerifyFaceV1")
    Observable<VerifyFaceResponseV1> verifyFaceV1(@Body VKModel body);


    /**
     * Both arguments become URL-encoded query parameters, and Retrofit leaves out any whose value
     * is null.
     */
    @GET("login")
    Observable<List<LoginModel>> getLogin(@Query("Email") String email, @Query("Password") String password);

    @POST("Login")

    Observable<UserResult> getUserDetails(@Body VKModel body);
    /**
     * customerID is a primitive int, so it is always sent, while a null searchval is dropped from
     * the URL.
     */
    @GET("SearchEmployee?")
    Observable<List<SearchEmployeeResult>> oldSearchEmployeeDetails(@Query("Searchval") String searchval, @Query("CustomerID") int customerID);
    /**
     * Same result type as the GET search above, but the criteria travel in the VKModel body.
     */
    @POST("SearchEmployeeV1?")
    Observable<List<SearchEmployeeResult>> searchEmployeeDetails(@Body VKModel body);

    @POST("DownloadPhotoV1")
    Observable<DownloadTemplateResponse> DownloadPhotoV1(@Body VKModel body);

    /**
     * InsertClockIn is also declared as oldClockIn with a ClockRequest body, and both parse the
     * reply as a RegisterResponse.
     */
    @POST("InsertClockIn")
    Observable<RegisterResponse> clockIn(@Body VKModel body);

    @POST("InsertClockIn")
    Observable<RegisterResponse> oldClockIn(@Body ClockRequest body);

    @POST("InsertClockInWithPhoto")
    Observable<RegisterResponse> clockInException(@Body ClockDataRequest body);



    @HTTP(method = "DELETE", path = "DeleteRegisterPhoto", hasBody = true)
    Observable<String> attendanceDeleteFace(@Body FaceDeleteRequest body);

    @POST("VerifyFace")
    Observable<FaceVerifyResult> attendanceVerifyFace(@Body FaceRegisterRequest body);

    /**
     * Shares the RegisterPhoto path with oldRegisterEmployee, which expects a RegisterResponse
     * where this one expects a String.
     */
    @POST("RegisterPhoto")
    Observable<String> attendanceRegisterFace(@Body FaceRegisterRequest body);


    @POST("RegisterPhotoV1")
    Observable<RegisterResponse> registerEmployee(@Body VKModel body);

    @POST("Device")
    Observable<DeviceResponse> getDevice(@Body VKModel body);

    @POST("UploadPhotoWithVerify")
    Observable<ClockResponse> clockWithPhotoWithVerify(@Body ClockRequest body);

    @POST("EmpJobMaster/EmpGetJobs")
    Observable<List<JobResult>> getJob(@Body JobRequest body);

    @HTTP(method = "DELETE", path = "DeleteRegisterPhotoV1", hasBody = true)
    Observable<RegisterResponse> deleteUser(@Body VKModel body);

    @POST("GetRegistrationDetails")
    Observable<List<GetRegisterDetailResponse>> getRegistrationDetails(@Body ClockRequest body);

    @POST("UploadFaceTemplate")
    Observable<String> uploadDATFile(@Body FileUploadRequest body);


    /**
     * Returns the same element type that UpdateDeleteTemplateSync accepts, so the fetched list can
     * be posted back unchanged.
     */
    @POST("GetDeleteTemplates")
    Observable<List<DeletedTemplateResponse>> getDeleteTemplates(@Body RegisterRequest body);

    @POST("DownloadFaceTemplate")
    Observable<FileDownloadResponse> downloadDATFile(@Body FileUploadRequest body);

    @POST("UpdateDeleteTemplateSync")
    Observable<RegisterResponse> updateDeleteTemplateSync(@Body List<DeletedTemplateResponse> body);


    /**
     * CheckIfSupervisor is also reached through oldCheckSupervisorStatus, which posts a
     * SupervisorStatusRequest instead of a VKModel.
     */
    @POST("CheckIfSupervisor")
    Observable<SupervisorStatusResponse> checkSupervisorStatus(@Body VKModel body);

    @POST("CheckIfSupervisor")
    Observable<SupervisorStatusResponse> oldCheckSupervisorStatus(@Body SupervisorStatusRequest body);

    @POST("UpdateSyncTransaction")
    Observable<SyncTemplateUpdateResult> updateSyncTransaction(@Body VKModel update);

    @POST("GetSyncTransaction")
    Observable<SyncedTemplateRequest> getSyncTransaction(@Body VKModel get);

    /**
     * Takes three query parameters: null String arguments are omitted, while customerID is always
     * included.
     */
    @GET("SearchEmployeeV1?")
    Observable<List<SearchEmployeeResult>> newSearchEmployeeDetails(@Query("EmpCodeC") String empCodeC,
                                                                    @Query("Searchval") String searchval,
                                                                    @Query("CustomerID") int customerID);

    @GET("SearchEmployee?")
    Observable<List<SearchEmployeeResult>> oldNewSearchEmployeeDetails(@Query("EmpCodeC") String empCodeC,
                                                                       @Query("Searchval") String searchval, @Query("CustomerID") int customerID);


    @POST("RegisterPhoto")
    Observable<RegisterResponse> oldRegisterEmployee(@Body RegisterRequest body);

    @POST("Device")
    Observable<DeviceResponse> oldGetDevice(@Body DeviceRequest body);

    /**
     * Unlike deleteUser, this removal goes out as a POST.
     */
    @POST("DeleteRegistration")
    Observable<RegisterResponse> oldDeleteUser(@Body RegisterRequest body);
}
