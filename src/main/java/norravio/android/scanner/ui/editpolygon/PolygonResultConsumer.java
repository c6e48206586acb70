/*
 * Applies a detection result on the ui thread: the polygon is always set, but lines are drawn only
 * when the pair and both of its lists are non-null.
 */
package norravio.android.scanner.ui.editpolygon;

import io.reactivex.functions.Consumer;

class PolygonResultConsumer implements Consumer<PolygonResult> {

    final EditPolygonActivity activity;

    PolygonResultConsumer(EditPolygonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(PolygonResult polygonResult) {
        activity.polygonImageView.setPolygon(polygonResult.polygon);
        if (polygonResult.lines != null && polygonResult.lines.first != null && polygonResult.lines.second != null) {
            activity.polygonImageView.setLines(polygonResult.lines.first, polygonResult.lines.second);
        }
    }
}
