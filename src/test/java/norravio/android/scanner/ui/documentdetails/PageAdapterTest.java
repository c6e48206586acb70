package norravio.android.scanner.ui.documentdetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.scanner.TestApp;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.main.ChoiceMode;

import static norravio.android.scanner.ui.documentdetails.DocumentDetailsViewModelTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The details screen's page grid (PageAdapter): an "add page" tile follows the pages until the document's kind
 * reaches its page limit, and a combined ID card shows alone. DocumentDetailsActivity.onCreate stops at the
 * document read (its table's SQL is hidden), so the adapter is given the screen before onCreate, whose view
 * model (made by the screen's own factory) holds the choice mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PageAdapterTest {
    private final DocumentDetailsActivity screen = Robolectric.buildActivity(DocumentDetailsActivity.class).get();

    /** The grid's items for the pages, as the screen hands a document to a new adapter. */
    private List<DSPage> shown(DSPage... pages) {
        DSDocumentResult document = new DSDocumentResult();
        document.setPages(new ArrayList<>(Arrays.asList(pages)));
        PageAdapter adapter = new PageAdapter(screen);
        adapter.updateDocument(document);
        return adapter.getCurrentList();
    }

    @Test
    public void addPageTileStaysUntilTheKindsPageLimit() {
        DSPage doc = page("d", ScenarioType.DOCUMENT, null);
        assertEquals(2, shown(doc).size()); // no limit
        assertEquals(2, shown(page("front", ScenarioType.ID, null)).size());
        assertEquals(2, shown(page("front", ScenarioType.ID, null), page("back", ScenarioType.ID, null)).size());
        assertEquals(1, shown(page("p", ScenarioType.PASSPORT, null)).size());
        DSPage combined = page("id", ScenarioType.ID, true);
        List<DSPage> alone = shown(combined, page("back", ScenarioType.ID, null));
        assertEquals(1, alone.size());
        assertSame(combined, alone.get(0));

        // choosing pages: no add tile
        screen.getViewModel$scanner().setChoiceMode(ChoiceMode.MULTIPLE);
        assertEquals(Arrays.asList(doc), shown(doc));
    }
}
