/*
 * Checks that the scenario tab strip centres its first tab. A CenterTabLayout is built in a themed
 * AppCompat activity and laid out at 1080×144 while it still has no tabs. Two tabs are then added
 * and it is laid out again. After that, the strip's start padding must be half the layout width
 * minus half the first tab's width.
 */
package norravio.android.scanner.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import norravio.android.scanner.R;

import static org.junit.Assert.assertEquals;

/** The capture screen's scenario strip, which is laid out before the screen fills in its tabs. */
@RunWith(RobolectricTestRunner.class)
public class CenterTabLayoutTest {

    /**
     * EXACTLY specs force the view to 1080×144 whatever its content asks for, so the expected
     * padding can be computed from 1080.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 144);
    }

    @Test
    public void stripLaidOutBeforeItsTabsThenCentresTheFirstTab() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because Material's TabLayout requires an AppCompat-based
        // theme when it is inflated or constructed.
        controller.get().setTheme(R.style.AppTheme);
        CenterTabLayout tabs = new CenterTabLayout(controller.setup().get());
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This first pass runs with no tabs, which is the order the capture screen uses. The
        // padding has to be recomputed on the later pass.
        layout(tabs);

        tabs.addTab(tabs.newTab().setText("Document"));
        tabs.addTab(tabs.newTab().setText("Card"));
        layout(tabs);
        // TabLayout's first child is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        // For example, if the first tab is 200 px wide, the expected start padding is 540 − 100 =
        // 440.
        assertEquals(1080 / 2 - strip.getChildAt(0).getWidth() / 2, strip.getPaddingStart());
    }
}
