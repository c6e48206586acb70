/*
 * Binds the fragment_settings layout to typed references, so callers reach its twenty-six child
 * views through final fields instead of repeated id lookups. Either inflate overload builds the
 * view tree and hands its root to bind. bind resolves each child by id and stops at the first one
 * that is absent, throwing with that id's resource name; otherwise it passes every view to the
 * private constructor. The resulting object holds no other state, and getRoot returns the
 * LinearLayout that the caller places on screen.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.widget.CustomProgressBar;
import norravio.android.scanner.widget.ShadowLayout;

/**
 * Final with a private constructor, so instances come only from the static inflate and bind
 * factories, which ensure every field is non-null.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot exposes it, and it is typed LinearLayout because bind
   * casts the passed view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountCancellation;

  @NonNull
  public final ImageView ivSettingsOnlineCs;

  @NonNull
  public final TextView languageSwitch;

  /**
   * Both login containers are bound together in every instance; this class sets no visibility, so
   * choosing which one shows is left to the caller.
   */
  @NonNull
  public final LinearLayout llSettingsLogin;

  @NonNull
  public final LinearLayout llSettingsNotLogin;

  /**
   * Bound as a FrameLayout under its own id, separate from the ShadowLayout held in
   * slSettingsLogout.
   */
  @NonNull
  public final FrameLayout logout;

  /**
   * Uses the app's own CustomProgressBar class; bind requires the layout to declare exactly this
   * type at pb_used_size.
   */
  @NonNull
  public final CustomProgressBar pbUsedSize;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final RelativeLayout rlSettingsDefaultSyncPath;

  @NonNull
  public final TextView scanQualitySetting;

  @NonNull
  public final ShadowLayout slSettingsLogout;

  /**
   * The three Switch fields use the framework android.widget.Switch, so the layout must declare
   * that class, or a subclass of it, at their ids.
   */
  @NonNull
  public final Switch switchSettingsAutoSavePhoto;

  @NonNull
  public final Switch switchSettingsAutoUpload;

  @NonNull
  public final Switch switchSettingsOnlyWifi;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView tvSettingsAppIcp;

  @NonNull
  public final TextView tvSettingsCurrentVersion;

  @NonNull
  public final TextView tvSettingsDefaultFilter;

  @NonNull
  public final TextView tvSettingsDefaultSyncPathTitle;

  @NonNull
  public final TextView tvSettingsDownloadApp;

  @NonNull
  public final TextView tvSettingsExpireLeftTime;

  @NonNull
  public final TextView tvSettingsNickname;

  @NonNull
  public final TextView tvSettingsReportProblem;

  @NonNull
  public final TextView tvSettingsSyncPathMode;

  @NonNull
  public final TextView tvSettingsUsedSize;

  @NonNull
  public final TextView tvSettingsUsername;

  /**
   * Only stores its arguments, with no lookups or checks, so it depends on bind having found every
   * view first.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountCancellation, @NonNull ImageView ivSettingsOnlineCs,
      @NonNull TextView languageSwitch, @NonNull LinearLayout llSettingsLogin,
      @NonNull LinearLayout llSettingsNotLogin, @NonNull FrameLayout logout,
      @NonNull CustomProgressBar pbUsedSize, @NonNull TextView privacyPolicy,
      @NonNull RelativeLayout rlSettingsDefaultSyncPath, @NonNull TextView scanQualitySetting,
      @NonNull ShadowLayout slSettingsLogout, @NonNull Switch switchSettingsAutoSavePhoto,
      @NonNull Switch switchSettingsAutoUpload, @NonNull Switch switchSettingsOnlyWifi,
      @NonNull TextView termsOfService, @NonNull TextView tvSettingsAppIcp,
      @NonNull TextView tvSettingsCurrentVersion, @NonNull TextView tvSettingsDefaultFilter,
      @NonNull TextView tvSettingsDefaultSyncPathTitle, @NonNull TextView tvSettingsDownloadApp,
      @NonNull TextView tvSettingsExpireLeftTime, @NonNull TextView tvSettingsNickname,
      @NonNull TextView tvSettingsReportProblem, @NonNull TextView tvSettingsSyncPathMode,
      @NonNull TextView tvSettingsUsedSize, @NonNull TextView tvSettingsUsername) {
    // Assignments mirror the parameter order; bind must pass arguments in that same order, because
    // most parameters share the TextView type and a swapped pair would still compile.
    this.rootView = rootView;
    this.accountCancellation = accountCancellation;
    this.ivSettingsOnlineCs = ivSettingsOnlineCs;
    this.languageSwitch = languageSwitch;
    this.llSettingsLogin = llSettingsLogin;
    this.llSettingsNotLogin = llSettingsNotLogin;
    this.logout = logout;
    this.pbUsedSize = pbUsedSize;
    this.privacyPolicy = privacyPolicy;
    this.rlSettingsDefaultSyncPath = rlSettingsDefaultSyncPath;
    this.scanQualitySetting = scanQualitySetting;
    this.slSettingsLogout = slSettingsLogout;
    this.switchSettingsAutoSavePhoto = switchSettingsAutoSavePhoto;
    this.switchSettingsAutoUpload = switchSettingsAutoUpload;
    this.switchSettingsOnlyWifi = switchSettingsOnlyWifi;
    this.termsOfService = termsOfService;
    this.tvSettingsAppIcp = tvSettingsAppIcp;
    this.tvSettingsCurrentVersion = tvSettingsCurrentVersion;
    this.tvSettingsDefaultFilter = tvSettingsDefaultFilter;
    this.tvSettingsDefaultSyncPathTitle = tvSettingsDefaultSyncPathTitle;
    this.tvSettingsDownloadApp = tvSettingsDownloadApp;
    this.tvSettingsExpireLeftTime = tvSettingsExpireLeftTime;
    this.tvSettingsNickname = tvSettingsNickname;
    this.tvSettingsReportProblem = tvSettingsReportProblem;
    this.tvSettingsSyncPathMode = tvSettingsSyncPathMode;
    this.tvSettingsUsedSize = tvSettingsUsedSize;
    this.tvSettingsUsername = tvSettingsUsername;
  }

  /**
   * Returns the same root instance on every call; the LinearLayout return type narrows the View
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree: with no parent the root gets no parent-derived layout params, so the
   * caller supplies them when adding it.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the root is added to it
   * directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, while a
    // non-null parent still generates the root's layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Adding the view by hand gives the same attachment as inflating with attach set to true, but
    // leaves root pointing at the view that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a copy of the layout inflated elsewhere; the view must be a LinearLayout
   * containing every id below, or bind throws.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call while id still holds
    // the failing resource id, so one throw site serves every view.
    missingId: {
      // id is set before each lookup so that, on a break, it names exactly the missing view; for
      // example, if account_cancellation is found but iv_settings_online_cs is not, the message
      // reports iv_settings_online_cs.
      id = R.id.account_cancellation;
      // findChildViewById searches the descendants of rootView, not rootView itself; its generic
      // result is cast to the variable's type, so a view of another class at this id throws
      // ClassCastException rather than taking the missing-view path.
      TextView accountCancellation = ViewBindings.findChildViewById(rootView, id);
      if (accountCancellation == null) {
        break missingId;
      }

      id = R.id.iv_settings_online_cs;
      ImageView ivSettingsOnlineCs = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsOnlineCs == null) {
        break missingId;
      }

      id = R.id.language_switch;
      TextView languageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitch == null) {
        break missingId;
      }

      id = R.id.ll_settings_login;
      LinearLayout llSettingsLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsLogin == null) {
        break missingId;
      }

      id = R.id.ll_settings_not_login;
      LinearLayout llSettingsNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsNotLogin == null) {
        break missingId;
      }

      id = R.id.logout;
      FrameLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // A view at pb_used_size whose class is not CustomProgressBar fails here with
      // ClassCastException, not through the break.
      id = R.id.pb_used_size;
      CustomProgressBar pbUsedSize = ViewBindings.findChildViewById(rootView, id);
      if (pbUsedSize == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.rl_settings_default_sync_path;
      RelativeLayout rlSettingsDefaultSyncPath = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDefaultSyncPath == null) {
        break missingId;
      }

      id = R.id.scan_quality_setting;
      TextView scanQualitySetting = ViewBindings.findChildViewById(rootView, id);
      if (scanQualitySetting == null) {
        break missingId;
      }

      id = R.id.sl_settings_logout;
      ShadowLayout slSettingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (slSettingsLogout == null) {
        break missingId;
      }

      // The three switch lookups run in a fixed order, so when several are missing only
      // switch_settings_auto_save_photo is reported.
      id = R.id.switch_settings_auto_save_photo;
      Switch switchSettingsAutoSavePhoto = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsAutoSavePhoto == null) {
        break missingId;
      }

      id = R.id.switch_settings_auto_upload;
      Switch switchSettingsAutoUpload = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsAutoUpload == null) {
        break missingId;
      }

      id = R.id.switch_settings_only_wifi;
      Switch switchSettingsOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsOnlyWifi == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.tv_settings_app_icp;
      TextView tvSettingsAppIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsAppIcp == null) {
        break missingId;
      }

      id = R.id.tv_settings_current_version;
      TextView tvSettingsCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_settings_default_filter;
      TextView tvSettingsDefaultFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsDefaultFilter == null) {
        break missingId;
      }

      id = R.id.tv_settings_default_sync_path_title;
      TextView tvSettingsDefaultSyncPathTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsDefaultSyncPathTitle == null) {
        break missingId;
      }

      id = R.id.tv_settings_download_app;
      TextView tvSettingsDownloadApp = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsDownloadApp == null) {
        break missingId;
      }

      id = R.id.tv_settings_expire_left_time;
      TextView tvSettingsExpireLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsExpireLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_settings_nickname;
      TextView tvSettingsNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsNickname == null) {
        break missingId;
      }

      id = R.id.tv_settings_report_problem;
      TextView tvSettingsReportProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsReportProblem == null) {
        break missingId;
      }

      id = R.id.tv_settings_sync_path_mode;
      TextView tvSettingsSyncPathMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsSyncPathMode == null) {
        break missingId;
      }

      id = R.id.tv_settings_used_size;
      TextView tvSettingsUsedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsUsedSize == null) {
        break missingId;
      }

      // Last lookup; passing it means all children were found.
      id = R.id.tv_settings_username;
      TextView tvSettingsUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsUsername == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout happens only after every child is found, so a root of
      // the wrong type throws ClassCastException here, after all the lookups.
      return new FragmentSettingsBinding((LinearLayout) rootView, accountCancellation,
          ivSettingsOnlineCs, languageSwitch, llSettingsLogin, llSettingsNotLogin, logout,
          pbUsedSize, privacyPolicy, rlSettingsDefaultSyncPath, scanQualitySetting,
          slSettingsLogout, switchSettingsAutoSavePhoto, switchSettingsAutoUpload,
          switchSettingsOnlyWifi, termsOfService, tvSettingsAppIcp, tvSettingsCurrentVersion,
          tvSettingsDefaultFilter, tvSettingsDefaultSyncPathTitle, tvSettingsDownloadApp,
          tvSettingsExpireLeftTime, tvSettingsNickname, tvSettingsReportProblem,
          tvSettingsSyncPathMode, tvSettingsUsedSize, tvSettingsUsername);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the helper's result for an empty input with the resource name appended; the
    // method throws instead of returning null because every factory here is declared NonNull.
    throw new NullPointerException(Injection.decodeText("")
                                         .concat(missingId));
  }
}
