/*
 * Builds the object graph behind AppComponent from AppModule and NetworkModule. initialize turns
 * eight module bindings into memoizing providers, and each one creates its object on its first
 * get() and returns it afterwards. Presenters and Retrofit clients are not cached: every create or
 * Retrofit method call builds a fresh object from those shared providers. The public inject
 * overrides delegate to private-style injectX helpers, and each helper hands the target a new
 * presenter or the singletons it needs. A component must be obtained through Builder, which
 * refuses to build unless both modules were supplied.
 */
package com.talverix.di.component;

import android.content.Context;

import com.talverix.adapter.CardNumberSearchAdapter;
import com.talverix.adapter.CardNumberSearchAdapter_MembersInjector;
import com.talverix.adapter.JobAdaptor;
import com.talverix.adapter.JobAdaptor_MembersInjector;
import com.talverix.adapter.ScheduleAdaptor;
import com.talverix.adapter.ScheduleAdaptor_MembersInjector;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.di.module.AppModule;
import com.talverix.di.module.AppModule_ProvideAppPreferencesFactory;
import com.talverix.di.module.AppModule_ProvideContextFactory;
import com.talverix.di.module.AppModule_ProvideFaceHandlerFactory;
import com.talverix.di.module.AppModule_ProvideRealManagerFactory;
import com.talverix.di.module.AppModule_ProvideSharedPreferencesFactory;
import com.talverix.network.NetworkModule;
import com.talverix.network.NetworkModule_ProvideAUSLoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvideCallFactory;
import com.talverix.network.NetworkModule_ProvideHKLoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvideINLoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvideLoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvideMALoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvideNZLoginRetrofitFactory;
import com.talverix.network.NetworkModule_ProvidesNetworkServiceFactory;
import com.talverix.network.NetworkModule_ProvidesServiceFactory;
import com.talverix.network.Service;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity_MembersInjector;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryPresenter;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity_MembersInjector;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryPresenter;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.admin.AdminActivityPresenter;
import com.talverix.screen.activity.admin.AdminActivityPresenter_Factory;
import com.talverix.screen.activity.admin.AdminActivityPresenter_MembersInjector;
import com.talverix.screen.activity.admin.AdminActivity_MembersInjector;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition_MembersInjector;
import com.talverix.screen.activity.clockIn.ClockInActivity;
import com.talverix.screen.activity.clockIn.ClockInActivity_MembersInjector;
import com.talverix.screen.activity.clockIn.ClockInPresenter;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity_MembersInjector;
import com.talverix.screen.activity.faceRegister.RegisterActivity;
import com.talverix.screen.activity.faceRegister.RegisterActivity_MembersInjector;
import com.talverix.screen.activity.faceRegister.RegisterPresenter;
import com.talverix.screen.activity.history.HistoryActivity;
import com.talverix.screen.activity.history.HistoryActivity_MembersInjector;
import com.talverix.screen.activity.history.HistoryPresenter;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.home.HomeActivity_MembersInjector;
import com.talverix.screen.activity.home.HomePresenter;
import com.talverix.screen.activity.home.HomePresenter_Factory;
import com.talverix.screen.activity.home.HomePresenter_MembersInjector;
import com.talverix.screen.activity.job.JobActivity;
import com.talverix.screen.activity.job.JobActivity_MembersInjector;
import com.talverix.screen.activity.job.JobPresenter;
import com.talverix.screen.activity.job.JobPresenter_Factory;
import com.talverix.screen.activity.job.JobPresenter_MembersInjector;
import com.talverix.screen.activity.login.LoginActivity;
import com.talverix.screen.activity.login.LoginActivity_MembersInjector;
import com.talverix.screen.activity.login.LoginPresenter;
import com.talverix.screen.activity.login.LoginPresenter_Factory;
import com.talverix.screen.activity.login.LoginPresenter_MembersInjector;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.screen.activity.splash.SplashActivity_MembersInjector;
import com.talverix.screen.activity.splash.SplashPresenter;
import com.talverix.screen.activity.template.EmployeePresenter;
import com.talverix.screen.activity.template.TemplateEmployeeListActivity;
import com.talverix.screen.activity.template.TemplateEmployeeListActivity_MembersInjector;
import com.talverix.service.InfoTechMobileService;
import com.talverix.service.InfoTechMobileService_MembersInjector;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;
import com.talverix.util.camera.FaceHandler_MembersInjector;
import com.talverix.util.luxandHandler.LuxandHandler;
import com.talverix.util.luxandHandler.LuxandHandler_MembersInjector;
import com.mv.livebodyexample.MainActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Each provider field is assigned once in initialize, and because DoubleCheck wraps it, every
  // get() after the first returns the same object for the life of this component.
  public Provider<LoginUtil> loginUtilProvider;

  public Provider<SharedUtil> sharedUtilProvider;

  public Provider<Context> contextProvider;

  // callProvider, networkServiceProvider and serviceProvider form a chain: the call object is made
  // from the login-util and context providers, the network service from the call object, and
  // Service from the network service, so the first serviceProvider.get() builds all three.
  public Provider callProvider;

  public Provider networkServiceProvider;

  public Provider<Service> serviceProvider;

  public Provider<RealmManager> realmManagerProvider;

  public Provider<FaceHandler> faceHandlerProvider;

  // The module is kept because the six Retrofit methods below call it directly on every use
  // instead of going through a cached provider.
  public final NetworkModule networkModule;

  // The module references must be non-null; Builder.build checks this before calling here, and
  // initialize must run before any create, inject or get method touches a provider field.
  public DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam) {
    this.networkModule = networkModuleParam;
    initialize(appModuleParam, networkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each call builds a new JobPresenter from the four shared singletons and then sets its
  // remaining fields in injectJobPresenter, so two JobActivity instances never share a presenter.
  public final JobPresenter createJobPresenter() {
    return injectJobPresenter(JobPresenter_Factory.newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get()));
  }

  public final LoginPresenter createLoginPresenter() {
    return injectLoginPresenter(LoginPresenter_Factory.newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get()));
  }

  // None of the Retrofit methods caches its result: each call asks the module again, passing the
  // shared LoginUtil and Context, so injecting a HomePresenter makes six calls into NetworkModule.
  public final Retrofit loginRetrofit() {
    return NetworkModule_ProvideLoginRetrofitFactory.provideLoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  public final Retrofit maLoginRetrofit() {
    return NetworkModule_ProvideMALoginRetrofitFactory.provideMALoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  public final Retrofit hkLoginRetrofit() {
    return NetworkModule_ProvideHKLoginRetrofitFactory.provideHKLoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  public final Retrofit inLoginRetrofit() {
    return NetworkModule_ProvideINLoginRetrofitFactory.provideINLoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  public final Retrofit ausLoginRetrofit() {
    return NetworkModule_ProvideAUSLoginRetrofitFactory.provideAUSLoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  public final Retrofit nzLoginRetrofit() {
    return NetworkModule_ProvideNZLoginRetrofitFactory.provideNZLoginRetrofit(networkModule, loginUtilProvider.get(), contextProvider.get());
  }

  // RegisterHistoryPresenter, RegisterPresenter, SplashPresenter, AttendanceHistoryPresenter,
  // ClockInPresenter, EmployeePresenter and HistoryPresenter are built by direct constructor call
  // with no extra field injection, so everything they receive arrives through the constructor.
  public final RegisterHistoryPresenter createRegisterHistoryPresenter() {
    return new RegisterHistoryPresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  // RegisterPresenter is the one presenter with four consumers: RegisterActivity,
  // AttendanceFaceRegisterActivity, AntiSpoofFacialRecognition and MainActivity. Each injection
  // calls this method again, so each screen gets its own instance.
  public final RegisterPresenter createRegisterPresenter() {
    return new RegisterPresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get(), sharedUtilProvider.get());
  }

  public final SplashPresenter createSplashPresenter() {
    return new SplashPresenter(contextProvider.get(), loginUtilProvider.get());
  }

  // The same FaceHandler singleton is passed here through the constructor and again through
  // injectAdminActivityPresenter, so both references point to one object.
  public final AdminActivityPresenter createAdminActivityPresenter() {
    return injectAdminActivityPresenter(AdminActivityPresenter_Factory.newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get(), sharedUtilProvider.get(), faceHandlerProvider.get()));
  }

  public final AttendanceHistoryPresenter createAttendanceHistoryPresenter() {
    return new AttendanceHistoryPresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  public final ClockInPresenter createClockInPresenter() {
    return new ClockInPresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  public final EmployeePresenter createEmployeePresenter() {
    return new EmployeePresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  public final HistoryPresenter createHistoryPresenter() {
    return new HistoryPresenter(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  // HomePresenter needs the widest set of inputs: five constructor arguments here, then
  // SharedUtil, six Retrofit clients and FaceHandler set as fields in injectHomePresenter.
  public final HomePresenter createHomePresenter() {
    return injectHomePresenter(HomePresenter_Factory.newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get(), faceHandlerProvider.get()));
  }

  // Order matters here. loginUtilProvider and contextProvider must be assigned before
  // callProvider, callProvider before networkServiceProvider, and networkServiceProvider before
  // serviceProvider, because each create call captures the provider field's current value.
  // Swapping any of these lines would hand a null provider to a factory and fail on the first
  // get().
  public final void initialize(final AppModule appModuleParam,
      final NetworkModule networkModuleParam) {
    // DoubleCheck.provider memoizes with double-checked locking, so concurrent first calls to
    // get() still produce a single instance.
    this.loginUtilProvider = DoubleCheck.provider(AppModule_ProvideAppPreferencesFactory.create(appModuleParam));
    this.sharedUtilProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(appModuleParam));
    this.contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.callProvider = DoubleCheck.provider(NetworkModule_ProvideCallFactory.create(networkModuleParam, loginUtilProvider, contextProvider));
    this.networkServiceProvider = DoubleCheck.provider(NetworkModule_ProvidesNetworkServiceFactory.create(networkModuleParam, callProvider));
    this.serviceProvider = DoubleCheck.provider(NetworkModule_ProvidesServiceFactory.create(networkModuleParam, networkServiceProvider));
    // RealmManager and FaceHandler depend only on AppModule, so these two could go anywhere after
    // the module is known, but they must be set before any presenter is created.
    this.realmManagerProvider = DoubleCheck.provider(AppModule_ProvideRealManagerFactory.create(appModuleParam));
    this.faceHandlerProvider = DoubleCheck.provider(AppModule_ProvideFaceHandlerFactory.create(appModuleParam));
  }

  // Each activity helper follows the same shape: create a fresh presenter, store it in the
  // activity's mPresenter field, and return the same instance. The inject overrides discard that
  // return value.
  public final AdminActivity injectAdminActivity(AdminActivity instance) {
    AdminActivity_MembersInjector.injectMPresenter(instance, createAdminActivityPresenter());
    return instance;
  }

  // Field injection runs after the constructor, so any value the presenter reads in its
  // constructor comes from the constructor arguments, not from these fields.
  public final AdminActivityPresenter injectAdminActivityPresenter(AdminActivityPresenter instance) {
    AdminActivityPresenter_MembersInjector.injectFaceHandler(instance, faceHandlerProvider.get());
    return instance;
  }

  public final AntiSpoofFacialRecognition injectAntiSpoofFacialRecognition(
      AntiSpoofFacialRecognition instance) {
    AntiSpoofFacialRecognition_MembersInjector.injectMPresenter(instance, createRegisterPresenter());
    return instance;
  }

  public final AttendanceFaceRegisterActivity injectAttendanceFaceRegisterActivity(
      AttendanceFaceRegisterActivity instance) {
    AttendanceFaceRegisterActivity_MembersInjector.injectMPresenter(instance, createRegisterPresenter());
    return instance;
  }

  public final AttendanceHistoryActivity injectAttendanceHistoryActivity(
      AttendanceHistoryActivity instance) {
    AttendanceHistoryActivity_MembersInjector.injectMPresenter(instance, createAttendanceHistoryPresenter());
    return instance;
  }

  public final CardNumberSearchAdapter injectCardNumberSearchAdapter(
      CardNumberSearchAdapter instance) {
    CardNumberSearchAdapter_MembersInjector.injectLoginUtil(instance, loginUtilProvider.get());
    return instance;
  }

  public final ClockInActivity injectClockInActivity(ClockInActivity instance) {
    ClockInActivity_MembersInjector.injectMPresenter(instance, createClockInPresenter());
    return instance;
  }

  // FaceHandler only receives the shared RealmManager here. Calling inject on a FaceHandler a
  // second time reassigns the same singleton, so repeated injection is harmless.
  public final FaceHandler injectFaceHandler(FaceHandler instance) {
    FaceHandler_MembersInjector.injectMManager(instance, realmManagerProvider.get());
    return instance;
  }

  public final HistoryActivity injectHistoryActivity(HistoryActivity instance) {
    HistoryActivity_MembersInjector.injectMPresenter(instance, createHistoryPresenter());
    return instance;
  }

  public final HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectMPresenter(instance, createHomePresenter());
    return instance;
  }

  // Worked trace for inject(HomeActivity): injectHomeActivity calls createHomePresenter, which
  // pulls Context, LoginUtil, RealmManager, Service and FaceHandler from their providers (the
  // first Service request also builds the call and network-service objects). This method then sets
  // SharedUtil, calls loginRetrofit, maLoginRetrofit, hkLoginRetrofit, inLoginRetrofit,
  // ausLoginRetrofit and nzLoginRetrofit once each, and sets FaceHandler before the presenter
  // lands in the activity.
  public final HomePresenter injectHomePresenter(HomePresenter instance) {
    HomePresenter_MembersInjector.injectSharedUtil(instance, sharedUtilProvider.get());
    HomePresenter_MembersInjector.injectRetrofit(instance, loginRetrofit());
    HomePresenter_MembersInjector.injectMaRetrofit(instance, maLoginRetrofit());
    HomePresenter_MembersInjector.injectHkRetrofit(instance, hkLoginRetrofit());
    HomePresenter_MembersInjector.injectInRetrofit(instance, inLoginRetrofit());
    HomePresenter_MembersInjector.injectAusRetrofit(instance, ausLoginRetrofit());
    HomePresenter_MembersInjector.injectNZRetrofit(instance, nzLoginRetrofit());
    HomePresenter_MembersInjector.injectFaceHandler(instance, faceHandlerProvider.get());
    return instance;
  }

  // The service receives only two of the six Retrofit clients, loginRetrofit and maLoginRetrofit,
  // plus four shared singletons. A new injection builds new Retrofit objects but reuses the
  // singletons.
  public final InfoTechMobileService injectInfoTechMobileService(InfoTechMobileService instance) {
    InfoTechMobileService_MembersInjector.injectRetrofit(instance, loginRetrofit());
    InfoTechMobileService_MembersInjector.injectMaRetrofit(instance, maLoginRetrofit());
    InfoTechMobileService_MembersInjector.injectLoginUtil(instance, loginUtilProvider.get());
    InfoTechMobileService_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    InfoTechMobileService_MembersInjector.injectMService(instance, serviceProvider.get());
    InfoTechMobileService_MembersInjector.injectSharedUtil(instance, sharedUtilProvider.get());
    return instance;
  }

  public final JobActivity injectJobActivity(JobActivity instance) {
    JobActivity_MembersInjector.injectMPresenter(instance, createJobPresenter());
    return instance;
  }

  public final JobAdaptor injectJobAdaptor(JobAdaptor instance) {
    JobAdaptor_MembersInjector.injectLoginUtil(instance, loginUtilProvider.get());
    return instance;
  }

  // JobPresenter gets a single Retrofit client, the one from loginRetrofit, in addition to
  // SharedUtil.
  public final JobPresenter injectJobPresenter(JobPresenter instance) {
    JobPresenter_MembersInjector.injectSharedUtil(instance, sharedUtilProvider.get());
    JobPresenter_MembersInjector.injectRetrofit(instance, loginRetrofit());
    return instance;
  }

  public final LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMPresenter(instance, createLoginPresenter());
    return instance;
  }

  // The client from loginRetrofit is stored in the field set by injectTempRetrofit, not by an
  // injectRetrofit setter as in HomePresenter, and the five regional clients follow in the same
  // order as for HomePresenter.
  public final LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectTempRetrofit(instance, loginRetrofit());
    LoginPresenter_MembersInjector.injectMaRetrofit(instance, maLoginRetrofit());
    LoginPresenter_MembersInjector.injectHkRetrofit(instance, hkLoginRetrofit());
    LoginPresenter_MembersInjector.injectInRetrofit(instance, inLoginRetrofit());
    LoginPresenter_MembersInjector.injectAusRetrofit(instance, ausLoginRetrofit());
    LoginPresenter_MembersInjector.injectNZRetrofit(instance, nzLoginRetrofit());
    return instance;
  }

  public final LuxandHandler injectLuxandHandler(LuxandHandler instance) {
    LuxandHandler_MembersInjector.injectLoginUtil(instance, loginUtilProvider.get());
    return instance;
  }

  // MainActivity is filled through its public setter rather than a members-injector class, but it
  // receives the same fresh RegisterPresenter as the other face screens.
  public final MainActivity injectMainActivity(MainActivity instance) {
    instance.setMPresenter(createRegisterPresenter());
    return instance;
  }

  public final RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    RegisterActivity_MembersInjector.injectMPresenter(instance, createRegisterPresenter());
    return instance;
  }

  public final RegisterHistoryActivity injectRegisterHistoryActivity(
      RegisterHistoryActivity instance) {
    RegisterHistoryActivity_MembersInjector.injectMPresenter(instance, createRegisterHistoryPresenter());
    return instance;
  }

  public final ScheduleAdaptor injectScheduleAdaptor(ScheduleAdaptor instance) {
    ScheduleAdaptor_MembersInjector.injectLoginUtil(instance, loginUtilProvider.get());
    return instance;
  }

  public final SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectMPresenter(instance, createSplashPresenter());
    return instance;
  }

  public final TemplateEmployeeListActivity injectTemplateEmployeeListActivity(
      TemplateEmployeeListActivity instance) {
    TemplateEmployeeListActivity_MembersInjector.injectMPresenter(instance, createEmployeePresenter());
    return instance;
  }

  // The four provision methods return the per-component singletons, so for example getService()
  // always hands back the same Service object that every presenter built by this component
  // received.
  @Override
  public LoginUtil getPreferenceHelper() {
    return loginUtilProvider.get();
  }

  @Override
  public SharedUtil getSharedPreferenceHelper() {
    return sharedUtilProvider.get();
  }

  @Override
  public RealmManager getRealmManager() {
    return realmManagerProvider.get();
  }

  @Override
  public Service getService() {
    return serviceProvider.get();
  }

  @Override
  public void inject(JobAdaptor.PhotoHolder photoHolder) {
  }

  @Override
  public void inject(BuilderApp builderApp) {
  }

  // Each inject override only delegates to its matching helper, so changes to what a type receives
  // belong in that helper.
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(RegisterActivity registerActivity) {
    injectRegisterActivity(registerActivity);
  }

  @Override
  public void inject(AttendanceHistoryActivity attendanceHistoryActivity) {
    injectAttendanceHistoryActivity(attendanceHistoryActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(ClockInActivity clockInActivity) {
    injectClockInActivity(clockInActivity);
  }

  @Override
  public void inject(HistoryActivity historyActivity) {
    injectHistoryActivity(historyActivity);
  }

  @Override
  public void inject(InfoTechMobileService infoTechMobileService) {
    injectInfoTechMobileService(infoTechMobileService);
  }

  @Override
  public void inject(RegisterHistoryActivity registerHistoryActivity) {
    injectRegisterHistoryActivity(registerHistoryActivity);
  }

  @Override
  public void inject(LuxandHandler luxandHandler) {
    injectLuxandHandler(luxandHandler);
  }

  @Override
  public void inject(AdminActivity adminActivity) {
    injectAdminActivity(adminActivity);
  }

  @Override
  public void inject(JobAdaptor jobAdaptor) {
    injectJobAdaptor(jobAdaptor);
  }

  @Override
  public void inject(JobActivity jobActivity) {
    injectJobActivity(jobActivity);
  }

  @Override
  public void inject(ScheduleAdaptor scheduleAdaptor) {
    injectScheduleAdaptor(scheduleAdaptor);
  }

  @Override
  public void inject(AttendanceFaceRegisterActivity attendanceFaceRegisterActivity) {
    injectAttendanceFaceRegisterActivity(attendanceFaceRegisterActivity);
  }

  @Override
  public void inject(FaceHandler faceHandler) {
    injectFaceHandler(faceHandler);
  }

  @Override
  public void inject(CardNumberSearchAdapter cardNumberSearchAdapter) {
    injectCardNumberSearchAdapter(cardNumberSearchAdapter);
  }

  @Override
  public void inject(TemplateEmployeeListActivity templateEmployeeListActivity) {
    injectTemplateEmployeeListActivity(templateEmployeeListActivity);
  }

  @Override
  public void inject(AntiSpoofFacialRecognition antiSpoofFacialRecognition) {
    injectAntiSpoofFacialRecognition(antiSpoofFacialRecognition);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  // The builder collects both modules, and the component cannot be built without them.
  public static final class Builder {
    public AppModule appModule;

    public NetworkModule networkModule;

    public Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on a null module, so the error
     * surfaces at the call that passed it, not later in build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming the module class if appModule
     * or networkModule was never set. Once both are set, each build call returns a separate
     * component with its own set of singletons.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerAppComponent(appModule, networkModule);
    }
  }
}
