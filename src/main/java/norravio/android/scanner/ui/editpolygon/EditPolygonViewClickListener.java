/*
 * Debounced click handler that hands each clicked view to onViewClicked; the activity then picks
 * detection or the default polygon from the view id, and ignores unknown ids.
 */
package norravio.android.scanner.ui.editpolygon;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditPolygonViewClickListener extends DebouncingOnClickListener{
    final EditPolygonActivity_ViewBinding binding;
    final EditPolygonActivity activity;

    EditPolygonViewClickListener(EditPolygonActivity_ViewBinding binding,EditPolygonActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
