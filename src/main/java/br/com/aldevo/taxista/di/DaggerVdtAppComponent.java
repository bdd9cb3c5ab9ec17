/*
 * Builds the object graph for the application, four activities and one fragment with Dagger's
 * Android injection support. A caller sets the application on the Builder and builds. The
 * constructor stores one provider per activity subcomponent factory. Injecting the application
 * hands it a dispatcher that maps each activity class to its provider. When an activity is
 * injected through that dispatcher, its factory makes a per-activity subcomponent that builds
 * presenters and passes them to the activity's members injector; the main activity's subcomponent
 * adds a factory for WaitingRideFragment so its own fragment dispatcher can reach it. Nothing here
 * is cached: every getter builds new instances.
 */
package br.com.aldevo.taxista.di;

import androidx.fragment.app.Fragment;

import br.com.aldevo.npackage.main.MainActivity;
import br.com.aldevo.npackage.main.MainActivity_MembersInjector;
import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.npackage.main.WaitingRideFragment_MembersInjector;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.application.AldeVo_MembersInjector;
import br.com.aldevo.taxista.campaign.CampaignActivity;
import br.com.aldevo.taxista.campaign.CampaignActivity_MembersInjector;
import br.com.aldevo.taxista.campaign.CampaignContract;
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule;
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule_ProvideCampaignPresenterFactory;
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule_ProvideCampaignServiceFactory;
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule_ProvideCampaignViewFactory;
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule;
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory;
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule_ProvidesCampaignFormViewFactory;
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule_ProvidesCampaignServiceFactory;
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity;
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity_MembersInjector;
import br.com.aldevo.taxista.campaign.form.CampaignFormContract;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity_MembersInjector;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule_ProvideDriverGetMemberViewFactory;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule_ProvideServiceFactory;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule_ProvideStringValidatorFactory;
import br.com.aldevo.taxista.messages.MessagesContract;
import br.com.aldevo.taxista.messages.MessagesPresenter;
import br.com.aldevo.taxista.notice.NoticeContract;
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideAvailabilityServiceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideAvailabilityTimerFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideDiscountPresenterFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideMessagePresenterFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideMessagesServiceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideMessagesViewFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideNoticeDataSourceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideNoticePresenterFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideNoticeViewFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideProfileDataSourceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideProfileServiceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideRideServiceFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvideWaitingRideViewFactory;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory;
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root injector for the AldeVo application. It holds one provider per injectable activity, and
 * every activity subcomponent is an inner class so it can reach these providers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVdtAppComponent implements VdtAppComponent {
  // Each of these four providers returns a new factory on every get call. They are assigned in
  // initialize and read both by the root map and by the main activity's fragment map, so
  // initialize must run before either map is built.
  private Provider<ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent.Factory> campaignActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent.Factory> campaignFormActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent.Factory> driverGetMemberActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Private so the only way in is Builder.build, which has already checked that the application
  // was supplied.
  private DaggerVdtAppComponent(AldeVo applicationArg) {

    initialize(applicationArg);

  }

  // Callers must call application(...) with a non-null value before build, or building throws.
  public static VdtAppComponent.Builder builder() {
    return new Builder();
  }

  // Keys are the four activity classes. The raw Provider casts let a provider of a specific
  // factory type sit in a map of Provider<AndroidInjector.Factory<?>>, which the generic types
  // alone would reject because Provider is invariant. ImmutableMap.of throws on a repeated key, so
  // each class may appear only once.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider, CampaignActivity.class, (Provider) campaignActivitySubcomponentFactoryProvider, CampaignFormActivity.class, (Provider) campaignFormActivitySubcomponentFactoryProvider, DriverGetMemberActivity.class, (Provider) driverGetMemberActivitySubcomponentFactoryProvider);
  }

  // A new dispatcher is made on each call from the class-keyed map and an empty string-keyed map;
  // it finds the factory by the runtime class of the object being injected, so an activity class
  // absent from the map has no factory to inject it.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Anonymous providers are used so that each get creates a fresh factory. Each factory is an
  // inner class with no fields of its own, so creating one only ties it to this component
  // instance.
  private void initialize(final AldeVo applicationArg) {
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.campaignActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent.Factory get() {
        return new CampaignActivitySubcomponentFactory();
      }
    };
    this.campaignFormActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent.Factory get() {
        return new CampaignFormActivitySubcomponentFactory();
      }
    };
    this.driverGetMemberActivitySubcomponentFactoryProvider = new Provider<ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent.Factory get() {
        return new DriverGetMemberActivitySubcomponentFactory();
      }
    };
  }

  // The application gets only the activity dispatcher; activities can be injected through it only
  // after this call has run.
  @Override
  public void inject(AldeVo application) {
    injectAldeVo(application);
  }

  private AldeVo injectAldeVo(AldeVo instance) {
    AldeVo_MembersInjector.injectActivityDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // The application is the one required input: passing null throws at once in checkNotNull, and
  // calling build without setting it throws from checkBuilderRequirement, which names AldeVo.
  private static final class Builder implements VdtAppComponent.Builder {
    private AldeVo application;

    @Override
    public Builder application(AldeVo application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public VdtAppComponent build() {
      Preconditions.checkBuilderRequirement(application, AldeVo.class);
      return new DaggerVdtAppComponent(application);
    }
  }

  // Rejects a null activity, then creates a subcomponent bound to that single MainActivity
  // instance.
  private final class MainActivitySubcomponentFactory implements ActivityModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_BindMainActivity.MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  // Subcomponent for one MainActivity. Being an inner class, it reads the four root providers
  // through DaggerVdtAppComponent.this and adds its own provider for the WaitingRideFragment
  // factory.
  private final class MainActivitySubcomponentImpl implements ActivityModule_BindMainActivity.MainActivitySubcomponent {
    private Provider<FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent.Factory> waitingRideFragmentSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity instance) {

      initialize(instance);

    }

    /**
     * Five entries: the four activity providers taken from the root component plus this
     * subcomponent's WaitingRideFragment provider. Keys are Class<?>, so the activity entries and
     * the fragment entry can share one map.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(MainActivity.class, (Provider) DaggerVdtAppComponent.this.mainActivitySubcomponentFactoryProvider, CampaignActivity.class, (Provider) DaggerVdtAppComponent.this.campaignActivitySubcomponentFactoryProvider, CampaignFormActivity.class, (Provider) DaggerVdtAppComponent.this.campaignFormActivitySubcomponentFactoryProvider, DriverGetMemberActivity.class, (Provider) DaggerVdtAppComponent.this.driverGetMemberActivitySubcomponentFactoryProvider, WaitingRideFragment.class, (Provider) waitingRideFragmentSubcomponentFactoryProvider);
    }

    /**
     * Built anew each time a MainActivity is injected, so each activity instance's dispatcher
     * refers to the fragment factory of its own subcomponent.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity instance) {
      // Each get returns a new fragment factory. Because that factory is an inner class of this
      // subcomponent, fragments injected through it are bound to this activity's subcomponent.
      this.waitingRideFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent.Factory>() {
        @Override
        public FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent.Factory get() {
          return new WaitingRideFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * MainActivity receives only the fragment dispatcher here; no presenter is injected into it.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * A new WaitingRideFragmentModule is created for each fragment, so no module instance is
     * shared between two fragments; a null fragment is rejected before that.
     */
    private final class WaitingRideFragmentSubcomponentFactory implements FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent.Factory {
      @Override
      public FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent create(
          WaitingRideFragment instance) {
        Preconditions.checkNotNull(instance);
        return new WaitingRideFragmentSubcomponentImpl(new WaitingRideFragmentModule(), instance);
      }
    }

    /**
     * Holds the module and the fragment arg0; every view getter passes arg0 to the module, and
     * every getter builds a new object on each call.
     */
    private final class WaitingRideFragmentSubcomponentImpl implements FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent {
      private final WaitingRideFragmentModule waitingRideFragmentModule;

      private final WaitingRideFragment arg0;

      private WaitingRideFragmentSubcomponentImpl(WaitingRideFragmentModule waitingRideFragmentModuleParam, WaitingRideFragment arg0Param) {
        this.arg0 = arg0Param;
        this.waitingRideFragmentModule = waitingRideFragmentModuleParam;
      }

      private WaitingRideContract.View getView() {
        return WaitingRideFragmentModule_ProvideWaitingRideViewFactory.provideWaitingRideView(waitingRideFragmentModule, arg0);
      }

      /**
       * Builds the waiting-ride presenter from a new view plus an availability service, a ride
       * service and an availability timer, each obtained from a separate module call.
       */
      private WaitingRideContract.Presenter getPresenter() {
        return WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory.provideWaitingRidePresenter(waitingRideFragmentModule, getView(), WaitingRideFragmentModule_ProvideAvailabilityServiceFactory.provideAvailabilityService(waitingRideFragmentModule), WaitingRideFragmentModule_ProvideRideServiceFactory.provideRideService(waitingRideFragmentModule), WaitingRideFragmentModule_ProvideAvailabilityTimerFactory.provideAvailabilityTimer(waitingRideFragmentModule));
      }

      private MessagesContract.View getMessagesView() {
        return WaitingRideFragmentModule_ProvideMessagesViewFactory.provideMessagesView(waitingRideFragmentModule, arg0);
      }

      /**
       * Builds the messages presenter through the module from a new messages view and messages
       * service.
       */
      private MessagesContract.Presenter getMessagePresenter() {
        return WaitingRideFragmentModule_ProvideMessagePresenterFactory.provideMessagePresenter(waitingRideFragmentModule, getMessagesView(), WaitingRideFragmentModule_ProvideMessagesServiceFactory.provideMessagesService(waitingRideFragmentModule));
      }

      private UpdateDiscountContract.View getUpdateDiscountView() {
        return WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory.providesUpdateDiscountView(waitingRideFragmentModule, arg0);
      }

      /**
       * Builds the discount presenter from the update-discount view, a profile service and a
       * profile data source, all taken from the module.
       */
      private UpdateDiscountContract.Presenter getDiscountPresenter() {
        return WaitingRideFragmentModule_ProvideDiscountPresenterFactory.provideDiscountPresenter(waitingRideFragmentModule, getUpdateDiscountView(), WaitingRideFragmentModule_ProvideProfileServiceFactory.provideProfileService(waitingRideFragmentModule), WaitingRideFragmentModule_ProvideProfileDataSourceFactory.provideProfileDataSource(waitingRideFragmentModule));
      }

      private NoticeContract.View getNoticeView() {
        return WaitingRideFragmentModule_ProvideNoticeViewFactory.provideNoticeView(waitingRideFragmentModule, arg0);
      }

      /**
       * Builds the notice presenter from the notice view and a notice data source taken from the
       * module.
       */
      private NoticeContract.Presenter getNoticePresenter() {
        return WaitingRideFragmentModule_ProvideNoticePresenterFactory.provideNoticePresenter(waitingRideFragmentModule, getNoticeView(), WaitingRideFragmentModule_ProvideNoticeDataSourceFactory.provideNoticeDataSource(waitingRideFragmentModule));
      }

      /**
       * Unlike getMessagePresenter, this calls the MessagesPresenter constructor directly. It
       * makes its own calls for the messages view and messages service, so it shares no object
       * with the presenter that getMessagePresenter builds.
       */
      private MessagesPresenter getMessagesPresenter() {
        return new MessagesPresenter(getMessagesView(), WaitingRideFragmentModule_ProvideMessagesServiceFactory.provideMessagesService(waitingRideFragmentModule));
      }

      @Override
      public void inject(WaitingRideFragment fragment) {
        injectWaitingRideFragment(fragment);
      }

      /**
       * The five presenters are built and set one at a time in this order. Since every getter
       * calls the module afresh, no view, service or timer built here is shared between two
       * presenters.
       */
      private WaitingRideFragment injectWaitingRideFragment(WaitingRideFragment instance) {
        WaitingRideFragment_MembersInjector.injectWaitingRidePresenter(instance, getPresenter());
        WaitingRideFragment_MembersInjector.injectMessagePresenter(instance, getMessagePresenter());
        WaitingRideFragment_MembersInjector.injectDiscountPresenter(instance, getDiscountPresenter());
        WaitingRideFragment_MembersInjector.injectNoticePresenter(instance, getNoticePresenter());
        WaitingRideFragment_MembersInjector.injectMessagesPresenter(instance, getMessagesPresenter());
        return instance;
      }
    }
  }

  // Rejects a null activity, then pairs a new CampaignActivityModule with that activity in a fresh
  // subcomponent.
  private final class CampaignActivitySubcomponentFactory implements ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent.Factory {
    @Override
    public ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent create(
        CampaignActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CampaignActivitySubcomponentImpl(new CampaignActivityModule(), instance);
    }
  }

  // Subcomponent for one CampaignActivity: the activity is passed to the module as the view
  // source, and the presenter combines that view with a campaign service.
  private final class CampaignActivitySubcomponentImpl implements ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent {
    private final CampaignActivityModule campaignActivityModule;

    private final CampaignActivity arg0;

    private CampaignActivitySubcomponentImpl(CampaignActivityModule campaignActivityModuleParam, CampaignActivity arg0Param) {
      this.arg0 = arg0Param;
      this.campaignActivityModule = campaignActivityModuleParam;
    }

    private CampaignContract.View getView() {
      return CampaignActivityModule_ProvideCampaignViewFactory.provideCampaignView(campaignActivityModule, arg0);
    }

    /**
     * Creates a new view and a new campaign service on each call.
     */
    private CampaignContract.Presenter getPresenter() {
      return CampaignActivityModule_ProvideCampaignPresenterFactory.provideCampaignPresenter(campaignActivityModule, getView(), CampaignActivityModule_ProvideCampaignServiceFactory.provideCampaignService(campaignActivityModule));
    }

    @Override
    public void inject(CampaignActivity activity) {
      injectCampaignActivity(activity);
    }

    /**
     * Only the presenter is injected, so getPresenter runs once per inject call.
     */
    private CampaignActivity injectCampaignActivity(CampaignActivity instance) {
      CampaignActivity_MembersInjector.injectPresenter(instance, getPresenter());
      return instance;
    }
  }

  // Rejects a null activity, then creates a new CampaignFormActivityModule for this form
  // activity's subcomponent.
  private final class CampaignFormActivitySubcomponentFactory implements ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent.Factory {
    @Override
    public ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent create(
        CampaignFormActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CampaignFormActivitySubcomponentImpl(new CampaignFormActivityModule(), instance);
    }
  }

  // Subcomponent for one CampaignFormActivity, built like the campaign one but through the form
  // module's providesCampaignFormView, providesCampaignFormPresenter and providesCampaignService
  // methods.
  private final class CampaignFormActivitySubcomponentImpl implements ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent {
    private final CampaignFormActivityModule campaignFormActivityModule;

    private final CampaignFormActivity arg0;

    private CampaignFormActivitySubcomponentImpl(
        CampaignFormActivityModule campaignFormActivityModuleParam, CampaignFormActivity arg0Param) {
      this.arg0 = arg0Param;
      this.campaignFormActivityModule = campaignFormActivityModuleParam;
    }

    private CampaignFormContract.View getView() {
      return CampaignFormActivityModule_ProvidesCampaignFormViewFactory.providesCampaignFormView(campaignFormActivityModule, arg0);
    }

    private CampaignFormContract.Presenter getPresenter() {
      // The form presenter receives a new form view and a campaign service taken from this module,
      // not from the CampaignActivityModule.
      return CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory.providesCampaignFormPresenter(campaignFormActivityModule, getView(), CampaignFormActivityModule_ProvidesCampaignServiceFactory.providesCampaignService(campaignFormActivityModule));
    }

    @Override
    public void inject(CampaignFormActivity activity) {
      injectCampaignFormActivity(activity);
    }

    private CampaignFormActivity injectCampaignFormActivity(CampaignFormActivity instance) {
      CampaignFormActivity_MembersInjector.injectPresenter(instance, getPresenter());
      return instance;
    }
  }

  // Rejects a null activity, then creates a new DriverGetMemberModule for the subcomponent.
  private final class DriverGetMemberActivitySubcomponentFactory implements ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent.Factory {
    @Override
    public ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent create(
        DriverGetMemberActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DriverGetMemberActivitySubcomponentImpl(new DriverGetMemberModule(), instance);
    }
  }

  // Subcomponent for one DriverGetMemberActivity; the activity arg0 is the view source for its
  // presenter.
  private final class DriverGetMemberActivitySubcomponentImpl implements ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent {
    private final DriverGetMemberModule driverGetMemberModule;

    private final DriverGetMemberActivity arg0;

    private DriverGetMemberActivitySubcomponentImpl(
        DriverGetMemberModule driverGetMemberModuleParam, DriverGetMemberActivity arg0Param) {
      this.arg0 = arg0Param;
      this.driverGetMemberModule = driverGetMemberModuleParam;
    }

    private DriverGetMemberContract.View getView() {
      return DriverGetMemberModule_ProvideDriverGetMemberViewFactory.provideDriverGetMemberView(driverGetMemberModule, arg0);
    }

    /**
     * The presenter takes three inputs from the module: the view, a string validator and a
     * service, each made by its own call.
     */
    private DriverGetMemberContract.Presenter getPresenter() {
      return DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory.provideDriverGetMemberPresenter(driverGetMemberModule, getView(), DriverGetMemberModule_ProvideStringValidatorFactory.provideStringValidator(driverGetMemberModule), DriverGetMemberModule_ProvideServiceFactory.provideService(driverGetMemberModule));
    }

    @Override
    public void inject(DriverGetMemberActivity activity) {
      injectDriverGetMemberActivity(activity);
    }

    /**
     * Only the presenter is injected; a second inject call would build and set a new presenter.
     */
    private DriverGetMemberActivity injectDriverGetMemberActivity(DriverGetMemberActivity instance) {
      DriverGetMemberActivity_MembersInjector.injectPresenter(instance, getPresenter());
      return instance;
    }
  }
}
