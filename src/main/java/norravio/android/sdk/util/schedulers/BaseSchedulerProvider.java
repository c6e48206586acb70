package norravio.android.sdk.util.schedulers;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;

/**
 * Lets presenters and repositories take their schedulers from outside, so tests can run them
 * on the calling thread.
 */
public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
