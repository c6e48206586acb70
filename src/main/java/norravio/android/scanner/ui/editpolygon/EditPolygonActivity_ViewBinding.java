/*
 * Binds the edit-polygon screen's views to fields of its activity, wires two buttons to click
 * listeners, and undoes all of it in unbind. The one-argument constructor hands the window's decor
 * view to the two-argument one, which searches that view for each required view. Both buttons are
 * kept in fields so unbind can detach their listeners later.
 */
package norravio.android.scanner.ui.editpolygon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.MagnifierView;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.util.ContextUtils;
import norravio.android.scanner.widget.NavigationView;

public class EditPolygonActivity_ViewBinding implements Unbinder {
    private EditPolygonActivity activity;
    private View detectDocumentButton;
    private View selectAllButton;

    public EditPolygonActivity_ViewBinding(EditPolygonActivity activity) {
        // The decor view is the root of the whole window, so each lookup searches everything the
        // activity has shown.
        this(activity, activity.getWindow().getDecorView());
    }

    public EditPolygonActivity_ViewBinding(EditPolygonActivity activity, View source) {
        this.activity = activity;
        // A required lookup fails if the id is absent or the view has the wrong type, so a layout
        // change breaks binding at construction rather than later.
        activity.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, Injection.decode(""), NavigationView.class);
        activity.polygonImageView = Utils.findRequiredViewAsType(source, R.id.polygon_edit_polygon_polygon, ContextUtils.decode(""), EditPolygonImageView.class);
        activity.magnifierView = Utils.findRequiredViewAsType(source, R.id.magnifier_edit_polygon_magnifier, Injection.decode(""), MagnifierView.class);
        View selectAllView = Utils.findRequiredView(source, R.id.btn_edit_polygon_select_all, ContextUtils.decode(""));
        this.selectAllButton = selectAllView;
        selectAllView.setOnClickListener(new SelectAllClickListener(this, activity));

        View detectDocumentView = Utils.findRequiredView(source, R.id.btn_edit_polygon_detect_document, Injection.decode(""));
        this.detectDocumentButton = detectDocumentView;
        detectDocumentView.setOnClickListener(new DetectDocumentClickListener(this, activity));
    }

    @Override
    public void unbind() {
        EditPolygonActivity activity = this.activity;
        // Because the activity reference is cleared below, a second unbind finds null and throws,
        // so each binding can be unbound once.
        if (activity == null) {
            throw new IllegalStateException(ContextUtils.decode(""));
        }
        this.activity = null;
        activity.navigationView = null;
        activity.polygonImageView = null;
        activity.magnifierView = null;
        // Listeners are cleared before the button references are dropped, so the buttons no longer
        // hold listeners that reference the activity.
        this.selectAllButton.setOnClickListener(null);
        this.selectAllButton = null;
        this.detectDocumentButton.setOnClickListener(null);
        this.detectDocumentButton = null;
    }
}
