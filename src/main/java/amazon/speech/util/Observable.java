package amazon.speech.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Observable<T> {

    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, Observable.class);

    /**
     * Copy-on-write, so observers may register or deregister during notifyObservers without
     * breaking the loop, which walks a snapshot.
     */
    private final List<Observer<T>> mObservers = new CopyOnWriteArrayList<>();

    public void registerObserver(Observer<T> observer) {
        // Duplicates are detected with equals(); a second registration only logs.
        if (mObservers.contains(observer)) {
            // attempting to register the same observer twice
            android.util.Log.w(TAG, "Cannot register same observer twice.");
        } else {
            // Inserted at the front, so the most recently registered observer is notified first.
            mObservers.add(0, observer);
        }
    }

    public void deregisterObserver(Observer<T> observer) {
        if (!mObservers.remove(observer)) {
            // attempting to remove an observer that was never registered
            android.util.Log.w(TAG, "Cannot deregister observer that is not registered.");
        }
    }

    protected void notifyObservers(T update) {
        for (Observer<T> observer : mObservers) {
            observer.onUpdate(update);
        }
    }

    /**
     * Interface that defines a call back method for observers of this state
     */
    public interface Observer<T> {
        /**
         * Called when a state update occurs
         * @param update object containing update information
         */
        void onUpdate(T update);
    }
}
