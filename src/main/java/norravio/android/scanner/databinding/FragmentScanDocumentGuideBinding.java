/*
 * Binds the fragment_scan_document_guide layout: a LinearLayout root with a guide image, a hint
 * text and a button. inflate creates the layout and hands it to bind, and callers holding an
 * existing view call bind directly. bind looks up the three children in a fixed order and either
 * returns the binding or throws a NullPointerException that ends with the first missing id's
 * resource name. The fields are final, so each binding stays fixed to one view tree.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.GlideApp;

public final class FragmentScanDocumentGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scanGuideButton;

  @NonNull
  public final TextView scanGuideHint;

  @NonNull
  public final ImageView scanGuideImage;

  private FragmentScanDocumentGuideBinding(@NonNull LinearLayout rootView,
      @NonNull Button scanGuideButton, @NonNull TextView scanGuideHint,
      @NonNull ImageView scanGuideImage) {
    this.rootView = rootView;
    this.scanGuideButton = scanGuideButton;
    this.scanGuideHint = scanGuideHint;
    this.scanGuideImage = scanGuideImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanDocumentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is returned
    // detached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDocumentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView does that afterwards only when asked, so
    // attachToParent as true needs a real parent.
    View root = inflater.inflate(R.layout.fragment_scan_document_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanDocumentGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The button is checked first, then the hint, then the image, so a layout missing all three
      // reports scanGuideButton.
      id = R.id.scanGuideButton;
      Button scanGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideButton == null) {
        break missingId;
      }

      id = R.id.scanGuideHint;
      TextView scanGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideHint == null) {
        break missingId;
      }

      id = R.id.scanGuideImage;
      ImageView scanGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here even
      // when all three children were found.
      return new FragmentScanDocumentGuideBinding((LinearLayout) rootView, scanGuideButton,
          scanGuideHint, scanGuideImage);
    }
    // getResourceName turns the failing id into a full name such as
    // norravio.android.scanner:id/scanGuideImage, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(GlideApp.J("")
        .concat(missingId));
  }
}
