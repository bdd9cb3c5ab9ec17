/*
 * Starts up the whole process. onCreate runs a fixed chain of setup steps that fill process-wide
 * singletons: the static context and application instance, the Realm default configuration, the
 * RideManager repositories, the URL provider, the job creator and the Dagger injector. The rest of
 * the app reads these through the static getters. Remote Config is set up separately by
 * setupRemoteConfig. Its fetch writes the buttonFlutuante flag to the FLUTUANTE preference, first
 * as false and then as the fetched or default value once the task completes. logout can be called
 * from any thread and returns the user to Splash.
 */
package br.com.aldevo.taxista.application;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import br.com.eldetia.monad.tts.Speaker;
import br.com.aldevo.framework.geocode.GeoCodeFactory;
import br.com.aldevo.framework.route.RouteFactory;
import br.com.aldevo.npackage.di.KoinManagerKt;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.di.DaggerVdtAppComponent;
import br.com.aldevo.taxista.driver.availability.AvailabilityReceiver;
import br.com.aldevo.taxista.job.VDTJobCreator;
import br.com.aldevo.taxista.network.UrlProviderImpl;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.repository.realm.Migration;
import br.com.aldevo.taxista.repository.realm.SchemaVersions;
import br.com.aldevo.taxista.ride.RideManager;
import br.com.aldevo.taxista.ride.filter.FilterRealmRepository;
import br.com.aldevo.taxista.ride.filter.driver.DriverFilterRealmRepository;
import br.com.aldevo.taxista.ride.ongoing.realm.RideOngoingRealmRepository;
import br.com.aldevo.taxista.splash.Splash;
import br.com.aldevo.taxista.sql.DataBase;
import br.com.aldevo.taxista.util.PreferencesUtil;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;
import br.com.aldevo.taxista.util.custom.volley.VolleyRanking;

import com.evernote.android.job.JobManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Application object for the whole process. onCreate fills the static context and aldeVo fields,
 * so getAppContext and getApplication return null if called before onCreate runs.
 */
public class AldeVo extends MultiDexApplication implements HasAndroidInjector, LifecycleObserver {
    /**
     * Holds the application context, not an Activity, so keeping it in a static field does not
     * keep any screen alive.
     */
    private static Context context;
    public static boolean chatHasReadyAllMessages;
    /**
     * Set to false at the start of each fetch and to true when its completion listener runs,
     * whether or not the fetch succeeded.
     */
    static boolean fetchConcluido;

    private static AldeVo aldeVo;
    public Fragment actualFragment;
    public Activity actualActivity;
    /**
     * Stays null until setupRemoteConfig runs, and fetch dereferences it without a check.
     */
    private static FirebaseRemoteConfig remoteConfig;
    /**
     * Written only by activityPaused and activityResumed, so it reflects whichever of the two was
     * called last.
     */
    private static boolean activityVisible;
    /**
     * Filled by createVdtAppComponent through AldeVo_MembersInjector, and null before that step in
     * onCreate.
     */
    @Inject
    DispatchingAndroidInjector<Object> activityDispatchingAndroidInjector;


    private static HashMap<String, String> screenNameProvider;

    public static void setupRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // A 3600-second minimum interval allows at most one network fetch per hour; fetches
            // within that window are served from cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            // The XML defaults answer getBoolean for any key that has never been fetched and
            // activated.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            fetch();
        } catch (Exception ex) {
            // Any failure during setup, including inside fetch, is recorded to Crashlytics instead
            // of crashing the caller.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private static void config(boolean bool) {
        // Needs getAppContext to be non-null, so this only works after onCreate has run.
        PreferencesUtil.INSTANCE.writeBoolean(getAppContext(), "FLUTUANTE", bool);
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static void activityResumed() {
        activityVisible = true;
    }


    public static Context getAppContext() {
        return AldeVo.context;
    }

    public static AldeVo getApplication() {
        return aldeVo;
    }


    /**
     * Writes the flag twice: false straight away, then the Remote Config value when the
     * asynchronous fetch finishes.
     */
    public static void fetch() {
        try {
            fetchConcluido = false;
            remoteConfig.fetch().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Activates only on success; after a failed fetch, getBoolean below still
                    // returns the previously activated value or the XML default.
                    remoteConfig.activate();
                }
                fetchConcluido = true;
                boolean buttonFlutuante = remoteConfig.getBoolean("buttonFlutuante");
                Log.e("TESTE_REMOTE", "feath "+ buttonFlutuante);
                config(buttonFlutuante);
            });
            // Until the fetch completes, store the disabled state
            if (!fetchConcluido) {
                config(fetchConcluido);
            }
        } catch (Exception e) {
            // If setupRemoteConfig was never called, remoteConfig is null and the
            // NullPointerException ends up here, only logged, and the preference is left
            // unchanged.
            Log.e("TESTE_REMOTE", "feath" + e.getMessage());

        }
    }

    /**
     * Order matters. aldeVo and context are set before any step that calls getAppContext, and
     * setupRealm must run before setupRideManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AndroidThreeTen.init(this);
        aldeVo = this;
        AldeVo.context = getApplicationContext();
        GeoCodeFactory.initFactory(getAppContext());
        RouteFactory.initFactory(getAppContext());
        DataBase.getInstance(this);
        init();
        setupNetwork();
        setupJobs();
        registerActivityLifecycleCallbacks(new LifecycleHandler());
        setupMapbox();
        setupRealm();
        setupRideManager();
        setupGlobalReceivers();
        createVdtAppComponent();
        // Registers this application as an observer of the whole process lifecycle, not of any
        // single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        setupAppCenter();
        setupKoin();
        setupTts();
    }

    private void setupKoin() {
        KoinManagerKt.initKoin(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    private void setupAppCenter() {
        try {
            // getApplication returns this instance because aldeVo was assigned earlier in
            // onCreate; the key is read from a string resource.
            AppCenter.start(getApplication(), getString(R.string.app_center_key),
                    Analytics.class, Crashes.class);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    private void setupGlobalReceivers() {
        // Registered for the lifetime of the process and never unregistered; it only receives
        // broadcasts sent through LocalBroadcastManager in this process with this action.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                new AvailabilityReceiver(),
                new IntentFilter("br.com.aldevo.taxista.action.AVAILABILITY_CHANGE")
        );
    }

    private void setupRideManager() {
        // One Realm instance, opened on the thread running onCreate, is shared by all three
        // repositories; Realm instances are confined to the thread that opened them.
        final Realm realm = Realm.getDefaultInstance();
        RideManager.INSTANCE.init(
                new FilterRealmRepository(realm),
                new DriverFilterRealmRepository(realm),
                new RideOngoingRealmRepository(realm));
    }


    private void setupRealm() {
        Realm.init(this);
        Realm.setDefaultConfiguration(
                new RealmConfiguration.Builder()
                        .name("vdt.realm")
                        .schemaVersion(SchemaVersions.INSTANCE.getPROSPECT_CHANGE_VERSION())
                        .migration(new Migration())
                        .build()
        );
    }

    private void setupNetwork() {
        // Sets the global URL provider before any network client uses Urls.
        Urls.INSTANCE.setUrlProvider(new UrlProviderImpl());
    }

    protected void createVdtAppComponent() {
        // Builds the component and injects this object; after this, androidInjector returns a
        // non-null injector.
        DaggerVdtAppComponent.builder()
                .application(this)
                .build()
                .inject(this);
    }

    private void setupTts() {
        // Speech stays enabled when the speak_on_ride preference has never been written.
        Speaker.INSTANCE.setEnabled(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("speak_on_ride", true));
    }

    private void setupJobs() {
        // Registers the job creator during application start, so job requests are turned into jobs
        // through VDTJobCreator.
        JobManager jobManager = JobManager.create(this);
        jobManager.addJobCreator(new VDTJobCreator());
    }


    private void setupMapbox() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files during attachBaseContext, before onCreate touches any
        // class that may live outside the main dex.
        MultiDex.install(this);
    }

    private void init() {
        // Both Volley helpers get the application instance, so their queues do not hold an
        // Activity.
        MyVolley.init(this);
        VolleyRanking.init(this);
    }

    /**
     * Posts the work to the main looper, so callers on any thread can use it; the toast and the
     * activity start always run on the main thread.
     */
    public void logout() {
        Handler handler = new Handler(getMainLooper());
        handler.post(() -> {
            try {
                Toast.makeText(
                        this,
                        "Você será deslogado.\nO aplicativo só permite um login simultâneo.",
                        Toast.LENGTH_LONG
                ).show();


                Intent i = new Intent(this, Splash.class);
                // NEW_TASK is required when starting an activity from an application context;
                // CLEAR_TOP removes activities above an existing Splash in that task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e) {
                // Any failure while showing the toast or starting Splash is only logged at debug
                // level.
                Log.d("logoutW", Log.getStackTraceString(e));
            }
        });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Returns null if called before createVdtAppComponent has run in onCreate.
        return activityDispatchingAndroidInjector;
    }



}
