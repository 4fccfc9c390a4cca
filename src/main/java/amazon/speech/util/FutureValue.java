/*
 * One-shot Future whose result arrives through set from any thread, while get waits on a count-one
 * latch until then. Cancelling is never possible.
 */
package amazon.speech.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureValue<V> implements Future<V> {

    private final CountDownLatch mLatch;

    private volatile V mValue;

    public FutureValue() {
        mLatch = new CountDownLatch(1);
    }

    @Override
    public boolean isDone() {
        return mLatch.getCount() == 0;
    }

    public void set(V value) {
        // Stored before the countdown, so a waiter released by await reads it; a later set
        // replaces the value, though the latch stays at zero.
        mValue = value;
        mLatch.countDown();
    }

    @Override
    public V get() throws InterruptedException {
        mLatch.await();
        return mValue;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // False means the time ran out before set.
        if (mLatch.await(timeout, unit)) {
            return mValue;
        }

        throw new TimeoutException();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // NOP
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }


}
