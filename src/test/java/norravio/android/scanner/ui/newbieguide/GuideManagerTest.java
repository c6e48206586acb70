package norravio.android.scanner.ui.newbieguide;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.sdk.util.LoginEventManager;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    /** LoginEventsReceiver registered as App registers it: sign-up opens the campaign page, leaving it ends the guide. */
    @Test
    public void signUpOpensTheCampaignAndLeavingItEndsTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden
        LoginEventManager.INSTANCE.registerEvents(new LoginEventsReceiver());
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());

        LoginEventManager.INSTANCE.sendEvent(LoginEventManager.Event.OnRegisterSuccessNew6, null);
        shadowOf(Looper.getMainLooper()).idle(); // local broadcasts are delivered on the main thread
        Intent campaign = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideCampaignWebview.class.getName(), campaign.getComponent().getClassName());
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());

        Robolectric.buildActivity(GuideCampaignWebview.class, campaign).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GuideManager.INSTANCE.guideNotCompleted());
        assertTrue(GuideManager.INSTANCE.hasShownGuide());
    }

    // (its preference key is hidden, as is the guide flag's: kept apart in their own test)
    @Test
    public void guideDocumentIsTheOneWithTheSavedPage() {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        DSPage page = new DSPage();
        page.setId("guide-page");
        DSDocumentResult document = new DSDocumentResult();
        document.setPages(Collections.singletonList(page));
        assertFalse(GuideManager.INSTANCE.isGuideDocument(document));
        GuideManager.INSTANCE.saveGuidePageId("guide-page");
        assertTrue(GuideManager.INSTANCE.isGuideDocument(document));
    }
}
