/*
 * Each check comes in two forms. Without a message it throws the bare exception. With a message it
 * turns the Object into text through String.valueOf, and only when the check fails, so a null
 * message becomes the text "null". checkNotNull returns its argument, which lets a caller check
 * and assign in one expression, as NorravioUtils.init does.
 */
package norravio.android.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Argument, state and null checks that throw at once when a caller breaks a contract.
 */
public final class Preconditions {

    private Preconditions() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * checkArgument rejects bad input from a caller with IllegalArgumentException.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * checkState rejects a call made while the object is in the wrong state, with
     * IllegalStateException.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
