/*
 * Base JobIntentService that apps subclass to supply an IEndpointStateReporter; it serves two
 * kinds of work intents. A fetch intent asks the reporter for its current states and pushes each
 * one to the endpoint state client as an internal client update. A directive intent, recognised by
 * its action prefix, is handed to the reporter with a callback that sends the acknowledged state
 * back and releases a latch, and the worker waits up to CLIENT_ACKNOWLEDGMENT_TIMEOUT_IN_SECONDS
 * for it. The client is created in onCreate and torn down in onDestroy.
 */
package amazon.speech.simclient.endpointstate.v3;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.UpdateType;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;
import amazon.speech.simclient.endpointstate.util.log.ELog;
import amazon.speech.simclient.endpointstate.util.log.LogTag;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateChangedCallback;
import amazon.speech.simclient.endpointstate.v3.utils.EndpointStateTypeExtractor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class EndpointStateClientHandlerService extends JobIntentService {
    /**
     * After this wait, onHandleWork returns whether or not the acknowledgement arrived.
     */
    public static final long CLIENT_ACKNOWLEDGMENT_TIMEOUT_IN_SECONDS = 10;
    private final static String DIRECTIVE_ACTION_PREFIX = "com.amazon.speech.";
    private static final String TAG = LogTag.forClass(EndpointStateClientHandlerService.class);
    /**
     * Job id used by the three-argument enqueueWork.
     */
    private static final Integer JOB_ID = 9999;
    private EndpointStateClient mEndpointStateClient;

    /**
     * onCreate assigns a fresh client, so a client passed here is replaced once the service is
     * created.
     */
    public EndpointStateClientHandlerService(EndpointStateClient endpointStateClient){
        super();
        this.mEndpointStateClient = endpointStateClient;
    }

    public EndpointStateClientHandlerService(){
        this(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEndpointStateClient = new EndpointStateClient(getApplicationContext());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final IEndpointStateReporter endpointStateReporter = getEndpointStateReporter();
        if (endpointStateReporter == null) {
            // Without a reporter there is nothing to handle.
            return;
        }
        String action = intent.getAction();
        ELog.i(TAG, "Received intent with action " + action);
        if (action == null) {
            return;
        }

        if ("amazon.speech.simclient.endpointstate.FETCH_STATE_IDENTIFIERS".equals(action)) {
            // The extra may be absent, in which case null is passed to the reporter.
            List<EndpointStateIdentifier> namesAndNamespaces =
                    intent.getParcelableArrayListExtra("fetch_states_identifiers");

            final Map<EndpointStateIdentifier, EndpointStatePayload> stateValues =
                    endpointStateReporter.fetchCurrentStates(namesAndNamespaces);
            sendStateValues(getApplicationContext(), stateValues);

        } else if(action.startsWith(DIRECTIVE_ACTION_PREFIX)){
            Directive directive = DirectiveIntent.fromIntent(intent);
            final EndpointStateType endpointStateType = new EndpointStateTypeExtractor(
                    getApplicationContext()).getEndpointStateType(directive, getPackageName());

            // One count, so the first acknowledgement releases the wait.
            CountDownLatch isDirectiveCallbackReceivedLatch = new CountDownLatch(1);
            final EndpointStateChangedCallback callback = createCallback(endpointStateType, isDirectiveCallbackReceivedLatch);
            endpointStateReporter.changeEndpointState(directive, callback);

            try {
                // The boolean result is ignored, so a timeout simply ends this work item.
                isDirectiveCallbackReceivedLatch.await(CLIENT_ACKNOWLEDGMENT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ELog.w(TAG, "Client didn't respond for the acknowledgement callback");
            }
        } else {
            ELog.w(TAG, "Invalid intent Action " + action);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mEndpointStateClient != null) {
            ELog.i(TAG,"Tearing down EndpointState Client connection");
            mEndpointStateClient.teardown();
        }
        // Cleared after teardown, so a late acknowledgement takes the error branch in
        // createCallback instead of using the torn-down client.
        mEndpointStateClient = null;
    }

    private void sendStateValues(Context context, Map<EndpointStateIdentifier, EndpointStatePayload> stateValues) {
        // A null map and an empty map both send nothing.
        if( stateValues == null || stateValues.size() == 0) {
            ELog.w(TAG,"cannot report status to the service. Client's current states are empty");
            return;
        }
        EndpointStateIdentifier endpointStateIdentifier;
        EndpointStatePayload endpointStatePayload;
        for (Map.Entry<EndpointStateIdentifier, EndpointStatePayload> curEntry:
                stateValues.entrySet()) {
            endpointStateIdentifier = curEntry.getKey();
            String packageName = context.getApplicationContext().getPackageName();
            // The type is resolved per identifier, so entries in one batch can go out with
            // different state types.
            EndpointStateType stateType = new EndpointStateTypeExtractor(
                    getApplicationContext()).getEndpointStateType(endpointStateIdentifier, packageName);
            endpointStatePayload = curEntry.getValue();
            EndpointState endpointState = new EndpointState(endpointStateIdentifier, endpointStatePayload);
            // No callback is given, so the service's result for each update is dropped.
            mEndpointStateClient.addOrUpdateEndpointState(endpointState,
                    UpdateType.INTERNAL_CLIENT_UPDATE,
                    stateType,  null);
        }
    }

    public abstract IEndpointStateReporter getEndpointStateReporter();

    private EndpointStateChangedCallback  createCallback(EndpointStateType endpointStateType,
                                                         CountDownLatch isDirectiveCallbackReceivedLatch) {
        return new EndpointStateChangedCallback() {
            @Override
            public void onStateUpdatedResult(EndpointState endpointState) {
                ELog.i(TAG,"Acknowledgement Received from the Client Application, Sending the acknowledgement to Server");
                if (mEndpointStateClient != null) {
                    mEndpointStateClient.addOrUpdateEndpointState(endpointState, UpdateType.DIRECTIVE_ACKNOWLEDGE,
                            endpointStateType, null);
                    // Counted down only after the acknowledgement is sent. With no client, the
                    // latch stays up and the worker waits the full timeout.
                    isDirectiveCallbackReceivedLatch.countDown();
                } else {
                    ELog.e(TAG,"Endpoint state client is unbound already; Cannot send acknowledgement");
                }
            }
        };
    }

    public static void enqueueWork(Context context, Intent work, ComponentName componentName) {
        JobIntentService.enqueueWork(context, componentName, JOB_ID.intValue(), work);
    }

    public static void enqueueWork(Context context, Intent work, ComponentName componentName,
                                   Integer jobId) {
        // Lets the caller choose the job id instead of JOB_ID.
        JobIntentService.enqueueWork(context, componentName, jobId.intValue(), work);
    }
}
