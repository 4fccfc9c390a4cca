/*
 * Builds a fixed skill-connection start payload once, at construction, and sends it as an event
 * each time launch is called. The constructor wraps an EventClient and a fresh request queue in an
 * EventManager. The EventClient is null when the event service is not available. The payload
 * carries the dashboard connection URI, the requester id, an errors-only completion setting and an
 * input that marks the source as voice and the experience as cameras.
 */
package com.amazon.cardinal.ui;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to launch the smart home dashboard via a skill connection event.
 */
public class SmartHomeDashboardLauncher {
    private static final NiceLogger LOGGER = Logger.forClass(SmartHomeDashboardLauncher.class);

    private static final String LAUNCH_SMARTHOME_DASHBOARD_TASK = "LaunchSmartHomeDashboard";
    private static final String TASK_VERSION_1 = "1";

    private static final String SMARTHOME_DASHBOARD_SKILL_ID = "amzn1.ask.skill.00000000-0000-0000-0000-000000000001";
    private static final String REQUESTER_SKILL_ID = "amzn1.ask.skill.00000000-0000-0000-0000-000000000002";
    private static final String SKILL_CONNECTIONS_TEMPLATE = "connection://%s.%s/%s?provider=%s";
    private static final String SH_DASHBOARD_URL = String.format(SKILL_CONNECTIONS_TEMPLATE
                                                                , SMARTHOME_DASHBOARD_SKILL_ID
                                                                , LAUNCH_SMARTHOME_DASHBOARD_TASK
                                                                , TASK_VERSION_1
                                                                , SMARTHOME_DASHBOARD_SKILL_ID);

    private static final String START_CONNECTION = "StartConnection";
    private static final String ALEXA_SKILL_CONNECTIONS = "Alexa.Skill.Connections";
    private static final String SKILL_CONNECTION_COMPLETION_ENUM = "SEND_ERRORS_ONLY";
    private static final String URI  = "uri";
    private static final String REQUESTER_ID  = "requesterId";
    private static final String ON_COMPLETION = "onCompletion";
    private static final String INPUT = "input";
    private static final String SOURCE = "source";
    private static final String VOICE = "VOICE";
    private static final String EXPERIENCE = "experience";
    private static final String CAMERAS = "CAMERAS";

    private final EventManager mEventManager;
    /**
     * Stays an empty JSON object if building the payload throws, so launch then sends {} instead
     * of failing.
     */
    private String mSmartHomeDashboardEventPayload = "{}";

    public SmartHomeDashboardLauncher(final Context context) {
        EventClient eventClient = EventClient.isEventServiceAvailable(context) ?
                new EventClient(context) : null;

        RequestQueue requestQueue = new RequestQueue();
        mEventManager = new EventManager(eventClient, requestQueue);

        try {
            // Resulting shape: {"uri": dashboard URL, "requesterId": requester skill id,
            // "onCompletion": "SEND_ERRORS_ONLY", "input": {"source": "VOICE", "experience":
            // "CAMERAS"}}.
            JSONObject smartHomeDashboardPayloadJson = new JSONObject();
            smartHomeDashboardPayloadJson.put(URI, SH_DASHBOARD_URL);
            smartHomeDashboardPayloadJson.put(REQUESTER_ID, REQUESTER_SKILL_ID);
            smartHomeDashboardPayloadJson.put(ON_COMPLETION, SKILL_CONNECTION_COMPLETION_ENUM);

            JSONObject inputJson = new JSONObject();
            inputJson.put(SOURCE, VOICE);
            inputJson.put(EXPERIENCE, CAMERAS);
            smartHomeDashboardPayloadJson.put(INPUT, inputJson);

            mSmartHomeDashboardEventPayload = smartHomeDashboardPayloadJson.toString();
        } catch (final JSONException jsonException) {
            LOGGER.e("Encountered exception building smart home dashboard launch payload", jsonException);
        }
    }

    public void launch() {
        LOGGER.i("Sending smart home dashboard launch payload: " + mSmartHomeDashboardEventPayload);
        // Sent under the skill connections namespace with the StartConnection name; each call
        // resends the same payload string built in the constructor.
        mEventManager.sendEvent(ALEXA_SKILL_CONNECTIONS, START_CONNECTION, mSmartHomeDashboardEventPayload);
    }
}
