package norravio.android.scanner.ui.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import norravio.android.scanner.R;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addWatermarkHandsTheTextOnlyWhenGiven() {
        new AddWatermarkDialog(activity, null, true).showWithWatermark(text -> {
            results.add(text);
            return Unit.INSTANCE;
        });
        Dialog dialog = latest();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.input)).setText("Draft");
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(Arrays.asList("Draft"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removeWatermarkTellsWhichPages() {
        new RemoveWatermarkDialog(activity, true).showWithPages(all -> {
            results.add(all);
            return Unit.INSTANCE;
        });
        Dialog dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.inputLayout).getVisibility());
        dialog.findViewById(R.id.currentPage).performClick();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(Arrays.asList((Object) false), results);
    }

    @Test
    public void shareAnswersThePictureChoiceOfTheCurrentPage() {
        new ShareDocumentDialog(activity, true).show(() -> {
            results.add("picture");
            return Unit.INSTANCE;
        });
        Dialog dialog = latest();
        assertFalse(dialog.findViewById(R.id.jpg).isEnabled());
        dialog.findViewById(R.id.currentPage).performClick();
        assertTrue(dialog.findViewById(R.id.jpg).isEnabled());
        dialog.findViewById(R.id.jpg).performClick();
        assertEquals(Arrays.asList("picture"), results);
    }

    @Test
    public void pageSortHandsBackThePages() {
        List<DSPage> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DSPage page = new DSPage();
            page.setId("p" + i);
            pages.add(page);
        }
        new PageSortDialog(activity, pages).showWithSort(sorted -> {
            for (DSPage p : sorted) results.add(p.getId());
            return Unit.INSTANCE;
        });
        // dragging needs bound items, and binding a thumbnail reaches ImageLoader, whose colours are hidden (""):
        // the dialog is closed before it lays its items out
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NavigationView) dialog.findViewById(R.id.navigation_view)).getStartView().performClick();
        assertEquals(Arrays.asList("p0", "p1", "p2"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogShowsOnlyGivenButtonsAndCallsBack() {
        new AlertDialog.Builder(activity).setTitle(R.string.drop_hint)
                .setPositiveButton(R.string.common_ok, (d, which) -> results.add(which))
                .setNegativeButton(R.string.common_cancel, null)
                .show();
        Dialog dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_neutral).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.message).getVisibility());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(Arrays.asList((Object) DialogInterface.BUTTON_POSITIVE), results);
        assertFalse(dialog.isShowing());
    }
}
