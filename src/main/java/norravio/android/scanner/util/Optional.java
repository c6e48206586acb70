package norravio.android.scanner.util;

/**
 * Empty-value aware container object for T t.
 *
 * @param <T> wrapped object type
 */
public class Optional<T> {
    private static final Optional<?> EMPTY = new Optional();

    private final T value;

    /**
     * Construct an empty {@link Optional}
     */
    private Optional() {
        this.value = null;
    }

    /**
     * Construct an {@link Optional} wrapping the given value.
     *
     * @param value the wrapped value
     */
    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public T get() {
        return value;
    }
}
