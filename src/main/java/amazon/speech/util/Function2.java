package amazon.speech.util;

/**
 * A function of two arguments. foldr binds the first argument and foldl the second, each giving
 * a {@link Function} of the one that is left.
 */
public abstract class Function2<A, B, R> {

    public abstract R call(A a, B b);

    public Function<B, R> foldr(final A a) {
        return new Function<B, R>() {
            @Override
            public R call(B b) {
                return Function2.this.call(a, b);
            }
        };
    }

    public Function<A, R> foldl(final B b) {
        return new Function<A, R>() {
            @Override
            public R call(A a) {
                return Function2.this.call(a, b);
            }
        };
    }
}
