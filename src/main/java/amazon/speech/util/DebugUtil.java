package amazon.speech.util;

/**
 * Log tags of the speech client library, one prefix per module.
 */
public final class DebugUtil {

    /**
     * The library's modules; the name is the tag prefix.
     */
    public enum Module {
        SIM
    }

    private DebugUtil() {
    }

    /**
     * e.g. getTag(Module.SIM, StateResult.class) gives "SIM_StateResult".
     */
    public static String getTag(Module module, Class<?> cls) {
        return module.name() + "_" + cls.getSimpleName();
    }
}
