package amazon.speech.simclient.endpointstate.v3.utils;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

/**
 * Tells whether a state of a package is one of its AVS settings or a capability state.
 *
 * A package names the namespaces of its settings in its application meta-data
 * {@value #SETTINGS_NAMESPACES_META_DATA}, as a comma-separated list; a state in any other
 * namespace is a capability state.
 */
public class EndpointStateTypeExtractor {
    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, EndpointStateTypeExtractor.class);

    public static final String SETTINGS_NAMESPACES_META_DATA =
            "amazon.speech.simclient.endpointstate.SETTINGS_NAMESPACES";

    private final Context mContext;

    public EndpointStateTypeExtractor(Context context) {
        mContext = context;
    }

    /**
     * The type of the state that the directive changes.
     */
    public EndpointStateType getEndpointStateType(Directive directive, String packageName) {
        return typeOfNamespace(directive.getNamespace(), packageName);
    }

    public EndpointStateType getEndpointStateType(EndpointStateIdentifier endpointStateIdentifier,
                                                  String packageName) {
        return typeOfNamespace(endpointStateIdentifier.getNamespace(), packageName);
    }

    private EndpointStateType typeOfNamespace(String namespace, String packageName) {
        final String settingsNamespaces = readSettingsNamespaces(packageName);
        if (settingsNamespaces != null) {
            for (String settingsNamespace : settingsNamespaces.split(",")) {
                if (settingsNamespace.trim().equals(namespace)) {
                    return EndpointStateType.AVS_SETTINGS;
                }
            }
        }
        return EndpointStateType.CAPABILITY_STATE;
    }

    private String readSettingsNamespaces(String packageName) {
        try {
            final ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(SETTINGS_NAMESPACES_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No package " + packageName, e);
            return null;
        }
    }
}
