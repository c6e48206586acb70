package norravio.android.scanner.ui.newbieguide;

import android.app.Application;
import android.content.Intent;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.event.EditType;
import norravio.android.scanner.event.GuideEvent;
import norravio.android.sdk.util.LoginEventManager;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    /**
     * LoginEventsReceiver (App registers it): sign-up opens the campaign page, leaving it ends the guide. The
     * receiver reads the event under a hidden key that LoginEventManager's visible one never meets, so the
     * events are handed to it under the key it computes.
     */
    @Test
    public void signUpOpensTheCampaignAndLeavingItEndsTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden
        LoginEventsReceiver receiver = new LoginEventsReceiver();
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());

        receiver.onReceive(app, new Intent().putExtra(EditType.decode(""), LoginEventManager.Event.OnRegisterSuccessNew6));
        Intent campaign = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideCampaignWebview.class.getName(), campaign.getComponent().getClassName());
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());

        receiver.onReceive(app, new Intent().putExtra(EditType.decode(""), GuideEvent.OnLeaveCampaign));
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
