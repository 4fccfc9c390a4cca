package com.amazon.alexa.timeoutclient.serviceresolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolve timeout services across platform apps.
 * It checks permissions especially meant for applications which provides Timeout functionality
 * and also check in-package or custom timeout application.
 */
public class PermissionBasedServiceResolver {
    private static final String TAG = PermissionBasedServiceResolver.class.getSimpleName();

    /*
     * Intent for Timeout service.
     */
    public static final Intent TIMEOUT_SERVICE_INTENT =
            new Intent("amazon.intent.action.TIMEOUT_OPERATOR");

    /*
     * Default timeout operator package.
     */
    public static final ComponentName TIMEOUT_SERVICE_APP_COMPONENT =
            new ComponentName("com.amazon.alexa.timeoutmanagerapp",
                    "com.amazon.alexa.timeoutmanager.TimeoutService");

    /*
     *  This permission is to be used by the entities which wants to provide
     *  timeout functionality to the OEMs.
     */
    private String mPermission;

    /*
     * Context to access timeout service.
     */
    private WeakReference<Context> mContextRef;

    /* Override due to in-package timeout service */
    private ComponentName mTimeoutServiceComponent;

    /**
     * The context is held through a weak reference, so each call re-reads it and returns null once
     * it has been collected. timeoutComponent is the in-package or custom service that connect
     * tries before all others.
     */
    public PermissionBasedServiceResolver(String permission,
                                          WeakReference<Context> context,
                                          ComponentName timeoutComponent) {
        mPermission = permission;
        mContextRef = context;
        mTimeoutServiceComponent = timeoutComponent;
    }

    /**
     * Scan installed apps and find predefined Timeout service components to bind
     *
     * @return list of compatiable timeout service ComponentName
     */
    public List<ComponentName> scanAndResolveTimeoutService() {
        // Returns null, never an empty list, when the context is gone, when no service answers the
        // timeout intent, or when every match is filtered out.
        Context context = mContextRef.get();

        if (context == null) {
            Log.w(TAG, "Context is null. Unable to scan for timeout services.");
            return null;
        }

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list =
                packageManager.queryIntentServices(TIMEOUT_SERVICE_INTENT,
                        PackageManager.GET_SIGNATURES);

        if (list == null || list.isEmpty()) {
            Log.w(TAG, "Unable to filter timeout services as list is null or empty.");
            return null;
        }

        List<ComponentName> timeoutServiceApps =  new ArrayList<ComponentName>();

        for (ResolveInfo resolveInfo  : list) {
            String servicePackage = resolveInfo.serviceInfo.packageName;
            String serviceName = resolveInfo.serviceInfo.name;

            /*
             * Condition if operator is the default timeout application
             */
            if ( TIMEOUT_SERVICE_APP_COMPONENT.getPackageName().equals(servicePackage)) {
                // The default app is matched by package name alone and needs no permission. It is
                // always added with its fixed service class rather than the class it declares.
                timeoutServiceApps.add(TIMEOUT_SERVICE_APP_COMPONENT);
            } else {
                /*
                 *  Permission which will be used by SW components which will provide timeout
                 *  functionality to the OEMs
                 */
                int result =
                        packageManager.checkPermission(mPermission, servicePackage);
                // Any other package is kept only if it holds mPermission, and is added with the
                // service class it declares.
                if (result == PackageManager.PERMISSION_GRANTED) {
                    timeoutServiceApps.add(
                            new ComponentName(servicePackage, serviceName));
                }
            }
        }

        Log.d(TAG, "Returning filtered list of timeout service applications on device.");

        return !timeoutServiceApps.isEmpty() ? timeoutServiceApps : null;
    }

    /**
     * Trigger binding to a timeout service
     *
     * @param timeoutServices a list of compatible timeout service Component
     * @param serviceConnection is a callback for compatible
     * @return compatible timeout service ComponentName we connected with.
     */
    public ComponentName connect(List<ComponentName> timeoutServices,
                                 ServiceConnection serviceConnection) {
        // A null context or null list returns null at once. An empty list also returns null, with
        // no bind attempt.
        Context context = mContextRef.get();

        if (context == null || timeoutServices == null) {
            Log.w(TAG, "Unable to initiate connection as either context or service list is null");
            return null;
        }

        context = mContextRef.get();
        // Attempts go in this order: the in-package component, then the default app, then the rest
        // in list order. The first bindService call that returns true decides the result.
        boolean isBindingDone = false;
        ComponentName connectedService = null;

        /* in-package timeout operator setup */
        if (timeoutServices.contains(mTimeoutServiceComponent)) {
            Log.d(TAG, "Trying to bind to in-package / custom TimeoutService.");
            /* Init a intent to start the service, put the component name */
            Intent intent = new Intent()
                    .setComponent(mTimeoutServiceComponent);
            // A true result only means the bind request was accepted; the connection itself
            // arrives later through serviceConnection.
            isBindingDone = context.bindService(
                    intent,
                    serviceConnection,
                    Context.BIND_AUTO_CREATE);
            if (isBindingDone) {
                connectedService = mTimeoutServiceComponent;
            }
            // This entry is removed from the caller's list whether or not the bind succeeded, so
            // later steps do not retry it. The list passed in must therefore be mutable.
            timeoutServices.remove(mTimeoutServiceComponent);
        }

        /* Default Timeout operator setup if in-house timeout operator is not working */
        if (!isBindingDone && timeoutServices.contains(TIMEOUT_SERVICE_APP_COMPONENT)) {
            Log.d(TAG, "Previous bind attempt failed, trying Timeout Application.");

            /* Init a intent to start the service, put the component name */
            Intent intent = new Intent()
                    .setComponent(TIMEOUT_SERVICE_APP_COMPONENT);
            isBindingDone = context.bindService(
                    intent,
                    serviceConnection,
                    Context.BIND_AUTO_CREATE);
            if (isBindingDone) {
                connectedService = TIMEOUT_SERVICE_APP_COMPONENT;
            }

            timeoutServices.remove(TIMEOUT_SERVICE_APP_COMPONENT);
        }

        /* After failure of in-house and default Timeout service, try connecting with other apps */
        if (!isBindingDone && !timeoutServices.isEmpty()) {
            for (ComponentName service : timeoutServices) {
                if (isBindingDone) {
                    break;
                }

                Log.d(TAG, "Attempting to connect to other apps.");

                Intent intent = new Intent()
                        .setComponent(service);
                isBindingDone =  context.bindService(
                        intent,
                        serviceConnection,
                        Context.BIND_AUTO_CREATE);

                if (isBindingDone) {
                    return intent.getComponent();
                }
            }
        }

        // Null when every attempt returned false.
        return connectedService;
    }
}
