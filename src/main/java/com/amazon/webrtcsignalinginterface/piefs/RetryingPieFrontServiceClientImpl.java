/*
 * Wraps the inherited PieFrontServiceClientImp so the connect and request-status calls are sent
 * again after failures that pass a set of exception filters, with a wait between attempts that can
 * grow. Each public call builds its own RetryLogic with filters, a retry limit, backoff settings
 * and an optional input modifier. It then hands the input and the Gson-backed marshaller and
 * unmarshaller to invokeWithRetry. That loop calls the inherited invoke; on a NativeException or
 * CoralException it bumps the retry count and asks shouldRetry. If the answer is yes, it sleeps,
 * lets the modifier change the same input object, and tries again; otherwise it rethrows.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.PieFsCustomerNotAuthorizedException;
import com.amazon.piefrontservice.PieFsDeviceDeregisteredException;
import com.amazon.piefrontservice.PieFsPrivacyModeException;
import com.amazon.piefrontservice.PieFsResourceNotFoundException;
import com.amazon.piefrontservice.VC_ConnectClientInput;
import com.amazon.piefrontservice.VC_ConnectClientOutput;
import com.amazon.piefrontservice.VC_GetRequestStatusInput;
import com.amazon.piefrontservice.VC_GetRequestStatusOutput;
import com.amazon.piefrontservice.api.PieFrontServiceClientImp;
import com.amazon.piefrontservice.transform.VC_ConnectClientActivityUnmarshaller;
import com.amazon.piefrontservice.transform.VC_ConnectClientInputMarshaller;
import com.amazon.piefrontservice.transform.VC_GetRequestStatusActivityUnmarshaller;
import com.amazon.piefrontservice.transform.VC_GetRequestStatusInputMarshaller;
import com.amazon.webrtcdevicemodel.networking.NetworkUtils;
import com.amazon.webrtcdevicemodel.utils.Filter;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RetryingPieFrontServiceClientImpl extends PieFrontServiceClientImp {
    private static final String TAG = LogUtils.getTag(RetryingPieFrontServiceClientImpl.class);

    /**
     * Matches exceptions NetworkUtils classifies as network timeouts; it sits in all three filter
     * lists below.
     */
    private static final Filter<Exception> NETWORK_TIMEOUT_FILTER = new Filter<Exception>() {
        @Override
        public boolean test(Exception exception) {
            return NetworkUtils.isNetworkTimeoutException(exception);
        }
    };

    private static final Filter<Exception> DEVICE_TIMEOUT_FILTER = new Filter<Exception>() {
        @Override
        public boolean test(Exception exception) {
            return NetworkUtils.isDeviceTimeoutException(exception);
        }
    };

    /**
     * Matches only invalid-response-code exceptions whose status is 500 or higher, so 4xx
     * responses never pass this filter.
     */
    private static final Filter<Exception> HTTP_ERROR_FIVE_HUNDRED_OR_ABOVE_FILTER = new Filter<Exception>() {
        @Override
        public boolean test(Exception exception) {
            boolean matches = true;
            // Only invalid response codes of 500 or above match
            matches &= NetworkUtils.isInvalidResponseCodeException(exception);
            // The && skips reading a response code when the exception is not an
            // invalid-response-code exception.
            matches = matches && NetworkUtils.getResponseCodeFromException(exception) >= HttpURLConnection.HTTP_INTERNAL_ERROR;
            return matches;
        }
    };

    /**
     * Matches any CoralException or NativeException except a PieFsResourceNotFoundException.
     */
    private static final Filter<Exception> APP_INSTANCE_FILTER = new Filter<Exception>() {
        @Override
        public boolean test(Exception exception) {
            boolean matches = true;

            // in this case, we are just looking for app instance errors, meaning CoralExceptions
            // and NativeExceptions that aren't resource-not-found errors
            matches &= !(exception instanceof PieFsResourceNotFoundException);
            matches &= (exception instanceof CoralException || exception instanceof NativeException);

            return matches;
        }
    };

    /**
     * Accepts every exception not of the three excluded PieFs types, so a list holding it retries
     * nearly any failure; shouldRetry's own vetoes still run before any filter.
     */
    private static final Filter<Exception> LIVE_VIEW_FILTER = new Filter<Exception>() {
        @Override
        public boolean test(Exception exception) {
            boolean matches = true;

            // Retry anything except privacy mode, not authorized and deregistered errors
            matches &= !(exception instanceof PieFsPrivacyModeException);
            matches &= !(exception instanceof PieFsCustomerNotAuthorizedException);
            matches &= !(exception instanceof PieFsDeviceDeregisteredException);

            return matches;
        }
    };

    /**
     * A filter list passes an exception when any one member matches, so adding a filter can only
     * widen what gets retried.
     */
    private final List<Filter<Exception>> DEVICE_COMMUNICATION_ERROR_FILTERS = Arrays.asList(NETWORK_TIMEOUT_FILTER, DEVICE_TIMEOUT_FILTER, HTTP_ERROR_FIVE_HUNDRED_OR_ABOVE_FILTER);
    private final List<Filter<Exception>> LIVE_VIEW_ERROR_FILTERS = Arrays.asList(NETWORK_TIMEOUT_FILTER, LIVE_VIEW_FILTER);
    private final List<Filter<Exception>> APP_INSTANCE_FILTERS = Arrays.asList(NETWORK_TIMEOUT_FILTER, APP_INSTANCE_FILTER);

    /**
     * Called before each retry with the current retry count. It must change the input object in
     * place, because modifyInputIfNeeded discards its return value and the same object is sent
     * again.
     */
    private interface RetryInputModifier<T extends ClientInput> {
        ClientInput modifyInput(int attempt, T input);
    }

    /**
     * Per-call retry policy and failure counter, configured through chained setters; each request
     * builds a fresh instance, so counts never carry over between calls.
     */
    private static class RetryLogic {
        private List<Filter<Exception>> exceptionFilters;
        private double mBackoffMultiplier;
        private int mRetryCount;
        private int mMaxRetries;
        private long mInitialSleepDelayMs;
        private RetryInputModifier mRetryInputModifier;

        /**
         * Defaults: a multiplier of 1 keeps every wait at 5000 ms, with up to 5 retries; the count
         * starts at 0 because nothing has failed yet.
         */
        public RetryLogic() {
            exceptionFilters = new ArrayList<>();
            mBackoffMultiplier = 1;
            mRetryCount = 0;
            mMaxRetries = 5;
            mInitialSleepDelayMs = 5000;
        }

        /**
         * Copies the entries into the owned list, replacing earlier filters, so the fixed-size
         * Arrays.asList lists are never mutated here.
         */
        public RetryLogic setExceptionFilters(List<Filter<Exception>> filterList) {
            exceptionFilters.clear();
            exceptionFilters.addAll(filterList);
            return this;
        }

        public void incrementCurrentRetry() {
            setCurrentRetry(mRetryCount + 1);
        }

        public RetryLogic setCurrentRetry(int retryCount) {
            this.mRetryCount = retryCount;
            return this;
        }

        public RetryLogic setMaxRetries(int maxRetries) {
            this.mMaxRetries = maxRetries;
            return this;
        }

        public RetryLogic setBackoffMultiplier(double backoffMultiplier) {
            this.mBackoffMultiplier = backoffMultiplier;
            return this;
        }

        public RetryLogic setInitialSleepDelayMs(long initialSleepDelayMs) {
            this.mInitialSleepDelayMs = initialSleepDelayMs;
            return this;
        }

        public RetryLogic setRetryInputModificator(RetryInputModifier modifier) {
            this.mRetryInputModifier = modifier;
            return this;
        }

        public List<Filter<Exception>> getExceptionFilters() {
            return exceptionFilters;
        }

        public int getRetryCount() {
            return mRetryCount;
        }

        public int getMaxRetries() {
            return mMaxRetries;
        }

        public long getCurrentSleepDelayMs() {
            // Delay is initial × multiplier^(count − 1). With 500 ms and 1.2, retries 1, 2 and 3
            // wait 500, 600 and 720 ms; the count is already incremented when this runs, so the
            // first wait is the plain initial delay.
            return Math.round(Math.pow(mBackoffMultiplier, mRetryCount - 1) * mInitialSleepDelayMs);
        }

        // Small helper method so we don't have to make a null check every time
        public ClientInput modifyInputIfNeeded(ClientInput input) {
            if (mRetryInputModifier != null) {
                mRetryInputModifier.modifyInput(mRetryCount, input);
            }

            return input;
        }
    }

    private final Gson mGson;

    public RetryingPieFrontServiceClientImpl(Gson gson) {
        mGson = gson;
    }

    /**
     * Establishes a connection with the specified device
     *
     * @throws NativeException, CoralException
     */
    @Override
    public VC_ConnectClientOutput vC_ConnectClient(VC_ConnectClientInput vC_ConnectClientInput) throws NativeException, CoralException {
        // Stamps each resent connect request with its attempt number; retry count 1 becomes
        // attempt 2, since the first send counts as attempt 1.
        RetryInputModifier retryInputModifier = new RetryInputModifier<VC_ConnectClientInput>() {
            @Override
            public ClientInput modifyInput(int attempt, VC_ConnectClientInput clientInput) {
                clientInput.setAttemptNumber(attempt + 1);
                LogUtils.info(TAG, String.format(Locale.US,
                        "Modifying VC_ConnectClientInput (%s) to say attempt %d with %s as unique ID",
                        LogUtils.scrubDSN(clientInput.getDsn()), clientInput.getAttemptNumber(), clientInput.getAttemptId()));
                return clientInput;
            }
        };
        // Allows up to 3 retries (4 sends in all), waiting 500, 600 and 720 ms. It retries on
        // network timeouts or any error LIVE_VIEW_FILTER does not exclude.
        RetryLogic retryLogic = new RetryLogic()
                .setRetryInputModificator(retryInputModifier)
                .setExceptionFilters(LIVE_VIEW_ERROR_FILTERS)
                .setBackoffMultiplier(1.2)
                .setMaxRetries(3)
                .setInitialSleepDelayMs(500);

        return (VC_ConnectClientOutput)invokeWithRetry(vC_ConnectClientInput, new VC_ConnectClientInputMarshaller(mGson), new VC_ConnectClientActivityUnmarshaller(mGson), null, retryLogic);
    }

    @Override
    public VC_GetRequestStatusOutput vC_GetRequestStatus(VC_GetRequestStatusInput vC_GetRequestStatusInput) throws NativeException, CoralException {
        // Same policy as vC_ConnectClient but with no input modifier, so every retry resends the
        // unchanged input.
        RetryLogic retryLogic = new RetryLogic()
                .setExceptionFilters(LIVE_VIEW_ERROR_FILTERS)
                .setBackoffMultiplier(1.2)
                .setMaxRetries(3)
                .setInitialSleepDelayMs(500);

        return (VC_GetRequestStatusOutput)invokeWithRetry(vC_GetRequestStatusInput, new VC_GetRequestStatusInputMarshaller(mGson), new VC_GetRequestStatusActivityUnmarshaller(mGson), null, retryLogic);
    }

    /**
     * Null exceptions, an unavailable network, authentication or deregistration errors, and a
     * count above the maximum all return false before any filter runs. Otherwise the first
     * matching filter returns true, and an empty or non-matching list returns false.
     */
    private boolean shouldRetry(RetryLogic retryLogic, Exception exception) {
        List<Filter<Exception>> filterList = retryLogic.getExceptionFilters();

        if (exception == null) {
            LogUtils.info(TAG, "Can't decide to retry on null exception. Sending back false.");
            return false;
        }

        // If the network is unusable, we shouldn't retry
        if (!NetworkUtils.isNetworkAvailable()) {
            return false;
        }

        boolean shouldActuallyRetry = true;
        shouldActuallyRetry &= !NetworkUtils.isAuthenticationException(exception);
        shouldActuallyRetry &= !NetworkUtils.isPieFsDeviceDeregisteredException(exception);
        // Uses <= because the count was incremented before this call: with a maximum of 3, counts
        // 1 to 3 retry and the fourth failure stops.
        shouldActuallyRetry &= retryLogic.getRetryCount() <= retryLogic.getMaxRetries();

        if (shouldActuallyRetry) {
            for (Filter<Exception> filter : filterList) {
                // the way this list works is that we want to return true if ANY of the filters evaluate true
                if (filter.test(exception)) {
                    return true;
                }
            }
        }

        // If all of filters fail, we shouldn't retry this.
        return false;
    }

    /**
     * Sends the request until it succeeds or shouldRetry declines, then rethrows the last
     * exception. The same clientInput object is reused across attempts, so changes made by a
     * modifier persist.
     */
    private ClientOutput invokeWithRetry(ClientInput clientInput, Marshaller marshaller, Unmarshaller unmarshaller, ResultHandler resultHandler, RetryLogic retryLogic) throws CoralException, NativeException {
        boolean shouldRetry = true;

        while (true) {
            try {
                ClientOutput output = invoke(clientInput, marshaller, unmarshaller, resultHandler);
                // A null output is never returned to callers; it is turned into a
                // PieFsEmptyResponseException instead.
                if (output == null) {
                    throw new PieFsEmptyResponseException();
                }
                return output;
            } catch (NativeException | CoralException e) {
                // Incremented before shouldRetry and the delay lookup, both of which expect the
                // number of failures so far.
                retryLogic.incrementCurrentRetry();

                shouldRetry = shouldRetry(retryLogic, e);

                // Logs count − 1 as the attempt, so the first failure reads 0/max.
                LogUtils.error(TAG, String.format(Locale.US,
                        "Got error on request attempt (%d/%d): %s, retrying again: %b",
                        retryLogic.getRetryCount() - 1, retryLogic.getMaxRetries(), clientInput, shouldRetry), e);

                if (shouldRetry) {
                    // sleep for retry logic
                    try {
                        LogUtils.debug(TAG, String.format(Locale.US,
                                "Scheduled retry for %s to execute in %d ms", clientInput, retryLogic.getCurrentSleepDelayMs()));
                        Thread.sleep(retryLogic.getCurrentSleepDelayMs());
                    } catch (InterruptedException interruptedException) {
                        LogUtils.info(TAG, " Exception occured for scheduled retry");
                    }
                    // Runs after the wait and before the next pass of the loop, so the next send
                    // carries the updated input.
                    retryLogic.modifyInputIfNeeded(clientInput);
                }

                // Rethrows the latest exception; earlier failures were only logged.
                if (!shouldRetry) {
                    LogUtils.info(TAG, "Reached max retries for " + clientInput);
                    if (e instanceof NativeException) {
                        throw (NativeException) e;
                    } else if (e instanceof CoralException) {
                        throw (CoralException) e;
                    } else {
                        String errorMessage = "Exception from PieFS call was not NativeException or CoralException. Something must be wrong.";
                        LogUtils.error(TAG, errorMessage);
                        throw new CoralException(errorMessage);
                    }
                }
            }
        }
    }
}
