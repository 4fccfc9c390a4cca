package com.amazon.alexa.timeoutclient;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.dismissible.GenericDismissible;
import com.amazon.alexa.timeoutclient.servicemanagers.ECServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.ServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.TimeoutServiceConnectionManager;
import com.amazon.alexa.timeoutclient.serviceresolver.PermissionBasedServiceResolver;
import com.amazon.alexa.timeoutclient.utils.ClientLifecycleObserver;
import com.amazon.alexa.timeoutclient.utils.HomeTaskValidator;
import com.amazon.alexa.timeoutclient.utils.SystemClockWrapper;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Each activity that wishes to have a timeout should instantiate a client and implementing the dismissible callback
 * interface.
 */
public class TimeoutManagerClient implements ServiceConnection {
  private static final String TAG = "TimeoutManagerClient";
  /**
   * A reset repeating the previous reason within this window is dropped. See ignoreReset.
   */
  private static final long MINIMUM_RESET_LENGTH_MS = TimeUnit.SECONDS.toMillis(1);
  // Delay for rebinding if a timeout service fails to bind.
  static final long RETRY_BIND_DELAY_MS = TimeUnit.SECONDS.toMillis(10);
  // Policy flag for a client registering as ambient home.
  private static final int FLAG_AMBIENT_HOME = 8;

  // The in-package or custom timeout service to be bound.
  private final ComponentName mTimeoutServiceComponent;
  // Last fallback timeout service component.
  private static final ComponentName ECS_SERVICE_COMPONENT =
      new ComponentName("com.amazon.knight.ecs", "com.amazon.knight.ecs.ECService");

  private TimeoutPolicy mCurrentPolicy;
  private TimeoutResetReason mLastResetReason;

  private WeakReference<Context> mContext;
  private Handler mHandler; // Scheduler for rebinding to timeout services if necessary.
  private long mLastResetTimeMs;
  private boolean mBoundSuccessfully;
  private int mRetryBindAttempts; // The current number of attempts to bind to a timeout service.
  private Dismissible mDismissible; // Object containing dismiss callback to finish any listening activities.
  private ServiceConnectionManager mServiceManager; // Handles all communication with the bound service.
  private SystemClockWrapper mSystemClockWrapper;
  private PermissionBasedServiceResolver mServiceResolver; // Module that finds the TimeoutService during bind requests.
  private RebindTimer mRebindTimer; // Object that holds the most recent rebind request.
  private ClientLifecycleObserver mLifecycleObserver; // The currently registered lifecycle observer, if any.
  private Application mObserverApplication; // The application the observer is registered on.

  /**
   * Binding starts at the end of the constructor, so the policy, component and resolver must all
   * be set before bindService runs. The context is held weakly.
   */
  private TimeoutManagerClient(Context context, TimeoutPolicy timeoutPolicy,
      String sphynxRecognizerPackage, Dismissible dismissible) {
    mBoundSuccessfully = false;
    mLastResetTimeMs = 0;
    mRetryBindAttempts = 0;
    mRebindTimer = new RebindTimer();

    mContext = new WeakReference<>(context);
    // setCurrentPolicy reads mContext, so mContext must be assigned first.
    setCurrentPolicy(timeoutPolicy);

    String timeoutServicePackageName;
    // A null or empty package falls back to the caller's own package, so the TimeoutService class
    // is looked up inside the calling app.
    if (sphynxRecognizerPackage == null || "".equals(sphynxRecognizerPackage)) {
      timeoutServicePackageName = context.getPackageName();
    } else {
      timeoutServicePackageName = sphynxRecognizerPackage;
    }
    mTimeoutServiceComponent =
        new ComponentName(timeoutServicePackageName, "com.amazon.alexa.timeoutmanager.TimeoutService");
    mDismissible = dismissible;
    mSystemClockWrapper = new SystemClockWrapper();
    // Handler() attaches to the current thread's Looper. Rebind attempts run on the thread that
    // built this client, and that thread must have a Looper.
    mHandler = new Handler();

    mServiceResolver = new PermissionBasedServiceResolver("amazon.alexa.timeout.TIMEOUT_SERVICE", mContext,
        mTimeoutServiceComponent);

    // Bind to the timeout service after setting up any timeout specific variables.
    bindService();
  }

  public TimeoutManagerClient(Context context, Dismissible.DismissibleCallback dismissible, TimeoutPolicy policy,
                              String ambientPackageName) {
    this(context, policy, ambientPackageName, new GenericDismissible(dismissible));
  }

  public void setTimeout(TimeoutPolicy newPolicy) {
    Log.i(TAG, "setTimeout " + newPolicy);
    setCurrentPolicy(newPolicy);

    if (mServiceManager == null) {
      // If a manager isn't bound already, it receives the current policy once the service connects.
      return;
    }

    mServiceManager.setTimeout(mCurrentPolicy);
  }

  /**
   * With no manager, a zero policy is stored instead. A manager created on a later connection is
   * built from mCurrentPolicy.
   */
  public void timeout() {
    if (mServiceManager == null) {
      // If there's no service manager available, the listener is not active, and should therefore be dismissed.
      mCurrentPolicy = new TimeoutPolicy(0, 0);
    } else {
      mServiceManager.timeout();
    }
  }


  public void refreshStackStatus() {
    if (mServiceManager == null) {
      return;
    }
    mServiceManager.refreshStackStatus();
  }

  /**
   * Shares a lock with bindService and RebindTimer.
   */
  public synchronized void reset(TimeoutResetReason reason) {
    if (mServiceManager == null) {
      return;
    }

    long nowMs = mSystemClockWrapper.elapsedRealtime();
    if (ignoreReset(reason, nowMs)) {
      return;
    }

    mLastResetTimeMs = nowMs;
    mLastResetReason = reason;
    mServiceManager.reset(reason, mContext.get());
  }

  /**
   * Only a repeat of the same reason inside 1000 ms is ignored; a different reason always passes.
   * Ignored resets do not move mLastResetTimeMs. Example: reason A accepted at 5000, A at 5800 is
   * ignored, and A at 6000 is accepted because 1000 is not below 1000.
   */
  boolean ignoreReset(TimeoutResetReason reason, long nowMs) {
    if (mLastResetReason == null) {
      return false;
    }
    return mLastResetReason == reason && (nowMs - mLastResetTimeMs) < MINIMUM_RESET_LENGTH_MS;
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder binder) {
    Log.i(TAG, "onServiceConnected()");

    // On reconnection the existing manager is kept and rebound to the new binder, whatever
    // component connected.
    if (mServiceManager != null) {
      bindServiceToServiceManager(binder);
      return;
    }

    // These service connection blocks are not mutually exclusive.
    if (ECS_SERVICE_COMPONENT.equals(componentName)) {
      Log.d(TAG, "Connected to ECService");
      mServiceManager = new ECServiceConnectionManager(mCurrentPolicy);
    }
    // The class-name test accepts a TimeoutService from any package. This check runs after the ECS
    // check, so a component matching both ends up with a TimeoutServiceConnectionManager.
    if (mTimeoutServiceComponent.equals(componentName)
        || PermissionBasedServiceResolver.TIMEOUT_SERVICE_APP_COMPONENT.equals(componentName)
        || mTimeoutServiceComponent.getClassName().equals(componentName.getClassName())) {
      Log.d(TAG, "Connected to TimeoutService");
      mServiceManager = new TimeoutServiceConnectionManager(mDismissible, mCurrentPolicy);
    }

    // If neither branch matched, the manager stays null; the call only logs, and the client is not
    // marked bound.
    bindServiceToServiceManager(binder);
  }

  private void bindServiceToServiceManager(IBinder binder) {
    if (mServiceManager == null) {
      Log.wtf(TAG, "The service manager is null and cannot be bound.");
      return;
    }

    mServiceManager.bindToService(binder);

    mBoundSuccessfully = true;
    // Clearing the counter gives a later disconnect the full set of retries again.
    mRetryBindAttempts = 0;

    // An active service manager is a good thing; cancel previous rebind requests.
    mHandler.removeCallbacks(mRebindTimer);
    registerLifecycleObserver(mContext.get());
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    Log.i(TAG, "onServiceDisconnected()");

    // Service has died. We will try to rebind.
    if (mServiceManager != null) {
      mServiceManager.unbindService();
    }
    // Rebinds only after at least one successful bind. onDestroy clears the flag, so a destroyed
    // client never rebinds.
    if (mBoundSuccessfully) {
      // Try to re-bind
      bindService();
    }
  }

  /**
   * The manager is dropped first so that later public calls return early. The unbind happens only
   * if a connection was made, and any pending rebind is cancelled last.
   */
  public void onDestroy() {
    Log.i(TAG, "onDestroy()");
    unregisterLifecycleObserver();

    if (mServiceManager != null) {
      mServiceManager.onDestroy();
      mServiceManager = null;
    }
    if (mBoundSuccessfully) {
      mBoundSuccessfully = false;
      // Unbind the service.
      Context context = mContext.get();
      if (context != null) {
        context.unbindService(this);
        mContext = null;
      }
    }

    mHandler.removeCallbacks(mRebindTimer);
  }

  /**
   * Tries, in order: the permission resolver, the in-package or custom TimeoutService, the timeout
   * app, then ECService. Each later step runs only if every earlier one failed and PackageManager
   * resolves its intent.
   */
  synchronized boolean bindService() {
    Log.i(TAG, "Bind to timeout services");

    final Context context = mContext.get();
    if (context == null) {
      Log.wtf(TAG, "Null context, not able to attempt binding.");
      return false;
    }

    boolean connected;

    connected = mServiceResolver.connect(mServiceResolver.scanAndResolveTimeoutService(), this) != null;

    Intent timeoutServiceIntent = new Intent().setComponent(mTimeoutServiceComponent);
    if (!connected && serviceExists(timeoutServiceIntent, context)) {
      Log.d(TAG, "Unable to find TimeoutService through Permission Resolver. Falling back to default flow");
      // Try to bind to the in-package or custom timeout service.
      Log.d(TAG, "Trying to bind to in-package / custom TimeoutService.");
      connected = context.bindService(timeoutServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    // setComponent changes and returns the same Intent. timeoutServiceIntent, appIntent and
    // ecServiceIntent are therefore one object, retargeted at each step.
    Intent appIntent = timeoutServiceIntent.setComponent(PermissionBasedServiceResolver.TIMEOUT_SERVICE_APP_COMPONENT);
    if (!connected && serviceExists(appIntent, context)) {
      // The previous bind attempt failed.
      Log.d(TAG, "Previous bind attempt failed, trying Timeout Application.");
      connected = context.bindService(appIntent, this, Context.BIND_AUTO_CREATE);
    }

    Intent ecServiceIntent = appIntent.setComponent(ECS_SERVICE_COMPONENT);
    if (!connected && serviceExists(ecServiceIntent, context)) {
      Log.d(TAG, "Previous bind attempt failed, trying ECService");
      connected = context.bindService(ecServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    // All bind attempts have failed, schedule a rebind.
    if (!connected) {
      // The counter only grows when a retry was scheduled, giving at most 3 retries spaced 10
      // seconds apart.
      if (handleRebindRequest(mRetryBindAttempts)) {
        Log.w(TAG, "bindService() Failed to bind to a timeout service, retrying.");
        mRetryBindAttempts++;
      } else {
        Log.e(TAG, "bindService() Failed to bind multiple times, abandoning efforts.");
      }
    }

    return connected;
  }

  private static boolean serviceExists(Intent intent, Context context) {
    // True when at least one installed service matches the intent.
    return context.getPackageManager().queryIntentServices(intent, 0).size() > 0;
  }

  /**
   * Attempts to schedule rebinding to a timeout service, if the manager could not be bound to in the first attempt.
   * @return Whether or not the rebind was scheduled. If the service has failed to bind already too many times,
   * returns false without scheduling the binding.
   */
  boolean handleRebindRequest(int attemptsAlreadyScheduled) {
    // These should be set in the constructor.
    if (mHandler == null) {
      return false;
    }
    // Don't keep trying indefinitely to bind.
    if (attemptsAlreadyScheduled >= 3) {
      return false;
    }

    // There is already a pending request, attempt to remove it.
    mHandler.removeCallbacks(mRebindTimer);
    mHandler.postDelayed(mRebindTimer, RETRY_BIND_DELAY_MS);
    return true;
  }

  /**
   * Only a TimeoutServiceConnectionManager gets an observer, and the context must be an Activity
   * for it to be registered.
   */
  public void registerLifecycleObserver(final Context context) {
    if (!(mServiceManager instanceof  TimeoutServiceConnectionManager)) {
      return;
    }
    ClientLifecycleObserver observer = new ClientLifecycleObserver((TimeoutServiceConnectionManager) mServiceManager);
    Activity activity;
    try {
      // Casting null does not throw, so null is caught by the check below instead.
      activity = (Activity) context;
    } catch (ClassCastException e) {
      Log.e(TAG, "Failed to get activity from context", e);
      return;
    }
    if (activity == null) {
      Log.e(TAG, "Cannot get client app from null activity.");
      return;
    }
    Application application = activity.getApplication();
    if (application == null) {
      Log.e(TAG, "Cannot register lifecycle callbacks on a null application.");
      return;
    }
    unregisterLifecycleObserver();
    application.registerActivityLifecycleCallbacks(observer);
    mLifecycleObserver = observer;
    mObserverApplication = application;
  }

  private void unregisterLifecycleObserver() {
    if (mLifecycleObserver != null && mObserverApplication != null) {
      mObserverApplication.unregisterActivityLifecycleCallbacks(mLifecycleObserver);
    }
    mLifecycleObserver = null;
    mObserverApplication = null;
  }

  void setCurrentPolicy(TimeoutPolicy timeoutPolicy) {
    if (timeoutPolicy == null) {
      Log.i(TAG, "Timeout policies can't be set to null, setting policy to default.");
      mCurrentPolicy = TimeoutPolicy.DEFAULT;
    } else {
      // A non-home caller using the ambient-home flag only triggers a warning; the policy is still
      // applied.
      if (timeoutPolicy.isFlag(FLAG_AMBIENT_HOME) && !HomeTaskValidator.isThisHome(mContext.get())) {
        Log.w(TAG, "Non-launcher process attempted to register as ambient home, this is expected on MMSDK devices only");
      }
      Log.d(TAG, "Setting timeout policy to " + timeoutPolicy);
      mCurrentPolicy = timeoutPolicy;
    }
  }

  // A runnable that reattempts binding to a timeout service.
  class RebindTimer implements Runnable {
    @Override
    public void run() {
      // bindService is synchronized on this same object, and the lock is reentrant.
      synchronized (TimeoutManagerClient.this) {
        Log.i(TAG, "Reattempting to bind to a timeout service.");
        bindService();
      }
    }
  }
}
