/*
 * Debounced click handler: the ButterKnife base class calls doClick, which passes the clicked view
 * to onViewClicked, where its id selects re-detection or reset and any other id does nothing.
 */
package norravio.android.scanner.ui.editpolygon;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditPolygonClickListener extends DebouncingOnClickListener {
    final EditPolygonActivity_ViewBinding binding;
    final EditPolygonActivity activity;

    EditPolygonClickListener(EditPolygonActivity_ViewBinding binding,EditPolygonActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
