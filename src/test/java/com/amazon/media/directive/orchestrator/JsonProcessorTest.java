/*
 * Reads Viewer objects from JSON through deserializeQuietly, checking which malformed input is
 * tolerated and which input throws.
 */
package com.amazon.media.directive.orchestrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.amazon.media.directive.orchestrator.enums.ConnectionState;
import com.amazon.media.directive.orchestrator.models.Viewer;

import org.junit.Test;

/**
 * Directive payloads are read through {@link JsonProcessor}: reading is lenient. (Writing, which
 * leaves out what is null: LiveViewDirectivesTest.)
 */
public class JsonProcessorTest {

    @Test
    public void readsPayloadLenientlyAndRejectsMissingRequiredField() {
        // The unknown property "extra" is skipped. A state value that does not match the enum
        // reads as null, and the missing hasCameraControl defaults to false.
        Viewer viewer = JsonProcessor.deserializeQuietly(
                "{\"endpointId\":\"e-1\",\"name\":\"Hall\",\"state\":\"RINGING\",\"extra\":1}", Viewer.class);
        assertEquals("e-1", viewer.getEndpointId());
        assertNull(viewer.getState());
        assertFalse(viewer.getHasCameraControl());
        assertEquals(ConnectionState.CONNECTED, JsonProcessor.deserializeQuietly(
                "{\"endpointId\":\"e\",\"name\":\"n\",\"state\":\"CONNECTED\"}", Viewer.class).getState());

        // An AssertionError is not a RuntimeException, so if the read succeeds it escapes the
        // catch and fails the test.
        try {
            JsonProcessor.deserializeQuietly("{\"name\":\"Hall\"}", Viewer.class);
            throw new AssertionError("a viewer without endpointId was read");
        } catch (RuntimeException expected) {
            // Jackson's error arrives wrapped, unchecked
        }
    }
}
