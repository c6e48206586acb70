/*
 * Gives typed access to the seven child views of a document list row: a checkbox image, a sync
 * icon and label, a thumbnail, a progress bar, a subtitle and a display name. bind checks them in
 * a fixed order and stops at the first one not found. It throws a NullPointerException naming that
 * view's resource, so a binding exists only when all seven are found. The private constructor
 * stores each view once in a final field, so one instance stays tied to one inflated row.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;

public final class RecyclerLinearItemDocumentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final ImageView ivDocumentSync;

    @NonNull
    public final ShapeableImageView ivDocumentThumbnail;

    @NonNull
    public final ProgressBar pbDocumentInProcess;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView tvDocumentDisplayName;

    @NonNull
    public final TextView tvDocumentSync;

    /**
     * Private so that bind is the only way to get an instance, which keeps every field non-null.
     */
    private RecyclerLinearItemDocumentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView checkbox, @NonNull ImageView ivDocumentSync,
            @NonNull ShapeableImageView ivDocumentThumbnail,
            @NonNull ProgressBar pbDocumentInProcess, @NonNull TextView subtitle,
            @NonNull TextView tvDocumentDisplayName, @NonNull TextView tvDocumentSync) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.ivDocumentSync = ivDocumentSync;
        this.ivDocumentThumbnail = ivDocumentThumbnail;
        this.pbDocumentInProcess = pbDocumentInProcess;
        this.subtitle = subtitle;
        this.tvDocumentDisplayName = tvDocumentDisplayName;
        this.tvDocumentSync = tvDocumentSync;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLinearItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerLinearItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the row is inflated detached and then added via addView, so
        // the parent must not be null in that case.
        View root = inflater.inflate(R.layout.recycler_linear_item_document, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerLinearItemDocumentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.checkbox;
            // findChildViewById is generic, and the result type comes from the declared variable.
            // A view with this id but an incompatible class fails with ClassCastException rather
            // than the missing-view path.
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.iv_document_sync;
            ImageView ivDocumentSync = ViewBindings.findChildViewById(rootView, id);
            if (ivDocumentSync == null) {
                break missingId;
            }

            id = R.id.iv_document_thumbnail;
            // The thumbnail must be a ShapeableImageView specifically. A plain ImageView with this
            // id would fail the implicit cast on assignment.
            ShapeableImageView ivDocumentThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivDocumentThumbnail == null) {
                break missingId;
            }

            id = R.id.pb_document_in_process;
            ProgressBar pbDocumentInProcess = ViewBindings.findChildViewById(rootView, id);
            if (pbDocumentInProcess == null) {
                break missingId;
            }

            id = R.id.subtitle;
            // Example: if subtitle and tv_document_sync are both absent, the walk breaks here
            // first, and the error names subtitle.
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.tv_document_display_name;
            TextView tvDocumentDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentDisplayName == null) {
                break missingId;
            }

            id = R.id.tv_document_sync;
            TextView tvDocumentSync = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentSync == null) {
                break missingId;
            }

            // The cast requires the row's root to be a ConstraintLayout.
            return new RecyclerLinearItemDocumentBinding((ConstraintLayout) rootView, checkbox,
                    ivDocumentSync, ivDocumentThumbnail, pbDocumentInProcess, subtitle,
                    tvDocumentDisplayName, tvDocumentSync);
        }
        // id still holds the id of the view that failed, because every break comes right after its
        // own assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(IntentUtils.decodeString("").concat(missingId));
    }
}
