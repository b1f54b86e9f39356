/*
 * Wraps the app's server calls for templates, attendance, devices, users and faces in one RxJava
 * pattern: build or take a request, get an Observable from the injected NetworkService, and report
 * the outcome to a ResponseCallback. Each request method subscribes on the io scheduler and
 * observes on the Android main thread, so the network work runs in the background while the
 * callback runs on the main thread. Some methods always encrypt the request; most methods with a
 * security flag serialize it with Gson, pass it through Util.encrypt and place it in a VKModel
 * when the flag is true, and otherwise send the plain object to an older endpoint. Successes
 * arrive as an untyped Object and failures as a NetworkError, so callers must know which type each
 * method delivers. The only field is the NetworkService, and clockBulkData also writes the last
 * synced time to shared preferences.
 */
package com.talverix.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talverix.R;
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
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockResponse;
import com.talverix.model.attendance.job.JobRequest;
import com.talverix.model.deletedTemplates.DeletedTemplateResponse;
import com.talverix.model.device.DeviceRequest;
import com.talverix.model.device.DeviceResponse;
import com.talverix.model.search.SearchEmployeeRequest;
import com.talverix.model.search.SearchEmployeeResult;
import com.talverix.model.syncTemplate.SyncTemplateUpdateResult;
import com.talverix.model.syncTemplate.SyncedTemplateRequest;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.model.verifyFace.VerifyFaceRequestV1;
import com.talverix.model.verifyFace.VerifyFaceResponseV1;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Service {

    /**
     * Set once by the constructor and never replaced; every request method obtains its Observable
     * from it.
     */
    public final NetworkService networkService;

    /**
     * The NonNull annotation is not enforced here; a null argument only surfaces as a
     * NullPointerException when the first request method calls into it.
     */
    public Service(@NonNull NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * Returns an Observable that fails at once with the same throwable, so using it in
     * onErrorResumeNext passes the error on unchanged to onError. The raw ObservableSource return
     * type lets it fit chains of any element type, which is why Service::errorSource works as a
     * method reference. Every chain in this class uses it except checkIsSupervisor, which builds
     * the same error Observable inline.
     */
    public static ObservableSource errorSource(Throwable error) {
        return Observable.error(error);
    }

    /**
     * This method is used to get the synced templates.
     */
    public void getSyncedTemplates(SyncedTemplateRequest syncedTemplateRequest, final ResponseCallback callback) {
        // Always uses the encrypted form: Gson turns the request into JSON, Util.encrypt
        // transforms that string, and the result set on the VKModel is the only payload sent.
        VKModel model = new VKModel();
        model.setStr(Util.encrypt(new Gson().toJson(syncedTemplateRequest)));
        Log.e("Vk", "getSyncedTemplates" + new Gson().toJson(model));
        Log.e("Vk", "getSyncedTemplates" + new Gson().toJson(syncedTemplateRequest));
        // subscribeOn(io) moves the network work off the calling thread, observeOn(mainThread)
        // delivers onNext and onError on the Android main thread, and errorSource rethrows the
        // same throwable so failures still reach onError. The endpoint emits
        // SyncedTemplateRequest, the same type as the request, so that is what onSuccess receives.
        // The other request methods repeat this chain.
        networkService.getSyncTransaction(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SyncedTemplateRequest>>() {
            @Override
            public ObservableSource<? extends SyncedTemplateRequest> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<SyncedTemplateRequest>() {
            // The Disposable is dropped, so nothing in this class can cancel a request once
            // subscribed; the same holds for every method here.
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            // Passes the response through unchanged; the caller casts the Object it gets in
            // onSuccess back to SyncedTemplateRequest.
            private void handleResponse(SyncedTemplateRequest response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(SyncedTemplateRequest response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                // Any throwable from the request chain reaches the callback only wrapped in a
                // NetworkError, never as the raw exception type.
                callback.onError(new NetworkError(throwable));
            }

            // onComplete does nothing: the callback is driven only by onNext and onError, so a
            // stream that completes without emitting an item leaves the callback uncalled.
            @Override

            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to update the synced template status in server.
     */
    public void updateSyncedTemplates(SyncedTemplateRequest syncedTemplateRequest, final ResponseCallback callback) {

        // Same encrypted wrapping as getSyncedTemplates, without the logging; the reply is a
        // SyncTemplateUpdateResult.
        VKModel model = new VKModel();
        model.setStr(Util.encrypt(new Gson().toJson(syncedTemplateRequest)));

        networkService.updateSyncTransaction(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SyncTemplateUpdateResult>>() {
            @Override
            public ObservableSource<? extends SyncTemplateUpdateResult> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<SyncTemplateUpdateResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            // Callers receive the SyncTemplateUpdateResult as an Object and must cast it.
            private void handleResponse(SyncTemplateUpdateResult response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(SyncTemplateUpdateResult response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to get the job list.
     */
    public void getJobList(JobRequest jobRequest, final ResponseCallback callback) {
        // Sends the JobRequest as is, with no encryption and no security flag. The observer uses
        // the raw List type, so element types are not checked here and the caller must cast each
        // item itself.
        networkService.getJob(jobRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(Service::errorSource).subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            // The list is passed through without inspection; an empty list still counts as
            // success.
            private void handleResponse(List response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to get the registration details.
     */
    public void getRegistrationDetails(ClockRequest login, final ResponseCallback callback) {
        // The ClockRequest is sent without wrapping; as in getJobList, the result is a raw List
        // handed over without inspection.
        networkService.getRegistrationDetails(login).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(Service::errorSource).subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(List response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to verify the face with the server.
     */
    public void getVerifyFaceNRIC(VerifyFaceRequestV1 verifyFaceRequest, final ResponseCallback callback) {

        // Face verification always goes through the encrypted VKModel wrapper; there is no plain
        // fallback.
        VKModel model = new VKModel();
        model.setStr(Util.encrypt(new Gson().toJson(verifyFaceRequest)));
        // The VerifyFaceResponseV1 reaches onSuccess unchanged, so any checks on its content are
        // left to the caller.
        networkService.verifyFaceV1(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends VerifyFaceResponseV1>>() {
            @Override
            public ObservableSource<? extends VerifyFaceResponseV1> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<VerifyFaceResponseV1>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(VerifyFaceResponseV1 response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(VerifyFaceResponseV1 response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to get the list of deleted templates.
     */
    public void getDeleteTemplates(RegisterRequest login, final ResponseCallback callback) {
        // The RegisterRequest is sent unwrapped; the typed list of DeletedTemplateResponse it
        // yields matches the parameter type of syncDeleteTemplateStatus.
        networkService.getDeleteTemplates(login).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<DeletedTemplateResponse>>>() {
            @Override
            public ObservableSource<? extends List<DeletedTemplateResponse>> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<List<DeletedTemplateResponse>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(List<DeletedTemplateResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List<DeletedTemplateResponse> response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to log in with the given credentials.
     */
    public void doLogin(String email, String password, final ResponseCallback callback) {
        // Email and password go to getLogin as separate arguments with no wrapping; the reply is a
        // raw List.
        networkService.getLogin(email, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(Service::errorSource).subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(List response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to get the device details.
     */
    public void getDevice(DeviceRequest deviceResponse, Boolean security, final ResponseCallback callback) {
        // Starts null but is assigned in both branches below, so the chain always has an
        // Observable to subscribe to.
        Observable<DeviceResponse> device = null;
        // security picks the endpoint: true sends an encrypted VKModel to getDevice, false sends
        // the DeviceRequest itself to oldGetDevice. Both yield DeviceResponse, so one shared chain
        // and observer handle either case.
        if (security) {

            VKModel model = new VKModel();
            model.setStr(Util.encrypt(new Gson().toJson(deviceResponse)));
            device = networkService.getDevice(model);
        } else {
            device = networkService.oldGetDevice(deviceResponse);

        }
        device.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends DeviceResponse>>() {
            @Override
            public ObservableSource<? extends DeviceResponse> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<DeviceResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(DeviceResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(DeviceResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to update the sync status of deleted templates in server.
     */
    public void syncDeleteTemplateStatus(List<DeletedTemplateResponse> syncDeletedTemplateStatus, final ResponseCallback callback) {
        // The whole list goes in one call without wrapping, and the server replies with a single
        // RegisterResponse for it.
        networkService.updateDeleteTemplateSync(syncDeletedTemplateStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends RegisterResponse>>() {
            @Override
            public ObservableSource<? extends RegisterResponse> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new io.reactivex.Observer<RegisterResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(RegisterResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(RegisterResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override

            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to sync the attendance data to server and store the synced time.
     */
    public void clockBulkData(Context appContext, ClockRequest clockRequest, Boolean security, final ResponseCallback callback) {

        // Only the customer ID, the clock-in records and the device IDN are copied into a fresh
        // ClockRequest, so any other field set on clockRequest is not sent.
        List<ClockDataRequest> bulkCount = clockRequest.getClockInData();
        ClockRequest bulk = new ClockRequest();
        bulk.setCustomerID(clockRequest.getCustomerID());
        bulk.setClockInData(bulkCount);
        bulk.setDeviceIDN(clockRequest.getDeviceIDN());
        Observable<RegisterResponse> clockIn = null;
        // With no records nothing is sent and neither onSuccess nor onError is called, so a caller
        // waiting on the callback has to handle an empty list itself.
        if (!bulkCount.isEmpty()) {

            // true sends the trimmed request as an encrypted VKModel to clockIn, false sends it
            // directly to oldClockIn; both reply with RegisterResponse.
            if (security) {
                VKModel model = new VKModel();
                model.setStr(Util.encrypt(new Gson().toJson(bulk)));
                clockIn = networkService.clockIn(model);
            } else {
                clockIn = networkService.oldClockIn(bulk);
            }
            // The observer is attached only inside the non-empty branch; apart from the preference
            // write, the chain matches the other methods.
            clockIn.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(Service::errorSource).subscribe(new Observer<RegisterResponse>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                // The current time is stored as the last synced time before the callback runs, so
                // a callback that reads that preference sees the new value. With a null context
                // the write is skipped but onSuccess still fires.
                private void handleResponse(RegisterResponse response) {
                    if (appContext != null) {
                        // The pattern gives day-month-year followed by 24-hour time and an AM/PM
                        // marker, so five past two in the afternoon appears as 14:05:09 PM; it
                        // uses the default locale and time zone.
                        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a").format(Calendar.getInstance().getTime());
                        // Both the preference file name and the key come from string resources, so
                        // changing either resource changes where the time is stored.
                        SharedPreferences.set(appContext, appContext.getString(R.string.sp_app), appContext.getString(R.string.sp_synced_time), currentDateTimeString);
                    }
                    callback.onSuccess(response);
                }

                @Override
                public void onNext(RegisterResponse response) {
                    handleResponse(response);

                }

                @Override
                public void onError(Throwable throwable) {
                    // On failure the stored synced time is left as it was.
                    callback.onError(new NetworkError(throwable));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * This method is used to send an attendance exception record to server.
     */
    public void clockExceptionData(ClockDataRequest syncDeletedTemplateStatus, final ResponseCallback callback) {
        // Sends the single ClockDataRequest passed in, unwrapped and with no security flag.
        networkService.clockInException(syncDeletedTemplateStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends RegisterResponse>>() {
            @Override
            public ObservableSource<? extends RegisterResponse> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<RegisterResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(RegisterResponse response) {
                // Stores the sent record on the response's dataRequest field, so a callback
                // handling several exception uploads can tell which record this reply belongs to.
                // The response object itself is modified before it is handed over.
                response.dataRequest = syncDeletedTemplateStatus;
                callback.onSuccess(response);
            }

            @Override
            public void onNext(RegisterResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to clock in with a photo verified by the server.
     */
    public void doClockIN(final ClockRequest clockRequest, final ResponseCallback callback) {

        // The ClockRequest is sent unwrapped to clockWithPhotoWithVerify, with no security flag;
        // the ClockResponse is passed on untouched.
        networkService.clockWithPhotoWithVerify(clockRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ClockResponse>>() {
            @Override
            public ObservableSource<? extends ClockResponse> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<ClockResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(ClockResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(ClockResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to get the user details.
     */
    public void getUserDetails(VKModel vkModel, final ResponseCallback callback) {
        // The caller supplies a ready-built VKModel, so filling and encrypting its payload is the
        // caller's job; this method only sends it.
        networkService.getUserDetails(vkModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UserResult>>() {
            @Override
            public ObservableSource<? extends UserResult> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<UserResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(UserResult response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(UserResult response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to search employees.
     */
    public void searchEmployee(String customerCode, String userloginCode, int customerID, Boolean security, final ResponseCallback callback) {
        // Carries the search value, employee code and customer ID, but it is only sent on the
        // secure path.
        SearchEmployeeRequest searchEmployeeRequest = new SearchEmployeeRequest();
        searchEmployeeRequest.setCustomerID(customerID);
        searchEmployeeRequest.setSearchval(customerCode);
        searchEmployeeRequest.setEmpCodeC(userloginCode);

        Observable<List<SearchEmployeeResult>> listObservable = null;
        // The secure path encrypts the whole request; the old path passes only customerCode and
        // customerID, so userloginCode has no effect when security is false.
        if (security) {
            VKModel model = new VKModel();
            model.setStr(Util.encrypt(new Gson().toJson(searchEmployeeRequest)));
            listObservable = networkService.searchEmployeeDetails(model);
        } else {
            listObservable = networkService.oldSearchEmployeeDetails(customerCode, customerID);
        }
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<SearchEmployeeResult>>>() {
            @Override
            public ObservableSource<? extends List<SearchEmployeeResult>> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<List<SearchEmployeeResult>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(List<SearchEmployeeResult> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List<SearchEmployeeResult> response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to get list of user under that supervisor
     */
    public void searchEmployeeUnderSupervisor(String customerCode, int customerID, String userloginCode, Boolean security, final ResponseCallback callback) {
        // The parameter order differs from searchEmployee: customerID comes before userloginCode
        // here. Both branches pass the same three values as plain arguments, so security only
        // selects the endpoint and nothing is encrypted.
        Observable<List<SearchEmployeeResult>> listObservable = null;
        if (security) {
            listObservable = networkService.newSearchEmployeeDetails(userloginCode, customerCode, customerID);
        } else {
            listObservable = networkService.oldNewSearchEmployeeDetails(userloginCode, customerCode, customerID);
        }
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<SearchEmployeeResult>>>() {
            @Override
            public ObservableSource<? extends List<SearchEmployeeResult>> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<List<SearchEmployeeResult>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(List<SearchEmployeeResult> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(List<SearchEmployeeResult> response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to register the user.
     */
    public void registerUser(RegisterRequest login, Boolean security, final ResponseCallback callback) {
        // true wraps the RegisterRequest in an encrypted VKModel for registerEmployee, false sends
        // it directly to oldRegisterEmployee; the reply is a RegisterResponse either way.
        Observable<RegisterResponse> registerEmployee = null;
        if (security) {
            VKModel model = new VKModel();
            model.setStr(Util.encrypt(new Gson().toJson(login)));
            registerEmployee = networkService.registerEmployee(model);
        } else {
            registerEmployee = networkService.oldRegisterEmployee(login);
        }

        registerEmployee.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends RegisterResponse>>() {
            @Override
            public ObservableSource<? extends RegisterResponse> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<RegisterResponse>() {

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            private void handleResponse(RegisterResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(RegisterResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This method is used to delete the user.
     */
    public void deleteUser(RegisterRequest request, Boolean security, final ResponseCallback callback) {
        // Same secure or old switch as registerUser, using the deleteUser and oldDeleteUser
        // endpoints.
        Observable<RegisterResponse> deleteUser = null;
        if (security) {
            VKModel model = new VKModel();
            model.setStr(Util.encrypt(new Gson().toJson(request)));
            deleteUser = networkService.deleteUser(model);
        } else {
            deleteUser = networkService.oldDeleteUser(request);
        }

        deleteUser.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends RegisterResponse>>() {
            @Override
            public ObservableSource<? extends RegisterResponse> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<RegisterResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(RegisterResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(RegisterResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to download the DAT file.
     */
    public void fileDownload(FileUploadRequest response, final ResponseCallback callback) {
        // The download takes the same FileUploadRequest type as fileUpload and sends it unwrapped;
        // the FileDownloadResponse is passed on unchanged.
        networkService.downloadDATFile(response).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends FileDownloadResponse>>() {
            @Override
            public ObservableSource<? extends FileDownloadResponse> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<FileDownloadResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(FileDownloadResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(FileDownloadResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to upload the DAT file.
     */
    public void fileUpload(FileUploadRequest response, final ResponseCallback callback) {
        // The FileUploadRequest is sent unwrapped, and the server reply is delivered as a plain
        // String without parsing.
        networkService.uploadDATFile(response).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(String response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to download the synced templates.
     */
    public void downloadSyncedTemplates(DownloadTemplateRequest request, final ResponseCallback callback) {
        // Always encrypted: the DownloadTemplateRequest is wrapped in a VKModel and sent to
        // DownloadPhotoV1, and the DownloadTemplateResponse it returns is delivered unchanged.
        VKModel model = new VKModel();
        model.setStr(Util.encrypt(new Gson().toJson(request)));
        networkService.DownloadPhotoV1(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends DownloadTemplateResponse>>() {
            @Override
            public ObservableSource<? extends DownloadTemplateResponse> apply(
                    @NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<DownloadTemplateResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(DownloadTemplateResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(DownloadTemplateResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * This method is used to check whether the user is a supervisor.
     */
    public void checkIsSupervisor(SupervisorStatusRequest request, Boolean security, final ResponseCallback callback) {
        // Same secure or old switch as the other flagged calls; either branch yields a
        // SupervisorStatusResponse.
        Observable<SupervisorStatusResponse> supervisorStatus = null;
        if (security) {
            VKModel vkModel = new VKModel();
            vkModel.setStr(Util.encrypt(new Gson().toJson(request)));
            supervisorStatus = networkService.checkSupervisorStatus(vkModel);
        } else {
            supervisorStatus = networkService.oldCheckSupervisorStatus(request);
        }
        supervisorStatus.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SupervisorStatusResponse>>() {
            @Override
            public ObservableSource<? extends SupervisorStatusResponse> apply(
                    @NonNull Throwable throwable) {
                // Builds the error Observable inline instead of calling errorSource; the effect is
                // the same, and the throwable reaches onError unchanged.
                return Observable.error(throwable);
            }
        }).subscribe(new Observer<SupervisorStatusResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(SupervisorStatusResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(SupervisorStatusResponse response) {
                handleResponse(response);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a FaceRegisterRequest unwrapped to attendanceVerifyFace and delivers the
     * FaceVerifyResult; it takes the same request type as registerFace.
     */
    public void verifyFace(FaceRegisterRequest faceRegisterRequest, final ResponseCallback callback) {
        networkService.attendanceVerifyFace(faceRegisterRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends FaceVerifyResult>>() {
            @Override
            public ObservableSource<? extends FaceVerifyResult> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<FaceVerifyResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(FaceVerifyResult response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(FaceVerifyResult faceVerifyResult) {
                handleResponse(faceVerifyResult);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));
            }

            @Override

            public void onComplete() {

            }
        });
    }


    /**
     * Sends the FaceRegisterRequest unwrapped to attendanceRegisterFace; the reply is a plain
     * String passed through without parsing, so any check on its text is left to the caller.
     */
    public void registerFace(FaceRegisterRequest faceRegisterRequest, final ResponseCallback callback) {
        networkService.attendanceRegisterFace(faceRegisterRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(String s) {
                handleResponse(s);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override

            public void onComplete() {

            }
        });
    }

    /**
     * Sends a FaceDeleteRequest unwrapped to attendanceDeleteFace and delivers the String reply as
     * is.
     */
    public void deleteFace(FaceDeleteRequest faceDeleteRequest, final ResponseCallback callback) {
        networkService.attendanceDeleteFace(faceDeleteRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> apply(@NonNull Throwable throwable) {
                return errorSource(throwable);
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            private void handleResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onNext(String s) {
                handleResponse(s);

            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(new NetworkError(throwable));

            }

            @Override

            public void onComplete() {

            }
        });
    }



    /**
     * The single listener type shared by every request method; both of its methods are called on
     * the Android main thread because each chain observes there.
     */
    public interface ResponseCallback {

        /**
         * The argument is typed Object and its real class depends on the method called: for
         * example a raw List from doLogin, a String from fileUpload, or a RegisterResponse from
         * registerUser.
         */
        void onSuccess(Object response);

        /**
         * Receives each failure wrapped in a NetworkError, whichever endpoint produced it.
         */
        void onError(NetworkError networkError);
    }
}
