/*
 * Runs MyPhotoPickerActivity, opened with a page limit of 2, against a fake media provider and
 * checks that choosing one photo and pressing the end action finishes with RESULT_OK and that
 * photo's path. FakeMediaStore answers every query with a one-column cursor of the paths in its
 * static PHOTOS list. The test fills that list with three empty files in the cache dir, registers
 * the provider under MediaStore's authority, then polls the grid until the asynchronous load shows
 * all three.
 */
package norravio.android.scanner.ui.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.scanner.R;

/** The gallery picker as the capture screen opens it (with its page limit): the chosen photo comes back. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoPickerActivityTest {

    /** The device's images: MediaStore answering with the files listed in PHOTOS. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share it; the test
         * clears it first, so paths from earlier runs cannot leak in.
         */
        static final List<String> PHOTOS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are ignored: every query returns all
            // listed paths in list order under the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PHOTOS) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Type lookups and writes are not supported: they return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void chosenPhotoIsReturnedAsSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the picker can query images without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        FakeMediaStore.PHOTOS.clear();
        for (String name : new String[]{"one.jpg", "two.jpg", "three.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            // createNewFile returns false when the file exists, so isFile accepts one left from an
            // earlier run.
            assertTrue(file.createNewFile() || file.isFile());
            FakeMediaStore.PHOTOS.add(file.getPath());
        }
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to the fake.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);

        MyPhotoPickerActivity activity = Robolectric
                .buildActivity(MyPhotoPickerActivity.class, MyPhotoPickerActivity.Companion.makeIntent(app, 2))
                .setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // Up to 200 rounds of 10 ms, about 2 seconds, each draining the main looper so results the
        // loader posts back reach the grid.
        for (int i = 0; i < 200 && grid.getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getCount());

        // Clicks position 1, so the second listed path, two.jpg, is the selection; no row view is
        // needed for the click.
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.end_action).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result must hold exactly that one path, as an ArrayList extra.
        assertEquals(Collections.singletonList(FakeMediaStore.PHOTOS.get(1)), shadow.getResultIntent()
                .getStringArrayListExtra(MyPhotoPickerActivity.EXTRA_RESULT_SELECTION));
        assertTrue(activity.isFinishing());
    }
}
