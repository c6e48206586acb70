/*
 * Checks that the country code picker lists the shipped codes and returns the one tapped. A host
 * activity calls startForResult, and the picker is built from the intent it recorded. The picker's
 * list is filled asynchronously. Once it has loaded, it is laid out tall enough to bind every row.
 * The row reading the locale's name for CN plus " +86" is clicked. The picker then finishes with
 * the result code passed in and a +86 CountryCode.
 */
package norravio.android.sdk.ui.countrycodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import norravio.android.sdk.CloudTestSupport;
import norravio.android.sdk.R;
import norravio.android.sdk.model.CountryCode;
import norravio.android.sdk.util.NorravioUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country code picker lists the codes of the shipped data file and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodesActivityTest {

    @Test
    public void listsCodesFromTheAssetAndReturnsTheTappedOne() throws Exception {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "Scanner", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CountryCodesActivity.startForResult(host, 7, 42);
        // Under Robolectric, startForResult only records the intent, so the picker has to be built
        // from it by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        CountryCodesActivity activity =
                Robolectric.buildActivity(CountryCodesActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_countrycodes);
        // The codes load off the main thread; await keeps idling the main looper until the list
        // has more than 200 entries.
        CloudTestSupport.await(() -> list.getAdapter().getItemCount() > 200);

        // Each row reads the country's display name in the default locale, a space, then the code.
        // Building the name through Locale keeps the match correct under any default locale.
        String china = new Locale("", "CN").getDisplayCountry() + " +86";
        // A height of 100000 lets RecyclerView bind every row at once. Otherwise
        // findViewHolderForAdapterPosition returns null for positions off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions that are not bound give null holders and are skipped.
            if (holder != null && china.equals(((TextView) holder.itemView
                    .findViewById(R.id.textview_countrycodes_country)).getText().toString())) {
                holder.itemView.performClick();
                break;
            }
        }

        assertTrue(activity.isFinishing());
        // 42 is the third argument that startForResult was given.
        assertEquals(42, shadowOf(activity).getResultCode());
        CountryCode code = shadowOf(activity).getResultIntent()
                .getParcelableExtra(CountryCodesActivity.KEY_COUNTRY_CODE);
        assertEquals("+86", code.getCode());
    }
}
