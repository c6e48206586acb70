/*
 * Checks that sharing a file goes through a chooser. A real activity gets a small PDF in its
 * external files directory. Asking ShareUtils to share a path that does not exist starts nothing.
 * Sharing the real file starts a chooser that wraps an ACTION_SEND intent carrying the file as a
 * stream.
 */
package norravio.android.scanner.util;

import android.app.Activity;
import android.content.Intent;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a document file opens a chooser on a send intent; a missing file shares nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void sharesExistingFileOnly() throws Exception {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        File pdf = new File(activity.getExternalFilesDir(null), "doc.pdf");
        // The content is only a PDF header line; the file just has to exist for the share to go
        // ahead.
        FileUtils.writeStringToFile(pdf, "%PDF-1.4", "UTF-8");

        ShareUtils share = new ShareUtils(activity);
        // missing.pdf sits next to the real file but is never written, so no activity is started.
        share.shareFile(new File(pdf.getParent(), "missing.pdf").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());

        share.shareFile(pdf.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent inside its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A non-null EXTRA_STREAM shows the file was attached to the send intent.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
