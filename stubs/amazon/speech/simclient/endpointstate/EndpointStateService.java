// Stand-in for the device's endpoint state service (bound with amazon.speech.simclient.endpointstate.BIND.V2),
// the server side of IEndpointStateServer. It speaks version 3 of the interface, holds the states
// clients add, answers queries from them, and records each call in VoiceServiceStandIn. Settings are
// read through the settings service (SettingsClient), not from here.
package amazon.speech.simclient.endpointstate;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.endpointstate.callback.IStateBulkRetrievedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRemovedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateRetrivedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateSettingAddedCallback;
import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EndpointStateService extends Service {
    private static final String TAG = "EndpointStateService";

    /**
     * The interface version this service speaks.
     */
    public static final int SERVER_VERSION = 3;

    /**
     * The states held, by state type and then by namespace + "." + name.
     */
    private final Map<String, Map<String, EndpointState>> mStates = new LinkedHashMap<>();

    private final IEndpointStateServer.Stub mBinder = new IEndpointStateServer.Stub() {

        @Override
        public void updateEndpointState(final EndpointState endpointState, String updateType, String stateType,
                                        final IStateUpdatedCallback callback) {
            put(stateType, endpointState);
            record("updateEndpointState", endpointState.getEndpointStateIdentifier(),
                    "updateType", updateType, "stateType", stateType,
                    "payload", payloadOf(endpointState));
            if (callback != null) {
                answer(new Call() {
                    @Override
                    public void run() throws RemoteException {
                        callback.onResult(endpointState, StateResult.SUCCESS.name());
                    }
                });
            }
        }

        @Override
        public void removeEndpointState(final EndpointStateIdentifier identifier, String stateType,
                                        final IStateRemovedCallback callback) {
            final EndpointState removed;
            synchronized (mStates) {
                final Map<String, EndpointState> states = mStates.get(stateType);
                removed = states == null ? null : states.remove(keyOf(identifier));
            }
            final StateResult result = removed != null ? StateResult.SUCCESS : StateResult.INVALID_EVENT;
            record("removeEndpointState", identifier, "stateType", stateType, "result", result);
            if (callback != null) {
                answer(new Call() {
                    @Override
                    public void run() throws RemoteException {
                        callback.onResult(identifier, result.name());
                    }
                });
            }
        }

        @Override
        public void getEndpointState(final EndpointStateIdentifier identifier, String stateType,
                                     final IStateRetrivedCallback callback) {
            final EndpointState state;
            synchronized (mStates) {
                final Map<String, EndpointState> states = mStates.get(stateType);
                state = states == null ? null : states.get(keyOf(identifier));
            }
            final StateResult result = state != null ? StateResult.SUCCESS : StateResult.INVALID_EVENT;
            record("getEndpointState", identifier, "stateType", stateType, "result", result);
            answer(new Call() {
                @Override
                public void run() throws RemoteException {
                    callback.onResult(identifier, state == null ? null : state.getEndpointStatePayload(),
                            result.name());
                }
            });
        }

        @Override
        public void getAllEndpointStates(String stateType, final IStateBulkRetrievedCallback callback) {
            final List<EndpointState> states;
            synchronized (mStates) {
                final Map<String, EndpointState> held = mStates.get(stateType);
                states = held == null ? new ArrayList<EndpointState>() : new ArrayList<>(held.values());
            }
            record("getAllEndpointStates", null, "stateType", stateType, "count", states.size());
            answer(new Call() {
                @Override
                public void run() throws RemoteException {
                    callback.onResult(states, StateResult.SUCCESS.name());
                }
            });
        }

        @Override
        public void addEndpointStateSetting(final Bundle settingState, final IStateSettingAddedCallback callback) {
            final EndpointState state = EndpointState.fromBundle(settingState);
            put(EndpointStateType.AVS_SETTINGS.name(), state);
            record("addEndpointStateSetting", state.getEndpointStateIdentifier(),
                    "payload", payloadOf(state));
            if (callback != null) {
                answer(new Call() {
                    @Override
                    public void run() throws RemoteException {
                        callback.onResult(settingState, StateResult.SUCCESS.name());
                    }
                });
            }
        }

        @Override
        public int getServerVersion() {
            return SERVER_VERSION;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void put(String stateType, EndpointState state) {
        synchronized (mStates) {
            Map<String, EndpointState> states = mStates.get(stateType);
            if (states == null) {
                states = new LinkedHashMap<>();
                mStates.put(stateType, states);
            }
            states.put(keyOf(state.getEndpointStateIdentifier()), state);
        }
    }

    private static String keyOf(EndpointStateIdentifier identifier) {
        return identifier.getNamespace() + "." + identifier.getName();
    }

    private static String payloadOf(EndpointState state) {
        final EndpointStatePayload payload = state.getEndpointStatePayload();
        return payload == null ? null : payload.getPayload();
    }

    private static void record(String call, EndpointStateIdentifier identifier, Object... more) {
        final Object[] fields = new Object[4 + more.length];
        fields[0] = "call";
        fields[1] = call;
        fields[2] = "state";
        fields[3] = identifier == null ? null : keyOf(identifier);
        System.arraycopy(more, 0, fields, 4, more.length);
        VoiceServiceStandIn.record(VoiceServiceStandIn.ENDPOINT_STATE, fields);
    }

    /**
     * A call back into a client.
     */
    private interface Call {
        void run() throws RemoteException;
    }

    private static void answer(final Call call) {
        VoiceServiceStandIn.answer(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (RemoteException e) {
                    Log.e(TAG, "Could not answer the client", e);
                }
            }
        });
    }
}
