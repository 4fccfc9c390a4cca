package amazon.fluid.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads tuning values of the library from system properties, so that a device can change them
 * without a new build.
 */
public final class SettingsUtil {

    private static final String TAG = SettingsUtil.class.getSimpleName();

    /**
     * Turns the text of a property into its value.
     */
    public interface IParser<T> {
        T parse(String value);
    }

    private SettingsUtil() {
    }

    /**
     * Returns the parsed value of the system property {@code key}, or {@code defaultValue} when the
     * property is unset, unreadable or does not parse.
     */
    public static <T> T get(String key, T defaultValue, IParser<T> parser) {
        final String value = getSystemProperty(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return parser.parse(value);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to parse " + key + "=" + value + ", using " + defaultValue, e);
            return defaultValue;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is outside the public SDK, so it is reached by reflection.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.w(TAG, "Unable to read system property " + key, e);
            return null;
        }
    }
}
