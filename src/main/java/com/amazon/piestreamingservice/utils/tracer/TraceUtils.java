package com.amazon.piestreamingservice.utils.tracer;

public class TraceUtils {

  private static Tracer sTracer;

  /**
   * It is used to get instance of Tracer. In case instance is not created, it will make new
   * instance of TracerImpl. Singleton type implementation.
   * @return Tracer
   */
  public static final synchronized Tracer getTracer() {
    if (sTracer == null) {
      sTracer = new TracerImpl();
    }
    return sTracer;
  }

  /**
   * It is used to begin the tracer with tracer name and level
   * @param name
   * @param level
   */
  public static void traceBegin(String name, int level) {
    // Each traceBegin needs a matching traceEnd at the same level, or the sections become
    // unbalanced.
    getTracer().traceBegin(name, level);
  }

  /**
   * It is used to end the tracer with tracer level
   * @param level
   */
  public static void traceEnd(int level) {
    getTracer().traceEnd(level);
  }

  public interface Tracer {
    void traceBegin(String name, int level);
    void traceEnd(int level);
  }
}
