package amazon.speech.util;

/**
 * Takes one value and returns nothing, as {@link Optional#call} applies it.
 */
public interface Consumer<T> {
    void call(T t);
}
