/*
 * Sends live-view directives through a DirectiveExecutor holding two recording handlers, one for
 * start and one for stop, and checks which handler got a provider and what was acknowledged. Each
 * Handler converts the payload into its provider type through a DirectiveMetaFactory over the
 * JsonProcessor mapper, matches on namespace and name, and stores what prepare and handle receive.
 * VoiceServiceStandIn is cleared before each test so acknowledgement entries count from zero.
 */
package amazon.speech.simclient.directive.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.directives.handlers.IntentDirectiveHandler;
import com.amazon.media.directive.orchestrator.directives.providers.StartLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.StopLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.enums.Status;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A directive intent reaches, through the executor, the first handler whose canHandle matches,
 * converted by the Jackson directive factory; a blocking directive is acknowledged.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectiveExecutorTest {

    /** Takes directives of one name and keeps the provider it is handed. */
    static class Handler<T extends DirectiveProvider> extends IntentDirectiveHandler<T> {
        /**
         * The only part of the match that differs between handlers; the namespace is fixed in
         * canHandle.
         */
        private final String mName;
        /**
         * Stays null until the executor calls prepare.
         */
        T prepared;
        /**
         * Stays null when the handler is skipped or the payload does not convert, which the tests
         * check with assertNull.
         */
        T handled;

        Handler(Class<T> providerClass, String name) {
            // The factory is made for providerClass, so the payload arrives as a T.
            super(new DirectiveMetaFactory(JsonProcessor.getObjectMapper()).forClass(providerClass));
            mName = name;
        }

        @Override
        public boolean canHandle(Directive directive) {
            // Both handlers share the namespace, so only the name tells start from stop.
            return "Alexa.Camera.LiveViewController".equals(directive.getNamespace())
                    && mName.equals(directive.getName());
        }

        @Override
        public void prepare(T provider) {
            prepared = provider;
        }

        @Override
        public void handle(T provider) {
            handled = provider;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets fresh handlers with nothing
     * recorded.
     */
    private final Handler<StartLiveViewDirectiveProvider> mStart =
            new Handler<>(StartLiveViewDirectiveProvider.class, "StartLiveView");
    private final Handler<StopLiveViewDirectiveProvider> mStop =
            new Handler<>(StopLiveViewDirectiveProvider.class, "StopLiveView");
    private DirectiveExecutor mExecutor;

    @Before
    public void setUp() {
        VoiceServiceStandIn.clear();
        // The handler names differ, so at most one handler matches any directive.
        mExecutor = new DirectiveExecutor(new DirectiveClient(RuntimeEnvironment.getApplication()),
                Arrays.asList(mStart, mStop));
    }

    @Test
    public void directiveIntentReachesMatchingHandlerConverted() {
        // The JSON payload's sessionId and status come back as getSessionId() and the Status enum
        // on the provider.
        Directive sent = new Directive("Alexa.Camera.LiveViewController", "StopLiveView", "msg-7",
                "{\"sessionId\":\"s-42\",\"status\":\"SESSION_TIMEOUT\"}", true);

        // The directive goes through toIntent and back through fromIntent, so every field checked
        // below must survive the intent round trip.
        mExecutor.handleDirective(DirectiveIntent.fromIntent(DirectiveIntent.toIntent(sent)));

        assertNull(mStart.handled);
        assertEquals("s-42", mStop.handled.getSessionId());
        assertEquals(Status.SESSION_TIMEOUT, mStop.handled.getStatus());
        assertEquals("msg-7", mStop.handled.directive().getDirectiveId());
        // Prepare and handle must receive providers over the very same Directive object, not two
        // conversions.
        assertSame(mStop.prepared.directive(), mStop.handled.directive());
        // The first acknowledgement entry carries the directive's id.
        assertEquals("msg-7", VoiceServiceStandIn.getEntries(VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED)
                .get(0).get("directiveId"));
    }

    @Test
    public void payloadThatDoesNotConvertIsNotHandledButAcknowledged() {
        // status is required
        mExecutor.handleDirective(new Directive("Alexa.Camera.LiveViewController", "StopLiveView", "msg-8",
                "{\"sessionId\":\"s-42\"}", true));

        assertNull(mStop.handled);
        // The stop handler never handles the unconvertible payload, yet exactly one
        // acknowledgement is recorded.
        assertEquals(1, VoiceServiceStandIn.getEntries(VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED).size());
    }
}
