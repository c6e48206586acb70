/*
 * Binds partial_item_document_details without fields for any child: inflating adds the layout's
 * views straight into the given parent, and that parent then serves as the binding's root.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import norravio.android.scanner.R;
import norravio.android.scanner.event.EventParams;
import norravio.android.scanner.util.IntentUtils;

public final class PartialItemDocumentDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PartialItemDocumentDetailsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialItemDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException(EventParams.decode(""));
    }
    // With a non-null parent and no attachToRoot argument, the inflater attaches the inflated
    // content to parent, which is why bind receives parent rather than a separate inflated view.
    inflater.inflate(R.layout.partial_item_document_details, parent);
    return bind(parent);
  }

  @NonNull
  public static PartialItemDocumentDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(IntentUtils.decodeString(""));
    }
    return new PartialItemDocumentDetailsBinding(rootView);
  }
}
