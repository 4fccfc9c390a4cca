package amazon.speech.util;

/**
 * A function of one argument, as {@link Optional#map} and {@link Optional#flatMap} apply it.
 */
public interface Function<T, R> {
    R call(T t);
}
