/*
 * Saves the edited polygon into the activity's page, returns that page as the result under the
 * extra key that makeIntent uses, and closes the screen.
 */
package norravio.android.scanner.ui.editpolygon;

import android.content.Intent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;

import norravio.android.scanner.data.DSPage;

class SavePolygonClickListener implements View.OnClickListener{
    final EditPolygonActivity activity;

    SavePolygonClickListener(EditPolygonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        Intent intent = new Intent();
        DSPage page = activity.page;
        // Mutates the page the activity holds, so the same object is both edited and returned.
        page.setPolygon(activity.polygonImageView.getPolygon());
        intent.putExtra("scanner.extra.EDITED_DATA", page);
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
