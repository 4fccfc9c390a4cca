/*
 * Binds to the endpoint state service through BaseClient and forwards add, update, remove, single
 * and bulk retrieval requests over the IEndpointStateServer binder interface. Each caller callback
 * is wrapped in a binder stub whose onResult turns the result string into a StateResult and
 * reposts the call to mHandler, so results reach the caller on the handler's thread, which is the
 * main thread by default. A RemoteException from an outgoing call is instead reported at once with
 * INTERNAL_ERROR. The settings-based lookup needs the server version, so it waits in
 * mPendingMethods until the connection callback drains that queue, and the version is cached in
 * mServerVersion after the first successful query.
 */
package amazon.speech.simclient.endpointstate.v3;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.IEndpointStateServer;
import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.UpdateType;
import amazon.speech.simclient.endpointstate.callback.IStateBulkRetrievedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRemovedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRetrivedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;
import amazon.speech.simclient.endpointstate.util.log.LogTag;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateBulkQueryCallback;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateRemovedCallback;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateRetrieveCallback;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateSettingAddedCallback;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateUpdatedCallback;
import amazon.speech.simclient.settings.SettingsClient;
import amazon.speech.simclient.settings.SettingsData;
import amazon.speech.simclient.settings.SettingsStatusCallback;
import amazon.speech.util.Log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class EndpointStateClient extends BaseClient<IEndpointStateServer> {
    private static final String TAG = LogTag.forClass(EndpointStateClient.class);

    /**
     * Used both to bind in the constructor and by isEndpointServiceAvailable, so the availability
     * check looks for the same service the client binds to.
     */
    static final Intent PREFERRED_BIND_INTENT = new Intent("amazon.speech.simclient.endpointstate.BIND.V2");
    private final Context mContext;
    /**
     * Every result delivery and every read or write of mPendingMethods runs in a runnable posted
     * here, so the pending list is only touched on this handler's thread.
     */
    private final HandlerWrapper mHandler;
    /**
     * Null when the settings service was absent at construction; getEndpointStateFromSettings
     * checks for this and reports INTERNAL_ERROR.
     */
    private final SettingsClient mSettingsClient;
    /**
     * -1 means not yet known; any other value is cached and returned without another remote call.
     */
    private int mServerVersion;
    private List<Runnable> mPendingMethods = new ArrayList<Runnable>();

    /**
     * Lets the handler and connection manager be supplied from outside. The connection callback
     * registered below drains the pending queue on each connect.
     */
    EndpointStateClient(Context context, HandlerWrapper handler, ServiceConnectionManager serviceConnectionManager) {
        super(IEndpointStateServer.class, context, PREFERRED_BIND_INTENT,
                "amazon.speech.permission.SEND_DATA_TO_ALEXA", serviceConnectionManager);
        this.mContext = context;
        this.mHandler = handler;
        // Checked once, so a settings service that appears later is not picked up by this
        // instance.
        if(SettingsClient.isSettingsServiceAvailable(context)){
            this.mSettingsClient = new SettingsClient(context);
        } else {
            mSettingsClient = null;
        }

        mServerVersion = -1;

        serviceConnectionManager.addCallback(new ServiceConnectionManager.Callback() {
            @Override
            public void onServiceConnected() {
                Log.d(TAG,"SERVICE CONNECTED");
                // The drain is posted to the same handler that queues deferred calls, so it runs
                // after any queueing runnable that was already posted.
                invokePendingMethodsPostConnection();
            }
        });
    }

    /**
     * Uses the main looper, so every posted result and every deferred call runs on the main
     * thread.
     */
    public EndpointStateClient(Context context) {
        this(context, new HandlerWrapper(new Handler(Looper.getMainLooper())),
                    new AsyncServiceConnectionManager());
    }

    /**
     * @return Returns the EndpointService server version that the client is currently connected to.
     * On unknown exception, -1 will be returned.
     */
    public int getServerVersion() {
        // Only a successful remote call replaces -1. Both failure paths leave it at -1, so the
        // next call tries the service again.
        if(mServerVersion == -1) {
            try {
                Log.d(TAG, "getServerVersion");
                mServerVersion = getService().getServerVersion();
            } catch (RemoteException e) {
                Log.e(TAG, "getServerVersion failed with remote exception " + e);
                mServerVersion = -1;
            } catch (ReturnValueMethodInvocationException e) {
                Log.e(TAG, "getServerVersion failed with ReturnValueMethodInvocationException exception " + e);
                mServerVersion = -1;
            }
            Log.i(TAG, "returning version " + mServerVersion);
        } else {
            Log.d(TAG, "returning cached server version " + mServerVersion);
        }

        return mServerVersion;
    }

    /**
     * Checks with the same intent and permission that the constructor binds with.
     */
    public static Boolean isEndpointServiceAvailable(Context context) {
        return BaseClient.serviceExists(context, EndpointStateClient.PREFERRED_BIND_INTENT,
                "amazon.speech.permission.SEND_DATA_TO_ALEXA");
    }

    public void addOrUpdateEndpointState(EndpointState state, UpdateType updateType,
                                         EndpointStateType stateType, final EndpointStateUpdatedCallback callback) {
        // The identifier is read before the try block, so a null state or identifier throws
        // instead of reaching the callback.
        final String namespace = state.getEndpointStateIdentifier().getNamespace();
        final String name = state.getEndpointStateIdentifier().getName();

        try {
            Log.d(TAG,String.format("AddOrUpdateEndpointState for namespace= %s, name = %s",
                    namespace, name));

            // A null callback is allowed: the stub is still created, and postStateUpdatedResult
            // drops the result.
            IStateUpdatedCallback iStateUpdatedCallback = createIStateUpdatedCallback(callback);
            // Enums cross the binder as their constant names; for example,
            // UpdateType.INTERNAL_CLIENT_UPDATE is sent as the string "INTERNAL_CLIENT_UPDATE".
            getService().updateEndpointState(state, updateType.name(), stateType.name(),
                    iStateUpdatedCallback);
        } catch (RemoteException e) {
            Log.e(TAG, String.format("AddOrUpdateEndpointState failed with remote exception " +
                            "namespace: %s name: %s", namespace, name), e);
            // This failure result is delivered directly on the calling thread, not posted to
            // mHandler like results from the service.
            if (callback != null) {
                callback.onStateUpdatedResult(state, StateResult.INTERNAL_ERROR);
            }
        }
    }

    public void removeEndpointState(EndpointStateIdentifier endpointStateIdentifier,
                                    EndpointStateType stateType, final EndpointStateRemovedCallback callback){
        final String namespace = endpointStateIdentifier.getNamespace();
        final String name = endpointStateIdentifier.getName();

        try{
            Log.d(TAG,String.format("removeState for namespace= %s, name = %s",namespace, name));
            // As with updates, a null callback still gets a stub, and the removal result is then
            // dropped in postStateRemovedResult.
            IStateRemovedCallback iStateRemovedCallback = createIStateRemovedCallback(callback);
            getService().removeEndpointState(endpointStateIdentifier, stateType.name(), iStateRemovedCallback);
        } catch (RemoteException e) {
            Log.e(TAG,String.format("removeEndpointState failed for namespace= %s, name= %s",
                    namespace, name), e);
            if (callback != null){
                callback.onStateRemovedResult(endpointStateIdentifier, StateResult.INTERNAL_ERROR);
            }
        }
    }

    public void addEndpointStateSetting(EndpointState settingsState, EndpointStateType stateType,
                                        final EndpointStateSettingAddedCallback callback) {
        // Rejected before any remote call, so no callback fires for a wrong type.
        if (stateType != EndpointStateType.AVS_SETTINGS){
            throw new IllegalArgumentException("stateType must be AVS_SETTINGS");
        }
        final String namespace = settingsState.getEndpointStateIdentifier().getNamespace();
        final String name = settingsState.getEndpointStateIdentifier().getName();

        try {
            Log.d(TAG,String.format("addEndpointStateSetting for namespace= %s, name = %s",
                    namespace, name));

            IStateSettingAddedCallback iStateSettingAddedCallback =
                    createIStateSettingAddedCallback(callback);

            // The state travels as a Bundle, and the stub rebuilds it with
            // EndpointState.fromBundle before the caller sees it. With a null callback, the
            // service receives a null callback binder.
            getService().addEndpointStateSetting(settingsState.toBundle(),
                    iStateSettingAddedCallback);
        } catch (RemoteException e) {
            Log.e(TAG, String.format("addEndpointStateSetting failed with remote " +
                        "exception namespace: %s name: %s", namespace, name), e);
            if (callback != null) {
                callback.onStateSettingAddedResult(settingsState, StateResult.INTERNAL_ERROR);
            }
        }

    }

    /**
     * Retrieves the state for the given identifier and type from the Endpoint state service.
     * @param endpointStateIdentifier
     * @param endpointStateType
     * @param callback
     */
    public void getEndpointState(EndpointStateIdentifier endpointStateIdentifier,
                                 EndpointStateType endpointStateType,
                                 final EndpointStateRetrieveCallback callback){
        final String namespace = endpointStateIdentifier.getNamespace();
        final String name = endpointStateIdentifier.getName();

        try{
            Log.d(TAG,String.format("getEndpointState for namespace= %s, name= %s",namespace, name));
            IStateRetrivedCallback iStateRetrivedCallback =
                    createIStateRetrievedCallback(callback);
            // The callback is used without a null check both here and in postStateRetrievedResult,
            // so callers must pass one.
            getService().getEndpointState(endpointStateIdentifier, endpointStateType.name(), iStateRetrivedCallback);
        } catch (RemoteException e){
            Log.e(TAG, String.format("getEndointState failed for namespace=%s, name=%s",
                    namespace, name), e);
            callback.onStateRetrievedResult(endpointStateIdentifier, null,
                    StateResult.INTERNAL_ERROR);
        }

    }

    /**
     * The connected check runs on the handler thread when the runnable executes, not at call time.
     * A connection made in between therefore lets the call run immediately instead of waiting in
     * the list.
     */
    private void addMethodForPostConnectionExecution(final Runnable methodCall){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isRealServiceConnected()){
                    Log.i(TAG, "Service Connected already. Executing Immediately.. " + methodCall);
                    methodCall.run();
                } else {
                    Log.d(TAG, "Method added.. " + methodCall);
                    mPendingMethods.add(methodCall);
                }
            }
        });
    }

    /**
     * Runs queued calls in the order they were added, then clears the list. Both steps happen in
     * one handler runnable, so no call can be queued between running and clearing.
     */
    private void invokePendingMethodsPostConnection(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Service Connected executing runnables.");
                for (Runnable methodCall : mPendingMethods) {
                    Log.i(TAG, "Method executing.. " + methodCall);
                    methodCall.run();
                }
                mPendingMethods.clear();
            }
        });
    }

    /**
     * Needs the server version, which comes from the bound service, so the lookup body is deferred
     * until the client connects. The body then requires version 3 and a present SettingsClient
     * before it registers a settings callback keyed by the identifier.
     */
    public void getEndpointStateFromSettings(final EndpointStateIdentifier endpointStateIdentifier,
                                             final EndpointStateType endpointStateType,
                                             final EndpointStateRetrieveCallback callback){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // May make the remote version query. On failure it returns -1, which fails the
                // check below with NOT_SUPPORTED.
                int serverVersion = getServerVersion();
                if (serverVersion != 3) {
                    Log.e(TAG, "API is not available on server side.. This is not supported.Required version: 3. Server Version: " + mServerVersion);
                    callback.onStateRetrievedResult(endpointStateIdentifier, null,
                            StateResult.NOT_SUPPORTED);
                    return;
                }

                if (mSettingsClient == null) {
                    Log.e(TAG, "SettingsClient not available, no endpoint state retrieved");
                    callback.onStateRetrievedResult(endpointStateIdentifier, null,
                            StateResult.INTERNAL_ERROR);
                    return;
                }

                final String namespace = endpointStateIdentifier.getNamespace();
                final String name = endpointStateIdentifier.getName();
                // The settings key is the namespace and name joined by a dot; for example,
                // namespace "Speaker" and name "volume" give "Speaker.volume".
                final String clientId = namespace + '.' + name;
                Log.d(TAG, String.format("getEndpointStateFromSettings for namespace= %s, name= %s", namespace, name));

                SettingsStatusCallback settingsStatusCallback = new SettingsStatusCallback() {
                    @Override
                    public void onResult(SettingsData data) {
                        // The settings value is wrapped as the payload string and always reported
                        // as SUCCESS. This result is not posted through mHandler.
                        EndpointStatePayload endpointStatePayload = new EndpointStatePayload(data.asString());
                        callback.onStateRetrievedResult(endpointStateIdentifier, endpointStatePayload,
                                StateResult.SUCCESS);
                    }
                };

                mSettingsClient.registerCallback(clientId, settingsStatusCallback, true);
            }
        };

        // When already connected, the body runs synchronously on the caller's thread, so the
        // version query and any early failure callback happen before this method returns.
        if(!isRealServiceConnected()){
            Log.i(TAG,"Deferring execution... until service connection can be established " + runnable);
            addMethodForPostConnectionExecution(runnable);
        } else {
            runnable.run();
        }

    }

    public void getAllEndpointStates(EndpointStateType endpointStateType,
                                     final EndpointStateBulkQueryCallback callback){
        try {
            Log.d(TAG,"getAllEndpointStates for stateType" + endpointStateType);
            IStateBulkRetrievedCallback iStateBulkRetrievedCallback =
                    createIStateBulkRetrievedCallback(callback);
            getService().getAllEndpointStates(endpointStateType.name(), iStateBulkRetrievedCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "getAllEndpointStates failed for stateType" + endpointStateType, e);
            // The callback is used without a null check here and in postBulkStateRetrieveResult,
            // so callers must pass one.
            callback.onBulkStateQueryRetrievedResult(null,
                    StateResult.INTERNAL_ERROR);
        }

    }

    /**
     * The stub's onResult is invoked by the binder from the service side, off the handler's
     * thread. postBulkStateRetrieveResult moves delivery onto mHandler.
     */
    IStateBulkRetrievedCallback createIStateBulkRetrievedCallback
            (final EndpointStateBulkQueryCallback endpointStateBulkQueryCallback) {
        return new IStateBulkRetrievedCallback.Stub() {
            @Override
            public void onResult(List<EndpointState> endpointStates, String result) {
                StateResult eventResult = StateResult.safeValueOf(result);
                postBulkStateRetrieveResult(endpointStates, eventResult, endpointStateBulkQueryCallback);
            }
        };
    }

    IStateRetrivedCallback createIStateRetrievedCallback(final EndpointStateRetrieveCallback callback) {
        return new IStateRetrivedCallback.Stub() {
            @Override
            public void onResult(EndpointStateIdentifier endpointStateIdentifier,
                                 EndpointStatePayload endpointStatePayload, String result) {
                StateResult eventResult = StateResult.safeValueOf(result);
                postStateRetrievedResult(endpointStateIdentifier, endpointStatePayload, eventResult, callback);
            }
        };
    }

    IStateRemovedCallback createIStateRemovedCallback(final EndpointStateRemovedCallback callback) {
        return new IStateRemovedCallback.Stub() {
            @Override
            public void onResult(EndpointStateIdentifier endpointStateIdentifier, String result) {
                StateResult eventResult = StateResult.safeValueOf(result);
                postStateRemovedResult(endpointStateIdentifier, eventResult, callback);
            }
        };
    }

    IStateUpdatedCallback createIStateUpdatedCallback(final EndpointStateUpdatedCallback callback) {
        return new IStateUpdatedCallback.Stub() {
            @Override
            public void onResult(EndpointState endpointState, String result) {
                StateResult eventResult = StateResult.safeValueOf(result);
                postStateUpdatedResult(endpointState, eventResult, callback);
            }
        };
    }

    /**
     * Unlike the other factories, this one returns null for a null callback, so no stub exists and
     * addEndpointStateSetting hands the service null.
     */
    IStateSettingAddedCallback createIStateSettingAddedCallback(
            final EndpointStateSettingAddedCallback callback) {
        if (callback == null) {
            return null;
        }

        return new IStateSettingAddedCallback.Stub() {
            @Override
            public void onResult(Bundle endpointStateBundle, String result) {
                StateResult eventResult = StateResult.safeValueOf(result);
                // Mirrors the toBundle call in addEndpointStateSetting.
                EndpointState endpointState = EndpointState.fromBundle(endpointStateBundle);
                postStateSettingAddedResult(endpointState, eventResult, callback);
            }
        };
    }

    /**
     * Drops the result when no callback was given; otherwise delivers it on mHandler's thread.
     */
    private void postStateUpdatedResult(final EndpointState endpointState,
                                        final StateResult eventResult,
                                        final EndpointStateUpdatedCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStateUpdatedResult(endpointState, eventResult);
                }
            });
        }
    }

    private void postStateSettingAddedResult(final EndpointState endpointState,
                                             final StateResult eventResult,
                                             final EndpointStateSettingAddedCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onStateSettingAddedResult");
                    callback.onStateSettingAddedResult(endpointState, eventResult);
                }
            });
        }
    }

    /**
     * Posts without checking the callback; retrieval callers are expected to supply one.
     */
    private void postStateRetrievedResult(final EndpointStateIdentifier endpointStateIdentifier,
                                          final EndpointStatePayload endpointStatePayload,
                                          final StateResult eventResult,
                                          final EndpointStateRetrieveCallback callback){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStateRetrievedResult(endpointStateIdentifier, endpointStatePayload, eventResult);
            }
        });
    }

    private void postStateRemovedResult(final EndpointStateIdentifier endpointStateIdentifier,
                                        final StateResult eventResult,
                                        final EndpointStateRemovedCallback callback){
        if(callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStateRemovedResult(endpointStateIdentifier, eventResult);
                }
            });
        }
    }

    private void postBulkStateRetrieveResult(final List<EndpointState> endpointStates,
                                             final StateResult eventResult,
                                             final EndpointStateBulkQueryCallback endpointStateBulkQueryCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                endpointStateBulkQueryCallback.onBulkStateQueryRetrievedResult(endpointStates, eventResult);
            }
        });
    }

    /**
     * Supplies the connection BaseClient binds with, turning the bound IBinder into an
     * IEndpointStateServer proxy through the generated Stub.asInterface.
     */
    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected IEndpointStateServer convertIBinderToService(IBinder service) {
                Log.i(TAG, "convertIBinderToService");
                return IEndpointStateServer.Stub.asInterface(service);
            }
        };
    }

}
