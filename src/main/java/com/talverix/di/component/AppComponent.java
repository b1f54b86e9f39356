/*
 * Declares the app's dependency graph. The @Component annotation names AppModule and NetworkModule
 * as the sources of objects. Each inject method fills the fields of a screen, adapter, service or
 * handler that already exists, and each get method hands a shared object to code that cannot be
 * injected. DaggerAppComponent implements the interface, and Java picks the inject overload from
 * the argument's static type, so a caller must pass one of the concrete classes listed here.
 */
package com.talverix.di.component;

import com.talverix.adapter.CardNumberSearchAdapter;
import com.talverix.adapter.JobAdaptor;
import com.talverix.adapter.ScheduleAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.di.module.AppModule;
import com.talverix.network.NetworkModule;
import com.talverix.network.Service;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.clockIn.ClockInActivity;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.screen.activity.faceRegister.RegisterActivity;
import com.talverix.screen.activity.history.HistoryActivity;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.job.JobActivity;
import com.talverix.screen.activity.login.LoginActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.screen.activity.template.TemplateEmployeeListActivity;
import com.talverix.service.InfoTechMobileService;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;
import com.talverix.util.luxandHandler.LuxandHandler;
import com.mv.livebodyexample.MainActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    void inject(JobAdaptor.PhotoHolder photoHolder);


    void inject(BuilderApp builderApp);

    void inject(SplashActivity splashActivity);

    void inject(HomeActivity homeActivity);

    void inject(RegisterActivity registerActivity);

    void inject(AttendanceHistoryActivity attendanceHistoryActivity);

    void inject(LoginActivity loginActivity);

    void inject(ClockInActivity clockInActivity);

    // The four get methods return those per-component instances, so repeated calls return the same
    // object.
    LoginUtil getPreferenceHelper();

    SharedUtil getSharedPreferenceHelper();

    void inject(HistoryActivity historyActivity);

    void inject(InfoTechMobileService infoTechMobileService);

    RealmManager getRealmManager();

    void inject(RegisterHistoryActivity registerHistoryActivity);

    void inject(LuxandHandler luxandHandler);

    Service getService();

    void inject(AdminActivity adminActivity);

    void inject(JobAdaptor jobAdaptor);

    void inject(JobActivity jobActivity);

    void inject(ScheduleAdaptor scheduleAdaptor);

    void inject(AttendanceFaceRegisterActivity attendanceFaceRegisterActivity);

    void inject(FaceHandler faceHandler);

    void inject(CardNumberSearchAdapter cardNumberSearchAdapter);

    void inject(TemplateEmployeeListActivity templateEmployeeListActivity);

    void inject(AntiSpoofFacialRecognition antiSpoofFacialRecognition);

    // MainActivity comes from a separate package, and the implementation fills it through a setter
    // with a new RegisterPresenter.
    void inject(MainActivity mainActivity);
}
