/*
 * Returns the stored file name for a page image type, appending the configured image format
 * extension only when the page storage settings ask for it. Without an SDK component, the bare
 * name from the image type is returned. Each call builds a new SDK object from the application.
 */
package norravio.android.scanner.util;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import norravio.android.sdk.util.NorravioUtils;

public class PageImageFileUtil
{
    public static final String OPTIMIZED = DirectoryUtils.decodeString("");

    public static String getImageFileName(PageStorage.ImageType imageType)
    {
        String fileName = imageType.getFileName();
        GalleroSDK galleroSDK = new GalleroSDK(NorravioUtils.getApp());
        if (galleroSDK.getSdkComponent() == null) return fileName;

        PageStorageSettings settings = galleroSDK.getSdkComponent().providePageStorageSettings();
        return settings.getAddImageFileFormatExtension() ?
                fileName + settings.getImageFormat().getFormatExtension() : fileName;
    }
}
