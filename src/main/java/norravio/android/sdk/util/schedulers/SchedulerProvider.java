/*
 * A lazily created singleton that hands out RxJava's shared computation and io pools and the
 * Android main-thread scheduler. Code takes it through BaseSchedulerProvider, so tests can swap in
 * ImmediateSchedulerProvider.
 */
package norravio.android.sdk.util.schedulers;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Gives the RxJava schedulers of the running app: background pools and the Android main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    /**
     * volatile makes the double-checked locking in instance() publish a fully built object to
     * other threads.
     */
    private static volatile SchedulerProvider INSTANCE;

    private SchedulerProvider() {
    }

    public static SchedulerProvider instance() {
        if (INSTANCE == null) {
            synchronized (SchedulerProvider.class) {
                // The second check skips creation when another thread built the instance while
                // this one waited for the lock.
                if (INSTANCE == null) {
                    INSTANCE = new SchedulerProvider();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    @NonNull
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    @NonNull
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
