package amazon.speech.simclient.context;

import android.util.Log;

import org.json.JSONException;

/**
 * Abstract base class for all context collectors. Context collectors will collect/process the
 * context, and pass the information to the context manager.
 */
@Deprecated
public abstract class ContextCollector {
    /**
     * Type of context collector.
     */
    public static enum Type {
        /**
         * Dynamic context collector will publish new context based on the state changes.
         */
        DYNAMIC,

        /**
         * Static context collector will simply register its static context with the system.
         */
        @Deprecated
        STATIC;
    }

    /**
     * Context manager to add/remove context from.
     */
    @Deprecated
    public interface IContextManager {
        /**
         * Add the piece of context.
         */
        public boolean addDeviceContext(DeviceContext deviceContext, boolean allowProactiveReporting);

        /**
         * Add the piece of context.
         *
         * @return whether the context publish is successful. Could return false if downstream rate limitting is imposed
         */
        public boolean addDeviceContext(DeviceContext deviceContext);

        /**
         * Remove a previously added piece of context. Does nothing if the context was not previously added.
         */
        public void removeDeviceContext(DeviceContext deviceContext);

        /**
         * Gets the caller id
         */
        public String getCallerId();
    }

    private final static boolean DEBUG = false;
    private final static String TAG = ContextCollector.class.getSimpleName();

    /**
     * There is one sentinel per collector, and publishContext relies on its identity.
     */
    private final BackCompatContextPayload mBackCompatContextPayload = new BackCompatContextPayload();

    protected final IContextManager mContextManager;

    private ContextPayload mLastAcceptedPayload;

    /**
     * Constructor for contextual collector.
     *
     * @param contextManager context manager to add/remove context from.
     */
    public ContextCollector(final IContextManager contextManager) {
        // A manager is required, because publishContext calls it unconditionally.
        if (contextManager == null) {
            throw new IllegalArgumentException();
        }
        mContextManager = contextManager;
    }

    /**
     * Returns the type of this context collector. Defaults to STATIC.
     */
    public Type getType() {
        return Type.STATIC;
    }

    public abstract void onDestroy();

    /**
     * Read the context within the namespace.
     *
     * @return An encoded payload string for the given timestamp.
     */
    public abstract String constructPayload(long timestamp) throws JSONException;

    public ContextPayload constructContextPayload(final long timestamp) throws JSONException {
        return mBackCompatContextPayload;
    }

    /**
     * Utility method that takes context and calls
     * {@link IContextManager#addDeviceContext(DeviceContext, boolean)} or
     * {@link IContextManager#removeDeviceContext(DeviceContext)} accordingly.
     */
    public void publishContext() {

        final String contextPayload;
        final ContextPayload payload;
        try {
            final long timeStamp = System.currentTimeMillis();
            payload = constructContextPayload(timeStamp);
            // The default constructContextPayload returns this collector's own sentinel. Identity
            // marks a subclass still on the string-based constructPayload. The sentinel's
            // getValue() throws, so the value must come from getValue(timeStamp).
            if (payload == mBackCompatContextPayload) {
                contextPayload = mBackCompatContextPayload.getValue(timeStamp);
            } else {
                contextPayload = payload != null ? payload.getValue() : null;
            }
        } catch (JSONException e) {
            // On a JSON failure, neither the published context nor the baseline changes.
            Log.e(TAG, "Failed constructing Audio Focus Device Context Payload", e);
            return;
        }

        final String contextNamespace = getContextNamespace();
        final String contextName = getContextName();

        // A null payload value means the context is withdrawn rather than published.
        if (contextPayload == null) {
            final DeviceContext context = new DeviceContext(contextNamespace, contextName)
                    .withCaller(mContextManager.getCallerId());
            mContextManager.removeDeviceContext(context);
            // After a removal, the next publish is compared against no previous payload.
            mLastAcceptedPayload = null;
        } else {
            final DeviceContext context = new DeviceContext(contextNamespace, contextName)
                    .withPayload(contextPayload).withCaller(mContextManager.getCallerId());
            // Payload is non-null here, because contextPayload is only non-null when payload is.
            // On the first publish, or after a removal, the comparison is against null.
            final boolean isHardUpdate = payload.isHardUpdate(mLastAcceptedPayload);
            final boolean published = mContextManager.addDeviceContext(context, isHardUpdate);
            // The baseline only moves when the manager accepts the context, which it may refuse
            // under rate limiting. The next hard-update check then compares against what was
            // actually published.
            mLastAcceptedPayload = published ? payload : mLastAcceptedPayload;
        }
    }

    /**
     * Get the namespace.
     */
    public abstract String getContextNamespace();

    /**
     * Get the name of this context.
     */
    public abstract String getContextName();

    @Override
    public int hashCode() {
        // Computes namespace.hashCode() * 33 + name.hashCode() with int wraparound, consistent
        // with equals. Both getters must be non-null.
        int hash = 0;

        hash += getContextNamespace().hashCode();
        hash *= 33;
        hash += getContextName().hashCode();

        return hash;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equals = false;
        // Any two collectors with the same namespace and name are equal, even if their classes
        // differ.
        if (o != null && o instanceof ContextCollector) {
            final boolean isSameNamespace = getContextNamespace().equals(
                    ((ContextCollector) o).getContextNamespace());
            final boolean isSameName = getContextName().equals(((ContextCollector) o).getContextName());
            equals = isSameNamespace && isSameName;
        }
        return equals;
    }

    /**
     * This is an inner class so that it can reach the outer collector's constructPayload.
     */
    private class BackCompatContextPayload extends ContextPayload {

        @Override
        protected boolean isHardUpdateImpl(final ContextPayload compare) {
            // Legacy collectors always report as a hard update, whatever the previous payload.
            return allowProactiveReporting();
        }

        @Override
        public String getValue() throws JSONException {
            throw new IllegalStateException("Not Implemented for BackCompatContextPayload.");
        }

        String getValue(final long timeStamp) throws JSONException {
            return constructPayload(timeStamp);
        }

        private boolean allowProactiveReporting() {
            // back-compatibility: always allows proactive reporting.
            return true;
        }

    }

    protected static abstract class ContextPayload<T extends ContextPayload> {
        public boolean isHardUpdate(final ContextPayload compare) {
            boolean isHardUpdate;
            try {
                // A compare of the wrong payload type surfaces as ClassCastException from the
                // subclass's typed override, and is rethrown as IllegalArgumentException. Null
                // passes through to the override.
                isHardUpdate = isHardUpdateImpl((T) compare);
            } catch (ClassCastException cce) {
                throw new IllegalArgumentException("Incorrect usage of ContextPayload.", cce);
            }
            return isHardUpdate;
        }

        /**
         * Override this method to determine whether it is a hard update against
         * the compare payload.
         *
         * @return true if it is deemed as a hard update.
         */
        protected abstract boolean isHardUpdateImpl(T compare);

        /**
         * @return nullable payload value.
         */
        public abstract String getValue() throws JSONException;
    }

}
