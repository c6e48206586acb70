/*
 * Binds fragment_show_image_layout, whose FrameLayout root holds a ZoomImageView; bind finds only
 * the image child by id, since the root is the view passed in.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.SummonUtils;
import norravio.android.scanner.lawyer.widget.ZoomImageView;

/**
 * Exposes the same FrameLayout twice: getRoot returns rootView, and the public root field holds
 * the identical object, both taken from bind's cast of its argument.
 */
public final class FragmentShowImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZoomImageView image;

  @NonNull
  public final FrameLayout root;

  private FragmentShowImageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ZoomImageView image, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.image = image;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_show_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ZoomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // root is the argument itself cast to FrameLayout, so it always equals rootView; a root of
      // another type throws ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      return new FragmentShowImageLayoutBinding((FrameLayout) rootView, image, root);
    }
    // image is the only lookup, so id is always R.id.image at this point, and the message ends
    // with a name of the form package:id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(SummonUtils.decodeXor("")
                                              .concat(missingId));
  }
}
