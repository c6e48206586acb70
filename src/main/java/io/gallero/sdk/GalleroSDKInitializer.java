package io.gallero.sdk;

import android.app.Application;
import android.content.Context;

import java.io.File;

import io.gallero.sdk.persistence.FilePageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import org.opencv.android.OpenCVLoader;

/**
 * Builder that sets up the SDK: where its files live and which licence it runs under.
 */
public class GalleroSDKInitializer {

    private File sdkFilesDirectory;
    private String license;

    public GalleroSDKInitializer() {
    }

    /**
     * Directory under which the SDK keeps its page folders. Defaults to the app's files dir.
     */
    public GalleroSDKInitializer sdkFilesDirectory(Context context, File directory) {
        this.sdkFilesDirectory = directory;
        return this;
    }

    /**
     * The licence text. It is only stored here; {@link GalleroSDK#isLicenseValid()} checks it.
     */
    public GalleroSDKInitializer license(Application application, String license) {
        this.license = license;
        return this;
    }

    /**
     * Loads the OpenCV native library and builds the process-wide SDK component.
     */
    public GalleroSDK initialize(Application application) {
        OpenCVLoader.initDebug();
        File directory = sdkFilesDirectory != null ? sdkFilesDirectory : application.getFilesDir();
        PageStorageSettings settings = new PageStorageSettings();
        GalleroSdkComponent.setCurrent(new GalleroSdkComponent(
                application,
                new FilePageStorage(directory, settings),
                settings,
                license));
        return new GalleroSDK(application);
    }
}
