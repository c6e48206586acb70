/*
 * Carries a detection outcome to the ui consumer: the polygon to show, plus a pair of horizontal
 * and vertical lines that is null when nothing was detected.
 */
package norravio.android.scanner.ui.editpolygon;

import android.graphics.PointF;

import androidx.core.util.Pair;

import java.util.List;

import net.doo.snap.lib.detector.Line2D;

class PolygonResult {

    final List<PointF> polygon;
    final Pair<List<Line2D>, List<Line2D>> lines;
    final EditPolygonActivity activity;

    /**
     * The constructor takes a raw Pair and List, so the element types are not checked here.
     */
    PolygonResult(EditPolygonActivity activity,Pair pair, List list) {
        this.activity = activity;
        this.lines = pair;
        this.polygon = list;
    }
}
