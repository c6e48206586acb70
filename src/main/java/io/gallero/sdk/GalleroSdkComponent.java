/*
 * Holds the application context, page storage, its settings and the licence text in one static
 * slot. The initializer builds an instance and stores it with setCurrent, and each GalleroSDK call
 * reads it back through current(), which returns null until then.
 */
package io.gallero.sdk;

import android.content.Context;

import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

/**
 * Process-wide container of the SDK's shared objects, built once by {@link GalleroSDKInitializer}.
 */
public class GalleroSdkComponent {

    /**
     * Volatile, so a component stored by the initializer on one thread is seen by SDK calls on
     * others; a second initialize replaces it for every existing GalleroSDK, since they read it on
     * each call.
     */
    private static volatile GalleroSdkComponent current;

    private final Context context;
    private final PageStorage pageStorage;
    private final PageStorageSettings pageStorageSettings;
    private final String license;

    GalleroSdkComponent(Context context, PageStorage pageStorage,
                        PageStorageSettings pageStorageSettings, String license) {
        this.context = context;
        this.pageStorage = pageStorage;
        this.pageStorageSettings = pageStorageSettings;
        this.license = license;
    }

    static GalleroSdkComponent current() {
        return current;
    }

    static void setCurrent(GalleroSdkComponent component) {
        current = component;
    }

    public PageStorage providePageStorage() {
        return pageStorage;
    }

    public PageStorageSettings providePageStorageSettings() {
        return pageStorageSettings;
    }

    public Context provideContext() {
        return context;
    }

    String provideLicense() {
        return license;
    }
}
