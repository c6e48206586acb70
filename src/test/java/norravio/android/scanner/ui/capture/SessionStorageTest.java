/*
 * Saves two pages under a freshly generated session id, loads them back in order with their id,
 * picture path, rotation and watermark text intact, then clears the session and finds an empty
 * list.
 */
package norravio.android.scanner.ui.capture;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.gallero.sdk.entity.RotationType;
import norravio.android.scanner.data.DSPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Screens and DocumentService hand page lists over by session id. */
@RunWith(RobolectricTestRunner.class)
public class SessionStorageTest {

    @Test
    public void pagesHandedOverByIdUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        XLog.init(LogLevel.ALL); // L logs through XLog; L.init() needs the hidden log key
        DSPage page = new DSPage();
        page.setId("p1");
        page.setPath("/pages/p1.jpg");
        page.setPicturePath("/pictures/p1.jpg");
        page.setRotationType(RotationType.ROTATION_180);
        page.watermarkAdded = true;
        page.watermarkText = "mark";
        DSPage other = new DSPage();
        other.setId("p2");

        String id = SessionStorage.INSTANCE.generateSessionId();
        // Two consecutive ids differ, so sessions saved one after another do not overwrite each
        // other.
        assertNotEquals(id, SessionStorage.INSTANCE.generateSessionId());
        // The second page has only an id, so a sparsely filled page must also survive the round
        // trip.
        SessionStorage.INSTANCE.saveSession(app, id, Arrays.asList(page, other));

        List<DSPage> loaded = SessionStorage.INSTANCE.loadSession(app, id);
        assertEquals(2, loaded.size());
        assertEquals("p1", loaded.get(0).getId());
        assertEquals("/pictures/p1.jpg", loaded.get(0).getPicturePath());
        // Rotation is set with setRotationType and read back through getRotationTypeEnum.
        assertEquals(RotationType.ROTATION_180, loaded.get(0).getRotationTypeEnum());
        assertEquals("mark", loaded.get(0).watermarkText);
        assertEquals("p2", loaded.get(1).getId());

        SessionStorage.INSTANCE.clearSession(app, id);
        // A cleared session loads as an empty list, not null; isEmpty would throw on null.
        assertTrue(SessionStorage.INSTANCE.loadSession(app, id).isEmpty());
    }
}
