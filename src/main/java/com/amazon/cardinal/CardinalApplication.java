/*
 * Application entry point that starts React Native, builds the dependency graph and wires
 * process-wide hooks. onCreate loads native libraries, builds and injects the graph, and starts
 * the React context in the background. Outside the heap analysis process it then installs leak
 * detection, the crash handler, activity tracking, background services and the deregistration
 * observer. Memory callbacks report to metrics and the memory logger, and on hidden UI may stop
 * every activity. The static context lets code without a context reach the application.
 */
package com.amazon.cardinal;

import amazon.alexa.locale.AlexaLocaleApplication;
import amazon.speech.util.DeviceEventEmitter;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Looper;

import com.amazon.android.uamp.utils.Helpers;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.arcus.ArcusService;
import com.amazon.cardinal.event.EventRequestHandlingService;
import com.amazon.cardinal.fresco.CustomBitmapMemoryCacheParamsSupplier;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.observers.settingschange.UserDeregistrationObserver;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.turbomodules.rtcplayer.EventsHandler;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.CardinalTerminator;
import com.amazon.cardinal.util.MemoryLogger;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.soloader.SoLoader;
import com.squareup.leakcanary.LeakCanary;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class CardinalApplication extends AlexaLocaleApplication implements ReactApplication {

    private static final String MAIN_THREAD = "main";
    private static final String BACKGROUND_THREAD = "background";
    /**
     * Set during onCreate; getContext returns null if called before that point.
     */
    static Context sApplicationContext;

    /**
     * The handler that was the default before replacement, kept so crashes are still passed on
     * after the custom steps.
     */
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    @Inject
    CardinalDreamReceiver mCardinalDreamReceiver;

    @Inject
    UampMessenger mUampMessenger;

    @Inject
    MetricHelper mMetricHelper;

    @Inject
    ActivityMonitor mActivityMonitor;

    @Inject
    UserDeregistrationObserver mUserDeregistrationObserver;

    @Inject
    CardinalCpuBooster mCardinalCpuBooster;

    @Inject
    MemoryLogger mMemoryLogger;

    @Inject
    CardinalDeviceUtils mDeviceUtils;

    private static final NiceLogger LOGGER = Logger.forClass(CardinalApplication.class);

    private CardinalApplicationComponent mAppComponent;
    /**
     * Cached pool shared through getExecutorService: idle threads are reused and new ones are
     * created on demand with no upper bound.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Inject
    CardinalDirectiveExecutor mCardinalDirectiveExecutor;

    @Inject
    CardinalTerminator mCardinalTerminator;

    @Inject
    AlexaEntitlement mAlexaEntitlement;

    @Inject
    CardinalPowerManager mCardinalPowerManager;

    public CardinalApplicationComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * Host settings read by React Native: developer support follows the debug flag, the JS entry
     * module is index, and new architecture and Hermes follow their build flags.
     */
    private final ReactNativeHost mReactNativeHost =
            new DefaultReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return BuildConfig.DEBUG;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Fresco gets a custom supplier for its bitmap memory cache sizes, handed to
                    // the main package through its config.
                    Context applicationContext = getApplication();
                    ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(applicationContext)
                            .setBitmapMemoryCacheParamsSupplier(new CustomBitmapMemoryCacheParamsSupplier())
                            .build();

                    final MainPackageConfig config = new MainPackageConfig.Builder()
                            .setFrescoConfig(imagePipelineConfig)
                            .build();
                    // Autolinked packages come first, and the manually added package is appended
                    // after them.
                    List<ReactPackage> packages = new PackageList(this, config).getPackages();
                    // Packages that cannot be autolinked are added manually here
                    packages.add(new RTNLiveviewSpecPackage());
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected boolean isNewArchEnabled() {
                    return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
                }

                @Override
                protected Boolean isHermesEnabled() {
                    return BuildConfig.IS_HERMES_ENABLED;
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Native library loading is set up before any React Native work in this method.
        SoLoader.init(/* context= */ this, /* native exopackage= */ false);
        initializeFlipper(/* context= */ this, getReactNativeHost().getReactInstanceManager());
        if (BuildConfig.IS_NEW_ARCHITECTURE_ENABLED) {
            DefaultNewArchitectureEntryPoint.load();
        }

        // Initialize DeviceEventEmitter with Cardinal package name
        DeviceEventEmitter.get().setPackageName("Cardinal");
        DeviceEventEmitter.get().emitEvent("app_started", 0);
        LOGGER.i("Cardinal Application Started.");
        // Set before the graph is built and injected, so getContext is non-null for the rest of
        // onCreate.
        setApplicationContext();
        // The graph is bound to this application as its Context. The @Inject fields stay null
        // until inject runs. The memory callbacks null-check several of them.
        mAppComponent = DaggerCardinalApplicationComponent
                .builder()
                .context(this)
                .build();
        mAppComponent.inject(this);
        // Logs whatever status has been stored so far, which is empty unless the entitlement
        // callback has already run.
        LOGGER.i("Entitlement Status " + mAlexaEntitlement.getAlexaEntitlement());

        final ReactInstanceManager reactInstanceManager = mReactNativeHost.getReactInstanceManager();
        // Context creation starts first; the listener then builds an EventsHandler with the
        // context once it is initialized.
        reactInstanceManager.createReactContextInBackground();
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                LOGGER.i("onReactContextInitialized" + context);
                new EventsHandler(context);
            }
        });

        // This process is dedicated to LeakCanary for heap analysis.
        // You should not init your app in this process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // In the analyzer process onCreate stops here. The graph and React setup have already
            // run, but the crash handler, lifecycle tracking, services and deregistration observer
            // are skipped.
            return;
        }
        LeakCanary.install(this);

        setDefaultUncaughtExceptionHandler();

        // The remaining steps start the event service with the static context, schedule the sync,
        // record app creation on the current metrics transaction, and hook termination to account
        // deregistration.
        registerActivityLifecycleCallbacks(mActivityMonitor);
        EventRequestHandlingService.startEventRequestHandlingService(sApplicationContext);
        ArcusService.scheduleArcusSync(getApplicationContext());
        mMetricHelper.getCurrentTransaction().onCardinalAppCreated();
        LOGGER.i("Registering observer for account de-registration");
        // The method reference is bound to the injected terminator, so deregistration calls
        // initiateCardinalTermination on that instance.
        mUserDeregistrationObserver.register(mCardinalTerminator::initiateCardinalTermination);
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

    private void setApplicationContext() {
        sApplicationContext = this;
    }

    public static Context getContext() {
        return sApplicationContext;
    }

    @Override
    public void onLowMemory() {
        LOGGER.i("onLowMemory!");
        mMetricHelper.getCurrentTransaction().onLowMemory();
        if (mMemoryLogger != null) {
            mMemoryLogger.onLowMemory();
        }
        super.onLowMemory();
    }

    /**
     * Every trim level is reported to metrics and the memory logger. At TRIM_MEMORY_UI_HIDDEN (20)
     * or above, a locked tablet returns early and a device where isFireTvFamily holds has all
     * activities stopped. Example: level 20 on such a device stops activities, then
     * super.onTrimMemory runs.
     */
    @Override
    public void onTrimMemory(int level) {
        // Determine which lifecycle or system event was raised.
        LOGGER.i("onTrimMemory. Reason: " + level);
        if (mMetricHelper != null) {
            mMetricHelper.getCurrentTransaction().onTrimMemory(level);
        }
        if (mMemoryLogger != null) {
            mMemoryLogger.onTrim(level);
        }
        // If we are in an UI hidden state, that means the app has gone to the
        // background and we should release any UI-related resources here.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Returning here also skips super.onTrimMemory below.
            if (mDeviceUtils != null && mDeviceUtils.isLockedTabletDevice()) {
                // Nothing is stopped in locked mode
                return;
            }
            if (mDeviceUtils != null && mDeviceUtils.isFireTvFamily()) {
                // Device is FireTV
                // Finish all currently active activities
                mCardinalTerminator.stopAllActivities();
            }
        }
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The attached context is whatever Helpers.getMultimodalUIModeContextIfNecessary returns
        // for base, so the application's configuration comes from that context.
        super.attachBaseContext(Helpers.getMultimodalUIModeContextIfNecessary(base));
    }

    private void setDefaultUncaughtExceptionHandler() {
        LOGGER.i("Setting uncaught exception handler");
        // Get a reference to the default uncaughtExceptionHandler for the system
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Logs the crash and tears down the UAMP service. It records which thread crashed and the
        // exception's simple class name, then delegates to the saved default so normal crash
        // handling still runs.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                LOGGER.e("Application is crashing", ex);
                // Tear down the UAMP service
                mUampMessenger.tearDownUAMP();

                // Example: a throw on the main looper's thread records "main", while one on any
                // other thread records "background".
                String threadName = (Looper.getMainLooper().getThread() == thread) ? MAIN_THREAD : BACKGROUND_THREAD;
                String exceptionName = ex.getClass().getSimpleName();
                if (mMetricHelper != null) {
                    mMetricHelper.getCurrentTransaction().onUncaughtExceptionOccurrence(threadName, exceptionName);
                }

                /* Hand over to the system default handler */
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

}
