package com.amazon.android.uamp.utils.tracer;

/**
 * Wrapper that provides utility for {@code android.os.Trace}.
 */
public class TraceUtils {
    private static Tracer sTracer;

    /**
     * Created lazily once. The method is synchronized so concurrent first calls share one tracer.
     */
    public static final synchronized Tracer getTracer() {
        if (sTracer == null) {
            sTracer = new TracerImpl();
        }
        return sTracer;
    }

    /**
     * Whether the section is recorded depends on the tracer's configured level. Pass the same
     * level to traceEnd, or begins and ends stop pairing up.
     */
    public static void traceBegin(String name, int level) {
        getTracer().traceBegin(name, level);
    }

    public static void traceEnd(int level) {
        getTracer().traceEnd(level);
    }

    public interface Tracer {

        /**
         * Writes a trace message to indicate that a given section of code has
         * begun. Must be followed by a call to {@link #traceEnd} using the same
         * level.
         *
         * @param name The name of the code section to appear in the trace.
         * @param level The trace level to appear in the trace.
         */
        void traceBegin(String name, int level);

        /**
         * Writes a trace message to indicate that a given section of code has
         * ended.
         *
         * @param level the same trace level used in {@link #traceBegin}.
         */
        void traceEnd(int level);
    }
}
