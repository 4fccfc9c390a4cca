// Stand-in for the device's hint service and its client. It holds no hints until a test (or a run)
// puts some in with putHints; each request is recorded in VoiceServiceStandIn with what the real
// client would send (domain, event type, limit, locale, wakeword, calling package), and answered on
// the main thread with the hints held for its domain and event type (none: an empty response).
package com.amazon.alexa.hint.client;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.hint.client.impressions.PackageInfoRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlexaHintServiceClient {
    public static final String TAG = "AlexaHintServiceClient";

    /**
     * How the service answers a request, on the main thread.
     */
    public interface Callback {
        void onHintResponse(String requestId, HintResponse response);

        void onHintError(String requestId, HintError error);
    }

    private static AlexaHintServiceClient sInstance;
    /**
     * The hints held, by domain + "/" + event type.
     */
    private static final Map<String, List<Hint>> sHints = new HashMap<>();

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AlexaHintServiceClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlexaHintServiceClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlexaHintServiceClient(context);
        }
        return sInstance;
    }

    /**
     * For a test or a run: the service answers requests for this domain and event type with these
     * hints.
     */
    public static void putHints(String domainName, String eventType, Hint... hints) {
        synchronized (sHints) {
            sHints.put(domainName + "/" + eventType, new ArrayList<>(Arrays.asList(hints)));
        }
    }

    /**
     * @return the id the callback's answer carries
     */
    public String getHints(HintRequest request, final Callback callback) {
        final String requestId = UUID.randomUUID().toString();
        final PackageInfoRetriever packageInfo = request.getPackageInfoRetriever();
        if (request.getClientPackageName() == null) {
            request.setClientPackageName(packageInfo.getPackageName(mContext));
        }
        if (request.getClientPackageVersion() == null) {
            request.setClientPackageVersion(packageInfo.getPackageVersion(mContext));
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.HINTS_REQUESTED,
                "requestId", requestId,
                "domain", request.getDomainName(),
                "eventType", request.getEventType(),
                "application", request.getApplication(),
                "limit", request.getLimit(),
                "locale", request.shouldSendLocale() ? request.getLocale() : null,
                "wakeword", request.shouldSendWakeword()
                        ? request.getWakewordRetriever().getWakeword(mContext) : null,
                "countryOfResidence", request.getCountryOfResidence(),
                "package", request.getClientPackageName(),
                "packageVersion", request.getClientPackageVersion());

        final List<Hint> held;
        synchronized (sHints) {
            final List<Hint> hints = sHints.get(request.getDomainName() + "/" + request.getEventType());
            held = hints == null ? new ArrayList<Hint>() : new ArrayList<>(hints);
        }
        final int limit = request.getLimit();
        final List<Hint> answer = limit >= 0 && held.size() > limit ? held.subList(0, limit) : held;
        final HintResponse response = new HintResponse(answer.toArray(new Hint[0]));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onHintResponse(requestId, response);
            }
        });
        return requestId;
    }
}
