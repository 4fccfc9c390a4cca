package com.amazon.cardinal.timeout;

import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.util.Constants;
import com.amazon.cardinal.util.Timeout;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.security.InvalidParameterException;

/**
 * Controls the Timeout Manager client.
 *
 * Obtain a builder with {@link #builder()} and build an instance with a tear down function. Call
 * {@link #activateTimeout(int, boolean)} to set the timeout and {@link #resetTimeout()} to reset
 * it. When the timeout client requests a dismissal, the tear down function is posted to the main
 * thread and the timeout client is destroyed. When it requests a resume, the on resume function is
 * run, which defaults to resetting the timeout.
 */
public class TimeoutManagerController implements Dismissible.DismissibleCallback {
  private static final NiceLogger LOGGER = Logger.forClass(TimeoutManagerController.class);
  /**
   * Single builder returned by every call to builder(). Functions set on it apply to the next
   * build only and are cleared when build is called.
   */
  private static final Builder TIMEOUT_MANGER_CONTROLLER_BUILDER = new Builder();

  private Runnable mOnResumeFunction;
  private Runnable mTearDownFunction;
  private Handler mHandler;
  /**
   * Created lazily by checkTimeoutClientNonNull and set back to null after a dismissal. A later
   * activate or reset then creates a new client.
   */
  private TimeoutManagerClient mTimeoutManagerClient;

  private TimeoutManagerController() {}

  /**
   * Builds a TimeoutManagerController whose mOnResumeFunction is not specified
   * (defaults to resetting timeout)
   *
   * @param tearDownFunction is a runnable that will be run when when timeout gets destroyed,
   *     will be called on main thread
   */
  private TimeoutManagerController(final Runnable tearDownFunction) {
    mTearDownFunction = tearDownFunction;
    // With no explicit resume function, a resume request just resets the timeout.
    mOnResumeFunction = this::resetTimeout;
    // Tear down is posted to this main-thread handler, so it runs on the main thread whichever
    // thread delivers the dismissal.
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Builds a TimeoutManagerController, specifying both a mOnResumeFunction and a
   * mTearDownFunction
   *
   * @param tearDownFunction is a runnable that will be run when when timeout gets destroyed,
   *     will be called on main thread
   * @param onResumeFunction is a runnable that will be run when when timeout gets restarted,
   *     used to reset the timeout
   */
  private TimeoutManagerController(
      final Runnable tearDownFunction, final Runnable onResumeFunction) {
    mTearDownFunction = tearDownFunction;
    mOnResumeFunction = onResumeFunction;
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Builds a TimeoutManagerController with the timeout client being given at the same time.
   *
   * @param tearDownFunction is a runnable posted to the handler when a dismissal is requested
   * @param onResumeFunction is a runnable that will be run when when timeout gets restarted,
   *     used to reset the timeout
   * @param timeoutManagerClient timeout client used to control timeout
   * @param handler Handler to run the runnable on.
   */
  TimeoutManagerController(
      final Runnable tearDownFunction,
      final Runnable onResumeFunction,
      final TimeoutManagerClient timeoutManagerClient,
      final Handler handler) {
    // Package-private constructor that takes the client and handler directly instead of creating
    // them internally.
    mTearDownFunction = tearDownFunction;
    mOnResumeFunction = onResumeFunction;
    mTimeoutManagerClient = timeoutManagerClient;
    mHandler = handler;
  }

  /**
   * Sets a timeout duration and a boolean to indicate whether should go back to previous page or
   * dismiss completely. The timeout client is created first if it does not exist yet.
   *
   * @param timeoutSeconds Timeout duration in seconds
   * @param shouldPopBackStack Boolean to indicate whether the react native activity should pop back
   *     to previous page or dismiss itself completely
   */
  public void activateTimeout(final int timeoutSeconds, final boolean shouldPopBackStack) {
    LOGGER.i(
        "Set timeout of "
            + timeoutSeconds
            + " and go back to previous"
            + "activity: "
            + shouldPopBackStack);
    // Must come before setTimeout, which needs a client. This creates one with the default policy
    // if none exists.
    checkTimeoutClientNonNull();
    // Only the second argument depends on shouldPopBackStack. The same duration is passed either
    // way.
    final TimeoutPolicy timeoutPolicy =
        shouldPopBackStack
            ? new TimeoutPolicy(timeoutSeconds, 4)
            : new TimeoutPolicy(timeoutSeconds, 1);
    mTimeoutManagerClient.setTimeout(timeoutPolicy);
  }

  /**
   * Asks the timeout client to refresh its stack status. Ignored if the timeout client is not
   * initialized.
   */
  public void refreshStackStatus() {
    // Unlike activateTimeout and resetTimeout, this creates no client, so calls before the first
    // activation or after a dismissal only log.
    if (mTimeoutManagerClient != null) {
      LOGGER.i("RefreshStackStatus");
      mTimeoutManagerClient.refreshStackStatus();
    } else {
      LOGGER.i("RefreshStackStatus is ignored as client is not initialized");
    }
  }

  /**
   * Causes the timeout to occur immediately
   *
   * @param shouldPopBackStack Boolean to indicate whether the react native activity should pop
   *   back to previous page or dismiss itself completely
   */
  public void timeoutImmediately(final boolean shouldPopBackStack) {
    LOGGER.i("Timing out immediately");
    // activateTimeout also ensures the client exists, so the timeout() call below has a client to
    // call.
    activateTimeout(Timeout.SHORTEST_TIMEOUT_SECONDS.getValue(), shouldPopBackStack);
    mTimeoutManagerClient.timeout();
  }

  /** Disables the timeout permanently, so it will never occur. */
  public void disableTimeout() {
    LOGGER.i("Disable timeout");
    // Always passes false for shouldPopBackStack.
    activateTimeout(Timeout.NEVER_TIMEOUT.getValue(), false);
  }

  /** Resets the timeout, creating the timeout client first if it does not exist yet. */
  public void resetTimeout() {
    LOGGER.i("Reset timeout");
    checkTimeoutClientNonNull();
    mTimeoutManagerClient.reset(TimeoutResetReason.GENERAL);
  }

  /** Destroy timeout client */
  private synchronized void destroyTimeoutClient() {
    if (mTimeoutManagerClient != null) {
      mTimeoutManagerClient.onDestroy();
      // Clearing the field makes the next activate or reset build a fresh client instead of
      // reusing the destroyed one.
      mTimeoutManagerClient = null;
    }
  }

  /**
   * Check if the timeout client is null, if so, create a timeout client with the default policy
   * for the timeout service
   */
  private synchronized void checkTimeoutClientNonNull() {
    // This controller is the client's callback, so the client's resume and dismiss requests arrive
    // in onResumeRequest and onDismissRequest.
    if (mTimeoutManagerClient == null) {
      mTimeoutManagerClient =
          new TimeoutManagerClient(
              CardinalApplication.getContext(),
              this,
              TimeoutPolicy.DEFAULT,
              Constants.TIMEOUT_SERVICE_NAME
      );
    }
  }

  /**
   * Executed when the timeout client requests a resume. Runs the on resume function.
   *
   * @param uuid uuid given with the resume request
   */
  @Override
  public void onResumeRequest(final ParcelUuid uuid) {
    LOGGER.d("onResumeRequest invoked. Running on resume function...");
    // Runs on the calling thread, unlike the tear down function, which is posted.
    mOnResumeFunction.run();
  }

  /**
   * Executed when the timeout client requests a dismissal.
   *
   * @param uuid uuid given with the dismiss request
   */
  @Override
  public void onDismissRequest(final ParcelUuid uuid) {
    // Tear down is queued, not run here. When this is called on the main thread, the client below
    // is destroyed before tear down runs.
    LOGGER.d("onDismissRequest() invoked. Running tear down function...");
    // Post the tear down function on the handler's thread.
    mHandler.post(mTearDownFunction);

    // Destroy the timeout client
    destroyTimeoutClient();
  }

  /**
   * Getter for the builder, the entry point for creating a new
   * TimeoutManagerController.
   *
   * @return the shared builder for a TimeoutManagerController.
   */
  public static final Builder builder() {
    // Returns the same shared instance on every call.
    return TIMEOUT_MANGER_CONTROLLER_BUILDER;
  }

  /** Builder logic for creating a TimeoutManagerController. */
  public static class Builder {

    private Runnable mTearDownFunction;
    private Runnable mOnResumeFunction;

    /**
     * Required in order to build. The runnable to be run when the timeout is dismissed.
     *
     * @param tearDownFunction is a runnable that will be run when when timeout gets destroyed,
     *     will be called on main thread
     * @return the Builder object
     */
    public Builder setTearDownFunction(final Runnable tearDownFunction) {
      mTearDownFunction = tearDownFunction;
      return this;
    }

    /**
     * Optional. The runnable to run when the timeout gets restarted, used to reset
     * the timeout.
     *
     * @param onResumeFunction is a runnable that will be run when when timeout
     *                         gets restarted, used to reset the timeout
     * @return the Builder object
     */
    public Builder setOnResumeFunction(final Runnable onResumeFunction) {
      mOnResumeFunction = onResumeFunction;
      return this;
    }

    /**
     * Builds a TimeoutManagerController.
     *
     * @return a TimeoutManagerController.
     */
    public TimeoutManagerController build() {
      // Tear down is required. The resume function is optional and falls back to resetTimeout.
      final Runnable tearDownFunction = mTearDownFunction;
      final Runnable onResumeFunction = mOnResumeFunction;
      mTearDownFunction = null;
      mOnResumeFunction = null;
      if (tearDownFunction == null) {
        throw new InvalidParameterException("Teardown function cannot be null");
      }
      if (onResumeFunction == null) {
        return new TimeoutManagerController(tearDownFunction);
      }
      return new TimeoutManagerController(tearDownFunction, onResumeFunction);
    }
  }
}
