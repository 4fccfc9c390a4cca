package com.amazon.media.directive.orchestrator.util.tracer;

/**
 * Utility class for systrace
 *
 */
public class TraceUtils {

    /**
     * Tracer interface
     */
    public interface Tracer {
        void traceBegin(String sectionName, int traceLevel);
        void traceEnd(int traceLevel);
    }

    /**
     * Passed as traceLevel and compared against the level from the cardinal.debug.systrace
     * property.
     */
    public static final int LOG_LEVEL_LOW = 1;
    public static final int LOG_LEVEL_MED = 2;
    public static final int LOG_LEVEL_HIGH = 3;

    private static Tracer sTracer;

    /**
     * Get instance of the tracer
     *
     * @return  {@link Tracer} instance
     */
    public synchronized static final Tracer getTracer() {
        // The tracer is created once, on first use. Its trace level is read then and stays fixed
        // for the rest of the process.
        if (null == sTracer) {
            sTracer = new TracerImpl();
        }
        return sTracer;
    }

    /**
     * Start tracing a section
     *
     * @param sectionName   Name of the section
     * @param traceLevel    Tracing level for the section
     */
    public static void traceBegin(String sectionName, int traceLevel) {
        // A section opened here must be closed with traceEnd using the same level, or the begin and
        // end calls will not pair up.
        getTracer().traceBegin(sectionName, traceLevel);
    }

    /**
     * End tracing a section
     * @param traceLevel    Tracing level for the section
     */
    public static void traceEnd(int traceLevel) {
        getTracer().traceEnd(traceLevel);
    }
}
