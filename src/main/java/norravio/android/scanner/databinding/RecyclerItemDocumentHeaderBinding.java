/*
 * Gives typed access to a header row whose layout holds one title text view. Both inflate
 * overloads build the row from the layout resource and pass it to bind. bind looks up the title by
 * id and wraps root and title in a new instance. If the title is absent, it throws a
 * NullPointerException whose message ends with the missing view's resource name.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;

public final class RecyclerItemDocumentHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDocumentGroupTitle;

    private RecyclerItemDocumentHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDocumentGroupTitle) {
        this.rootView = rootView;
        this.tvDocumentGroupTitle = tvDocumentGroupTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItemDocumentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerItemDocumentHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout params. Attaching happens
        // explicitly below, which means attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.recycler_item_document_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerItemDocumentHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.tv_document_group_title;
            TextView tvDocumentGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentGroupTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; a root of another type throws
            // ClassCastException instead of a binding.
            return new RecyclerItemDocumentHeaderBinding((LinearLayout) rootView,
                    tvDocumentGroupTitle);
        }
        // getResourceName turns the numeric id into a package:type/entry name, so the error names
        // the exact view that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(DeleteDocumentEvent.decode("").concat(missingId));
    }
}
