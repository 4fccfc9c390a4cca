package amazon.speech.simclient.common;

import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the clients of the voice service's binder services.
 *
 * The client binds, at construction, to the service that answers the bind intent and is protected
 * by the given permission. Until that service has connected, {@link #getService()} returns a
 * placeholder: calls without a return value are held and made on the service once it connects, in
 * the order they came; calls that return a value throw {@link ReturnValueMethodInvocationException}.
 */
public abstract class BaseClient<T extends IInterface> {
    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, BaseClient.class);

    /**
     * Thrown by the placeholder service for a call that returns a value, which cannot wait for the
     * connection.
     */
    public static class ReturnValueMethodInvocationException extends RuntimeException {
        public ReturnValueMethodInvocationException(String message) {
            super(message);
        }
    }

    /**
     * The client's connection: turns the binder into the service interface.
     */
    protected abstract class BaseClientServiceConnection implements ServiceConnection {

        protected abstract T convertIBinderToService(IBinder service);

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            final T service = convertIBinderToService(binder);
            if (service == null) {
                Log.e(TAG, "No service interface from " + name);
                return;
            }
            Log.i(TAG, "Connected to " + name);
            final List<Runnable> heldCalls;
            synchronized (mHeldCalls) {
                mService = service;
                heldCalls = new ArrayList<>(mHeldCalls);
                mHeldCalls.clear();
            }
            for (Runnable call : heldCalls) {
                call.run();
            }
            mServiceConnectionManager.notifyServiceConnected();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "Disconnected from " + name);
            mService = null;
        }
    }

    private final Context mContext;
    private final ServiceConnectionManager mServiceConnectionManager;
    private final BaseClientServiceConnection mServiceConnection;
    private final T mPlaceholderService;
    private final List<Runnable> mHeldCalls = new ArrayList<>();
    private volatile T mService;

    protected BaseClient(final Class<T> serviceClass, final Context context, final Intent bindIntent,
                         final String permission, final ServiceConnectionManager serviceConnectionManager) {
        mContext = context;
        mServiceConnectionManager = serviceConnectionManager;
        mServiceConnection = createServiceConnection();
        mPlaceholderService = serviceClass.cast(Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class<?>[] {serviceClass}, new PlaceholderHandler()));

        final Intent serviceIntent = resolveService(context, bindIntent, permission);
        if (serviceIntent == null) {
            Log.e(TAG, "No service for " + bindIntent.getAction() + " protected by " + permission);
        } else {
            serviceConnectionManager.connect(context, serviceIntent, mServiceConnection);
        }
    }

    protected abstract BaseClientServiceConnection createServiceConnection();

    /**
     * @return the connected service, or until it connects, the placeholder described above
     */
    protected T getService() {
        final T service = mService;
        return service != null ? service : mPlaceholderService;
    }

    /**
     * @return true once the service itself, not the placeholder, answers calls
     */
    public boolean isRealServiceConnected() {
        return mService != null;
    }

    /**
     * Unbinds from the service; calls still held are dropped.
     */
    public void teardown() {
        synchronized (mHeldCalls) {
            mHeldCalls.clear();
            mService = null;
        }
        mServiceConnectionManager.disconnect(mContext, mServiceConnection);
    }

    /**
     * @return true if a service answers the intent and is protected by the permission
     */
    public static boolean serviceExists(final Context context, final Intent intent, final String permission) {
        return resolveService(context, intent, permission) != null;
    }

    /**
     * @return the intent made explicit for the first service that answers it and is protected by
     * the permission, or null
     */
    private static Intent resolveService(final Context context, final Intent intent, final String permission) {
        final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null) {
            return null;
        }
        for (ResolveInfo resolveInfo : services) {
            final ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null && permission.equals(serviceInfo.permission)) {
                return new Intent(intent).setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
            }
        }
        return null;
    }

    /**
     * Answers for the service until it connects.
     */
    private class PlaceholderHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (method.getReturnType() != void.class) {
                throw new ReturnValueMethodInvocationException(
                        method.getName() + " needs the service, which is not connected yet");
            }
            synchronized (mHeldCalls) {
                final T service = mService;
                if (service == null) {
                    Log.d(TAG, "Holding " + method.getName() + " until the service connects");
                    mHeldCalls.add(new Runnable() {
                        @Override
                        public void run() {
                            invokeOn(mService, method, args);
                        }
                    });
                    return null;
                }
            }
            invokeOn(mService, method, args);
            return null;
        }

        private void invokeOn(T service, Method method, Object[] args) {
            try {
                method.invoke(service, args);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Cannot call " + method.getName(), e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, method.getName() + " failed", e.getCause());
            }
        }
    }
}
