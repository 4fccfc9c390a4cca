package com.amazon.android.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.android.logger.Logger;

/**
 * A ModularApplication is an abstract subclass of the Application class that provides common
 * module support for specific application use cases.
 */
public abstract class ModularApplication extends Application {
    private static final String TAG = "UAMP_" + ModularApplication.class.getSimpleName();

    /**
     * Initializes the modular application's plugins based on the provided context and the
     * application's manifest meta-data.
     *
     * @param context the context containing the manifest meta-data.
     */
    public static void initPluginsByManifestMetadata(Context context) {
        ApplicationInfo ai = null;
        Bundle metaData = null;

        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
            if (metaData == null) {
                Logger.d(TAG, "No manifest meta-data found, no plugins to initialize");
                return;
            }

            for (String key : metaData.keySet()) {

                // Look for special keys starting with AMZNAP
                if (key.startsWith("AMZNAP")) {

                    // ignore everything before '@', inclusive
                    String pluginName = key.substring(key.indexOf("@") + 1);

                    // A key without '@' uses the whole key as the plugin name. A value without '@'
                    // makes substring throw StringIndexOutOfBoundsException, which is not caught
                    // here.
                    String implData = metaData.getString(key);

                    // ignore everything after (and including) '@'
                    String interfaceName = implData.substring(0, implData.indexOf("@"));

                    // ignore everything before (and including) '@'
                    String implCreatorClassName = implData.substring(implData.indexOf("@") + 1);

                    Logger.d(TAG, "pluginName:" + pluginName + " interfaceName:" + interfaceName +
                            " implCreatorName:" + implCreatorClassName);

                    // create an instance of the impl creator
                    Class<?> clz = Class.forName(implCreatorClassName);
                    // The creator class needs a public no-argument constructor and must implement
                    // IImplCreator. The module for interfaceName must already be registered with
                    // ModuleManager.
                    IImplCreator implCreator = (IImplCreator) clz.newInstance();

                    // Register the impl creator with the interface's module
                    ModuleManager.getInstance().getModule(interfaceName).setImplCreator(pluginName, implCreator);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Any caught exception ends the scan, and creators registered before it stay
            // registered.
            Logger.e(TAG,"PackageManager.NameNotFoundException during plugin initialize", e);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG,"ClassNotFoundException during plugin initialize", e);
        } catch (InstantiationException e) {
            Logger.e(TAG,"InstantiationException during plugin initialize", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG,"IllegalAccessException during plugin initialize", e);
        }
    }
}
