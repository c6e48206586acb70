/*
 * Inflates or wraps partial_welcome_tips, a LinearLayout holding three buttons and four TextViews,
 * and exposes each through a final field plus the root as llWelcomeTips. bind looks up the three
 * buttons, casts the root, then looks up the four text views, leaving its labeled block at the
 * first id not found. That id is turned into a resource name for the thrown NullPointerException.
 * Both inflate overloads end in bind, so a binding exists only when all seven children were found.
 */
package norravio.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.sdk.R;

public final class PartialWelcomeTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWelcomeNorravioAuth;

  @NonNull
  public final Button btnWelcomeNorravioRegister;

  @NonNull
  public final Button btnWelcomeWechatAuth;

  /**
   * Same object as rootView; obtained by casting the root rather than by an id search.
   */
  @NonNull
  public final LinearLayout llWelcomeTips;

  @NonNull
  public final TextView tvWelcomeAdContent1;

  @NonNull
  public final TextView tvWelcomeAdContent2;

  @NonNull
  public final TextView tvWelcomeAdContent3;

  @NonNull
  public final TextView tvWelcomeAdTitle;

  private PartialWelcomeTipsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnWelcomeNorravioAuth, @NonNull Button btnWelcomeNorravioRegister,
      @NonNull Button btnWelcomeWechatAuth, @NonNull LinearLayout llWelcomeTips,
      @NonNull TextView tvWelcomeAdContent1, @NonNull TextView tvWelcomeAdContent2,
      @NonNull TextView tvWelcomeAdContent3, @NonNull TextView tvWelcomeAdTitle) {
    this.rootView = rootView;
    this.btnWelcomeNorravioAuth = btnWelcomeNorravioAuth;
    this.btnWelcomeNorravioRegister = btnWelcomeNorravioRegister;
    this.btnWelcomeWechatAuth = btnWelcomeWechatAuth;
    this.llWelcomeTips = llWelcomeTips;
    this.tvWelcomeAdContent1 = tvWelcomeAdContent1;
    this.tvWelcomeAdContent2 = tvWelcomeAdContent2;
    this.tvWelcomeAdContent3 = tvWelcomeAdContent3;
    this.tvWelcomeAdTitle = tvWelcomeAdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialWelcomeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters to the inflater; it must be non-null when attachToParent is
   * true, because addView is called on it.
   */
  @NonNull
  public static PartialWelcomeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_welcome_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialWelcomeTipsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.btn_welcome_norravio_auth;
      // Returns null when no view under rootView has this id, which skips every later lookup.
      Button btnWelcomeNorravioAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeNorravioAuth == null) {
        break missingId;
      }

      id = R.id.btn_welcome_norravio_register;
      Button btnWelcomeNorravioRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeNorravioRegister == null) {
        break missingId;
      }

      id = R.id.btn_welcome_wechat_auth;
      Button btnWelcomeWechatAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeWechatAuth == null) {
        break missingId;
      }

      // Runs after the button lookups and before the text views, so a wrong root type throws
      // ClassCastException only when all three buttons were found.
      LinearLayout llWelcomeTips = (LinearLayout) rootView;

      // The four TextViews are checked in the order content1, content2, content3, title; the first
      // one missing is the one reported.
      id = R.id.tv_welcome_ad_content1;
      TextView tvWelcomeAdContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeAdContent1 == null) {
        break missingId;
      }

      id = R.id.tv_welcome_ad_content2;
      TextView tvWelcomeAdContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeAdContent2 == null) {
        break missingId;
      }

      id = R.id.tv_welcome_ad_content3;
      TextView tvWelcomeAdContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeAdContent3 == null) {
        break missingId;
      }

      id = R.id.tv_welcome_ad_title;
      TextView tvWelcomeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeAdTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views and the root cast succeeded.
      return new PartialWelcomeTipsBinding((LinearLayout) rootView, btnWelcomeNorravioAuth,
          btnWelcomeNorravioRegister, btnWelcomeWechatAuth, llWelcomeTips, tvWelcomeAdContent1,
          tvWelcomeAdContent2, tvWelcomeAdContent3, tvWelcomeAdTitle);
    }
    // If tv_welcome_ad_content2 and tv_welcome_ad_title are both absent, only the first,
    // tv_welcome_ad_content2, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
