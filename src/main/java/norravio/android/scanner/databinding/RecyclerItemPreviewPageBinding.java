/*
 * Gives typed access to a page-preview card's checkbox and thumbnail image. Inflation funnels
 * through bind, which looks up the checkbox first and the thumbnail second. The shared id variable
 * is overwritten before each lookup. So when a lookup returns null, the break leaves behind the id
 * of that exact view, and the error message reports it. A binding is built only when both views
 * are present.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.task.ImageCache;

public final class RecyclerItemPreviewPageBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatCheckBox ivDocumentCheckbox;

    @NonNull
    public final ImageView ivPreviewPageThumbnail;

    private RecyclerItemPreviewPageBinding(@NonNull CardView rootView,
            @NonNull AppCompatCheckBox ivDocumentCheckbox,
            @NonNull ImageView ivPreviewPageThumbnail) {
        this.rootView = rootView;
        this.ivDocumentCheckbox = ivDocumentCheckbox;
        this.ivPreviewPageThumbnail = ivPreviewPageThumbnail;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerItemPreviewPageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToParent decides separately whether
        // the card is added to it.
        View root = inflater.inflate(R.layout.recycler_item_preview_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerItemPreviewPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.iv_document_checkbox;
            // The checkbox is checked first. If both views are missing, the error reports
            // iv_document_checkbox, not the thumbnail.
            AppCompatCheckBox ivDocumentCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ivDocumentCheckbox == null) {
                break missingId;
            }

            // id is reassigned before this lookup, so a null thumbnail reports
            // iv_preview_page_thumbnail.
            id = R.id.iv_preview_page_thumbnail;
            ImageView ivPreviewPageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewPageThumbnail == null) {
                break missingId;
            }

            // The root must be a CardView; another root type throws ClassCastException at this
            // cast.
            return new RecyclerItemPreviewPageBinding((CardView) rootView, ivDocumentCheckbox,
                    ivPreviewPageThumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix followed by the resource name of whichever id was last
        // assigned before the break.
        throw new NullPointerException(ImageCache.decode("").concat(missingId));
    }
}
