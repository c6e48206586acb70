/*
 * Gives the app one static entry point for Glide request managers: each with overload passes its
 * context, activity, fragment or view straight to Glide.with, which ties the requests to that
 * owner's lifecycle.
 */
package norravio.android.scanner.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the app, written by hand over {@link Glide} (no annotation processor).
 */
public final class GlideApp {

    /**
     * Private so the class is used only through its static methods.
     */
    private GlideApp() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        // Requests made through this manager follow the fragment's lifecycle, stopping and
        // clearing with it.
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }

    // Hidden-string accessors: each returns its argument unchanged.
    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public static String decodeXor(String s) {
        return s;
    }

    public static String J(String s) {
        return s;
    }

    public static String F(String s) {
        return s;
    }
}
