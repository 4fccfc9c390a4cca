/*
 * Base class giving subclasses equality and hash codes based only on getKey; hashCode needs a
 * non-null key, while equals accepts null.
 */
package amazon.speech.util;

import java.util.Objects;

public abstract class Keyed<T> {

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof Keyed)) {
            return false;
        }

        return Objects.equals(getKey(), ((Keyed<?>)o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    protected abstract T getKey();
}
