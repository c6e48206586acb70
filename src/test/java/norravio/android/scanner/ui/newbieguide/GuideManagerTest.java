package norravio.android.scanner.ui.newbieguide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    @Test
    public void mainGuideShowsUntilEnded() {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());
        assertFalse(GuideManager.INSTANCE.hasShownGuide());

        GuideManager.INSTANCE.endGuide();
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
