/*
 * Robolectric test of the default-filter screen. row() forces the list to lay out so that rows
 * exist, and checked() tells whether a row shows its check mark. The test clicks a row, reads the
 * stored filter from the repository, and builds a second screen to see that it shows the same row
 * checked.
 */
package norravio.android.scanner.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.gallero.sdk.process.ImageFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norravio.android.scanner.R;
import norravio.android.scanner.data.UserInfoRepository;

import static org.junit.Assert.assertEquals;

/** Default filter: the choice is kept in UserInfoRepository, which new pages read (PageFactoryHelper). */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsActivityTest {

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // A list that has not been measured lays out no rows, and the holder lookup would return
        // null. 4000 pixels is tall enough to bind all five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean checked(RecyclerView list, int position) {
        // A row counts as chosen only when its check-mark image is VISIBLE.
        return row(list, position).findViewById(R.id.imgChecked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chosenFilterIsKeptAndShownNextTime() {
        UserInfoRepository users = UserInfoRepository.getInstance(RuntimeEnvironment.getApplication());
        // Removing any earlier choice makes the grayscale default apply.
        users.removeAll();
        FilterSettingsActivity screen = Robolectric.buildActivity(FilterSettingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSelectFilter);
        // rows in DSImageFilter order: none, enhanced, grayscale, colour document, black and white
        assertEquals(true, checked(list, 2)); // nothing chosen yet: grayscale

        // Position 4 is black and white.
        row(list, 4).performClick();
        assertEquals(ImageFilterType.BLACK_AND_WHITE, users.getImageFilter());
        assertEquals(false, checked(list, 2));
        assertEquals(true, checked(list, 4));

        // The new screen has only the repository to go on, so this shows that the choice
        // persisted.
        FilterSettingsActivity again = Robolectric.buildActivity(FilterSettingsActivity.class).setup().get();
        RecyclerView next = again.findViewById(R.id.rvSelectFilter);
        assertEquals(true, checked(next, 4));
        assertEquals(false, checked(next, 2));
    }
}
