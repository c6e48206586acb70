package io.gallero.sdk;

import android.content.Context;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.license.LicenseServer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.DocumentPdfRenderer;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;

/**
 * Entry point of the scanning SDK. Cheap to create: every instance reads the process-wide
 * component built by {@link GalleroSDKInitializer#initialize(android.app.Application)}.
 */
public class GalleroSDK {

    private final Context context;

    public GalleroSDK(Context context) {
        this.context = context;
    }

    /**
     * The component set up by the initializer, or null before the SDK has been initialized.
     */
    public GalleroSdkComponent getSdkComponent() {
        return GalleroSdkComponent.current();
    }

    public ImageProcessor imageProcessor() {
        return new ImageProcessor(this);
    }

    public PageFileStorage getPageFileStorage() {
        GalleroSdkComponent component = requireComponent();
        return new PageFileStorage(component.providePageStorage(), component.providePageStorageSettings());
    }

    public ContourDetector createContourDetector() {
        return new ContourDetector();
    }

    public PDFRenderer createPdfRenderer() {
        GalleroSdkComponent component = requireComponent();
        return new DocumentPdfRenderer(component.provideContext(), component.providePageStorage());
    }

    /**
     * Asks the licence server whether the licence given to the initializer is valid.
     *
     * @throws IllegalStateException when the SDK has not been initialized
     */
    public boolean isLicenseValid() {
        GalleroSdkComponent component = requireComponent();
        return LicenseServer.verify(component.provideLicense(), context.getPackageName());
    }

    private GalleroSdkComponent requireComponent() {
        GalleroSdkComponent component = getSdkComponent();
        if (component == null) {
            throw new IllegalStateException("GalleroSDK is not initialized");
        }
        return component;
    }
}
