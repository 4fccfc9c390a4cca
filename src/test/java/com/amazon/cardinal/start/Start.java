package com.amazon.cardinal.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric (tools/start runs it): {@code CardinalApplication.onCreate}, then
 * the steps given on the command line, each delivered as the device would, printing what came of
 * each. Steps:
 * <pre>
 *   --device knight|fire-tv|rook      the device (before the other steps; knight by default)
 *   --directive NAMESPACE.NAME JSON [key=value]...   the voice service's directive broadcast, e.g.
 *                                     with keyMap={"navigationType":"GO_BACK"}
 *   --prepare NAMESPACE.NAME JSON [key=value]...     its "prepare_" broadcast
 *   --broadcast ACTION [key=value]... a broadcast intent with string extras
 *   --activity ACTION|CLASS [uri] [key=value]...   an activity intent
 *   --trim LEVEL                      onTrimMemory(LEVEL)
 *   --wait MILLIS                     lets the app's clocks and threads run on
 * </pre>
 */
public final class Start {

    static final String ARGS_PROPERTY = "cardinal.start.args";
    static final char SEPARATOR = '\u001f';

    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(ARGS_PROPERTY, String.join(String.valueOf(SEPARATOR), args));
        Result result = JUnitCore.runClasses(
                "fire-tv".equals(AppStart.device()) ? AppStart.FireTv.class : AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
