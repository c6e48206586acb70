package norravio.android.scanner.event;

/**
 * An analytics event, as described by {@link EventParams} (segmentation, count, sum, duration).
 */
public interface Event {
}
