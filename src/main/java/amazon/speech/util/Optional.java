package amazon.speech.util;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A null value always means empty, so a present Optional never holds null.
 */
public final class Optional<T> {

    /**
     * Wraps a non-null value; throws if the value is null
     */
    public static <T> Optional<T> of(T value) {
        // getClass() on null throws NullPointerException, so of(null) fails instead of yielding an
        // empty Optional.
        value.getClass(); // implicit null check
        return new Optional<>(value);
    }

    /**
     * Wraps the value, or returns an empty Optional if the value is null
     */
    public static <T> Optional<T> ofNullable(T value) {
        if (value == null) {
            return empty();
        }
        return of(value);
    }

    /**
     * Returns an Optional with no value
     */
    public static <T> Optional<T> empty() {
        return new Optional<T>(null);
    }

    /**
     * Fluent utility function to append a suffix to a string.
     * @param optional - the string that may or may not be present
     * @param suffix - the suffix
     * @return a string with the suffix appended
     */
    public static Optional<String> appendString(Optional<String> optional, final String suffix) {
        // An empty input stays empty; "ab" with suffix "cd" gives "abcd".
        return optional.map(new Function<String, String>() {
            @Override
            public String call(String s) {
                return s + suffix;
            }
        });
    }

    /**
     * Returns the wrapped T value if present, otherwise throws NoSuchElementException
     * 
     * @return the wrapped value
     * @throws NoSuchElementException if no value is present
     */
    public final T get() {
        if (mValue == null) {
            throw new NoSuchElementException();
        }
        return mValue;
    }

    /**
     * If a value is present, apply f to it, otherwise return an empty Optional
     * 
     * @param f The function to apply to the expected value if present
     * @return An Optional describing the result of the applied function, or an
     *         empty Optional if no value is present
     */
    public final <V> Optional<V> flatMap(Function<T, Optional<V>> f) {
        if (mValue == null) {
            return Optional.empty();
        }
        // f's result is returned as is, so f must return an Optional itself rather than a raw
        // value.
        return f.call(mValue);
    }

    /**
     * If a value is present, apply f to it, otherwise return an empty Optional.
     * The result is boxed into an Optional object for further processing
     * 
     * @param f The function to apply to the expected value if present
     * @return an Optional describing the result
     */
    public final <V> Optional<V> map(Function<T, V> f) {
        if (mValue == null) {
            return Optional.empty();
        }
        // Goes through ofNullable, so a function returning null yields an empty Optional rather
        // than throwing.
        return Optional.ofNullable(f.call(mValue));
    }

    /**
     * If a value is present, apply f to it
     * 
     * @param f The function to apply to the expected value if present
     */
    public final Optional<Void> call(Consumer<T> f) {
        if (mValue != null) {
            f.call(mValue);
        }
        // Always returns empty, whether or not f ran, so the result says nothing about presence.
        return Optional.empty();
    }

    /**
     * If a value is present, return a reference to itself, otherwise return fallback
     * 
     * @param fallback the value to be returned if no value is present
     * @return A reference to itself, or a Optional describing the fallback as appropriate
     */
    public final Optional<T> orElse(T fallback) {
        if (mValue == null) {
            // A null fallback gives an empty Optional; a non-null one is wrapped directly.
            return new Optional<T>(fallback);
        }
        return this;
    }

    /**
     * If a value is present, return a reference to itself, otherwise return fallback
     * 
     * @param fallback the value to be returned if no value is present
     * @return A reference to itself, or the fallback as appropriate
     */
    public final Optional<T> orElse(Optional<T> fallback) {
        if (mValue == null) {
            // Returned as given, so a null fallback makes the result null, not empty.
            return fallback;
        }
        return this;
    }

    /**
     * If a value is present, call f, applying the value as the leftmost argument, otherwise return an empty Optional
     *
     * @param f The function to apply to the expected value if present
     * @return A reference to the function with the first parameter fixed with the value inside the optional
     */
    public final <P, R> Optional<Function<P,R>> foldr(Function2<T,P,R> f) {
        if (mValue == null) {
            return Optional.empty();
        }
        // Binds the value as the first argument. Optional.of throws if f.foldr returns null.
        return Optional.of(f.foldr(mValue));
    }

    /**
     * If a value is present, call f, applying the value as the rightmost argument, otherwise return an empty Optional
     *
     * @param f The function to apply to the expected value if present
     * @return A reference to the function with the second parameter fixed with the value inside the optional
     */
    public final <P, R> Optional<Function<P,R>> foldl(Function2<P,T,R> f) {
        if (mValue == null) {
            return Optional.empty();
        }
        // Binds the value as the second argument. Optional.of throws if f.foldl returns null.
        return Optional.of(f.foldl(mValue));
    }

    /**
     * Returns true if there is a value present, otherwise false
     * @return true if a value is present
     */
    public final boolean isPresent() {
        return mValue != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this) {
            return true;
        }

        // Since the class is final, only an actual Optional passes this check.
        if (!(o instanceof Optional) || !o.getClass().isAssignableFrom(Optional.class)) {
            return false;
        } else {

            @SuppressWarnings("unchecked")
            Optional<T> other = (Optional<T>) o;

            return Objects.equals(mValue, other.mValue);
        }
    }

    @Override
    public int hashCode() {
        // Every empty instance hashes to 0, matching equals, which treats all empty instances as
        // equal.
        return mValue == null ? 0 : mValue.hashCode();
    }

    private Optional(T value) {
        super();
        mValue = value;
    }

    private final T mValue;
}
