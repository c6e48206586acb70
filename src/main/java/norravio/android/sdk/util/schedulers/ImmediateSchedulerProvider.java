/*
 * Returns the trampoline scheduler for computation, io and ui alike. subscribeOn and observeOn
 * then keep work on the calling thread, so tests see results before the subscribing call returns.
 */
package norravio.android.sdk.util.schedulers;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs all work on the calling thread.
 */
public class ImmediateSchedulerProvider implements BaseSchedulerProvider {

    @Override
    @NonNull
    public Scheduler computation() {
        return Schedulers.trampoline();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.trampoline();
    }

    @Override
    @NonNull
    public Scheduler ui() {
        return Schedulers.trampoline();
    }
}
