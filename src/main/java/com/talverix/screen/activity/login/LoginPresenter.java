/*
 * Performs login for LoginActivity. login builds an encrypted request from the credentials and the
 * device IMEI, sends it through the Retrofit client chosen by the stored country id, and reports
 * to the attached view through onSuccess or onError. On a fresh login, the user details in the
 * result are saved through LoginUtil before the stored employee code decides success. The view
 * must be set before login runs, because loading is shown at once. Country lookups delegate to
 * LoginUtil, and opening or closing the database delegates to RealmManager.
 */
package com.talverix.screen.activity.login;

import android.content.Context;

import com.google.gson.Gson;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.User.UserRequest;
import com.talverix.model.User.UserResult;
import com.talverix.model.VKModel;
import com.talverix.network.NetworkError;
import com.talverix.network.NetworkService;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;
import com.talverix.views.CountryPickerModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Retrofit;

public class  LoginPresenter extends Presenter<LoginContract.View> {

    /**
     * Passed as the request code with every error this presenter reports; success uses 0.
     */
    private static final int FETCH_COUNT = 10;
    private Context context;
    private LoginUtil loginUtil;
    private RealmManager realmManager;
    private Service service;

    /**
     * Fallback client for any country id other than 0, 2, 3, 4 or 6. These injected fields are set
     * after construction, so they are still null inside the constructor.
     */
    @Inject
    @Named("LoginRetrofit")
    Retrofit tempRetrofit;

    /**
     * Client used for country id 0.
     */
    @Inject
    @Named("LoginMARetrofit")
    Retrofit maRetrofit;
    @Inject
    @Named("LoginHKRetrofit")
    Retrofit hkRetrofit;
    @Inject
    @Named("LoginINRetrofit")
    Retrofit inRetrofit;
    @Inject
    @Named("LoginAUSRetrofit")
    Retrofit ausRetrofit;
    @Inject
    @Named("LoginNZRetrofit")
    Retrofit NZRetrofit;


    @Inject
    public LoginPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
    }

    /**
     * Persists the chosen country through LoginUtil; login later reads its id to pick a client.
     */
    public void saveCountry(CountryPickerModel countryPickerModel) {
        loginUtil.saveCountryId(context, countryPickerModel);
    }

    public int getCountryImageId() {
        return loginUtil.getCountryImageId(context);
    }

    public String getCountryName() {
        return loginUtil.getCountryName(context);
    }

    public int getCountryId() {
        return loginUtil.getCountryId(context);
    }


    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    /**
     * Customer id and name are joined as "id-name" in the analytics events logged when login
     * fails.
     */
    public String getCustomerId(){return String.valueOf(loginUtil.getCustomerId(context));}
    public String getCustomerName(){return loginUtil.getCustomerName(context);}



    public void login(final String emailId, final String password, final boolean isfromLogin) {
        // The view must already be attached; handleResult and onError hide the loading again.
        getView().showLoading();

        final UserRequest userRequest = new UserRequest();
        userRequest.setUserEmail(emailId);
        userRequest.setUserPassword(password);
        userRequest.setImeiNo(loginUtil.getIMEINumber(context));

        // Only the encrypted JSON of the request is sent, carried as the VKModel string.
        VKModel vkModel = new VKModel();
        vkModel.setStr(Util.encrypt(new Gson().toJson(userRequest)));
        // Country 0 keeps the Mauritius client; other countries fall back to the temp client
        // unless they have their own endpoint below. The chosen client is kept in retrofit.
        Retrofit retrofit = maRetrofit;
        if(loginUtil.getCountryId(context) != 0) {
            retrofit = tempRetrofit;
        }
        // Example: id 4 first becomes tempRetrofit, then ausRetrofit; id 5 matches no branch here
        // and stays on tempRetrofit.
        if(loginUtil.getCountryId(context) == 2) {
            retrofit = hkRetrofit;
        }else if(loginUtil.getCountryId(context) == 3) {
            retrofit = inRetrofit;
        }else if(loginUtil.getCountryId(context) == 4) {
            retrofit = ausRetrofit;
        }else if(loginUtil.getCountryId(context) == 6) {
            retrofit = NZRetrofit;
        }

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the view is updated.
        retrofit
                .create(NetworkService.class)
                .getUserDetails(vkModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<UserResult>>() {
                    @Override
                    public ObservableSource<UserResult> apply(Throwable throwable) throws Exception {

                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((UserResult) o);
                    }

                    /**
                     * Saves the login details and reports the outcome to the view.
                     * @param data Login result from API call
                     */
                    private void handleResult(UserResult data) {
                        // A response without userAuthorization is reported as invalid credentials.
                        if (data.userAuthorization != null) {
                            // Re-authorization skips saving, so the employee-code check below
                            // reads whatever an earlier login stored.
                            if (!isfromLogin) {
                                SharedPreferences.set(getContext(LoginPresenter.this), getContext(LoginPresenter.this).getString(R.string.sp_app),
                                        "first_unsync_exisisting_table", true);
                                getLoginUtil(LoginPresenter.this).setLoggedInStatus(getContext(LoginPresenter.this));
                                getLoginUtil(LoginPresenter.this).saveUserDetails(getContext(LoginPresenter.this), data, emailId, password);
                                getLoginUtil(LoginPresenter.this).saveSyncTemplateStatus(getContext(LoginPresenter.this), true);
                                getLoginUtil(LoginPresenter.this).saveCardNumber(getContext(LoginPresenter.this),data.idNumber);
                                getLoginUtil(LoginPresenter.this).saveNewTalveRixStatus(getContext(LoginPresenter.this),data.bIFNewApi);
                            }
                            getView().hideLoading();
                            // An empty stored employee code logs the user out and reports the
                            // no-user error instead of success.
                            String employeeCode  = getLoginUtil(LoginPresenter.this).getEmployeeCode(getContext(LoginPresenter.this));
                            if (employeeCode.length() == 0) {
                                PreferenceUtil.logout(getContext(LoginPresenter.this));
                                String noUserErrorMsg=  getContext(LoginPresenter.this)
                                        .getString(R.string.no_user_login_error);
                                getView().onError(noUserErrorMsg, FETCH_COUNT);
                            } else {
                                getView().onSuccess(data, 0);
                            }
                        } else {
                            getView().hideLoading();
                            String invalidMsg=  getContext(LoginPresenter.this).getString(R.string.invalid_login_credentials);
                            getView().onError(invalidMsg, FETCH_COUNT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged once with the network error text, and again at the end with the
                        // message shown to the user.
                        FBAnalytics.setFireBaseLog(getContext(LoginPresenter.this),"Login Api Failed : "+new NetworkError(e).getMessage(),
                                "login","LoginPresenter","Login_Api_Failure",
                                "Login", getCustomerId()+"-"+getCustomerName());
                        String errorMsg=  getContext(LoginPresenter.this)
                                .getString(R.string.text_authorize_failed);
                        // A message containing "401" or "Unauthorized" is reported as invalid
                        // credentials; any other failure gets the generic authorize-failed text.
                        if(null!=e&&null!=e.getLocalizedMessage()&&
                                (e.getLocalizedMessage().contains("401")||e.getLocalizedMessage().contains("Unauthorized"))){
                            errorMsg=  getContext(LoginPresenter.this)
                                    .getString(R.string.invalid_login_credentials);
                        }
                        getView().hideLoading();
                        getView().onError(errorMsg, FETCH_COUNT);
                        FBAnalytics.setFireBaseLog(getContext(LoginPresenter.this),"Login Api Failed : "+errorMsg,
                                "getUserDetails","LoginPresenter","Any_ApiFailed",
                                "Login",getCustomerId()+"-"+getCustomerName());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * These static accessors let the anonymous observer read this presenter's fields.
     */
    private static LoginUtil getLoginUtil(LoginPresenter object) {
        return object.loginUtil;
    }

    private static Context getContext(LoginPresenter object) {
        return object.context;
    }




    public void closeRealm() {
        realmManager.close();
    }

    public void openRealm() {
        realmManager.open();
    }
}
