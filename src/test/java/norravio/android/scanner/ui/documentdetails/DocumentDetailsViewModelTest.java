/*
 * Makes DocumentDetailsViewModel through its companion factory over an in-memory repository and
 * drives page selection and deletion. submit hands the view model a document with the given pages
 * and switches on multiple choice. Deletion is observed through the DocumentService starts that
 * startedServices drains from the shadow application and through the view model's LiveData.
 */
package norravio.android.scanner.ui.documentdetails;

import android.app.Application;
import android.content.Intent;

import com.elvishew.xlog.XLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.scanner.data.DSDocument;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.DocScannerRepository;
import norravio.android.scanner.data.InMemoryDocuments;
import norravio.android.scanner.service.DocumentService;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.main.ChoiceMode;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details screen's selection and delete, through the view model its factory makes (as the activity does). */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailsViewModelTest {
    private DocumentDetailsViewModel viewModel;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(); // L.init() builds its log cipher from a hidden key
        // The shadow application records each startService intent so startedServices can read
        // them.
        shadowApp = shadowOf(app);
        DocScannerRepository repository = InMemoryDocuments.repository(app);
        // create is called on the factory directly, as the activity's own factory would be.
        viewModel = DocumentDetailsViewModel.Companion.provideFactory(repository)
                .create(DocumentDetailsViewModel.class);
    }

    /** A page of the given kind (also used by PageAdapterTest). */
    static DSPage page(String id, ScenarioType type, Boolean combined) {
        DSPage page = new DSPage();
        page.setId(id);
        // The scenario is stored by its ScenarioType ordinal.
        page.setScenarioOrdinal(type.ordinal());
        // null for an ordinary page; true marks a combined ID card page.
        page.setIsCombined(combined);
        return page;
    }

    private DSDocumentResult submit(DSPage... pages) {
        DSDocumentResult document = new DSDocumentResult();
        document.setId(7L);
        document.setName("doc");
        document.setPages(new ArrayList<>(Arrays.asList(pages)));
        document.setDocument(new DSDocument());
        viewModel.submitDocument(document);
        // Multiple choice is switched on after the document arrives, since each test selects pages
        // next.
        viewModel.setChoiceMode(ChoiceMode.MULTIPLE);
        return document;
    }

    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // Each getNextStartedService call removes the intent it returns, so a later call counts
        // only services started since; every one must target DocumentService.
        for (Intent i = shadowApp.getNextStartedService(); i != null; i = shadowApp.getNextStartedService()) {
            assertEquals(DocumentService.class.getName(), i.getComponent().getClassName());
            started.add(i);
        }
        return started;
    }

    @Test
    public void allPagesOrTheCombinedIdPageDeleteTheDocument() {
        DSPage p1 = page("p1", ScenarioType.DOCUMENT, null), p2 = page("p2", ScenarioType.DOCUMENT, null);
        submit(p1, p2);
        viewModel.setAllPagesChecked(true);
        assertEquals(2, viewModel.getCheckedPages().getValue().size());
        // Deleting every page starts one DocumentService and leaves the document with no pages.
        viewModel.deleteCheckedPages();
        assertEquals(1, startedServices().size());
        assertTrue(viewModel.getDocument().getValue().getPages().isEmpty());

        DSPage combined = page("id", ScenarioType.ID, true), back = page("back", ScenarioType.ID, null);
        submit(combined, back);
        viewModel.setPageChecked(combined, true);
        // Checking only the combined ID page deletes the document as a whole: one service start.
        // Afterwards the choice mode returns to NONE with nothing checked.
        viewModel.deleteCheckedPages();
        assertEquals(1, startedServices().size());
        assertEquals(ChoiceMode.NONE, viewModel.getChoiceMode().getValue());
        assertTrue(viewModel.getCheckedPages().getValue().isEmpty());
    }

    @Test
    public void leavingChoiceModeOrUnselectingAllClearsTheSelection() {
        DSPage p1 = page("p1", ScenarioType.DOCUMENT, null);
        submit(p1, page("p2", ScenarioType.DOCUMENT, null));
        viewModel.setAllPagesChecked(true);
        // Unchecking all after checking all empties the selection.
        viewModel.setAllPagesChecked(false);
        assertTrue(viewModel.getCheckedPages().getValue().isEmpty());
        viewModel.setPageChecked(p1, true);
        viewModel.setPageChecked(p1, false);
        assertTrue(viewModel.getCheckedPages().getValue().isEmpty());
        viewModel.setPageChecked(p1, true);
        // Leaving choice mode clears a page that was still checked.
        viewModel.setChoiceMode(ChoiceMode.NONE);
        assertTrue(viewModel.getCheckedPages().getValue().isEmpty());
    }
}
