/*
 * When posted to the polygon view, replaces the editable polygon with the helper's default
 * polygon, as the select-all button does.
 */
package norravio.android.scanner.ui.editpolygon;

import norravio.android.scanner.util.PolygonHelper;

class DefaultPolygonRunnable implements Runnable {
    private final EditPolygonActivity activity;

    DefaultPolygonRunnable(EditPolygonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.polygonImageView.setPolygon(PolygonHelper.INSTANCE.getDefaultPolygon());
    }
}
