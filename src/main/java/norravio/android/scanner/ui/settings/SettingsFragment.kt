/*
 * Builds the settings screen: it shows account details, quota usage and upload switches, and links
 * to sub-settings, legal pages, feedback mail and support. The flow starts in onAttach, which
 * makes the repository and a SettingsPresenter. onViewCreated then observes the activity-scoped
 * userInfo, and each emission calls mPresenter.subscribe(). Loaded values arrive in
 * onLoadingUserInfoFinish, which packs them into UserInfoInternal and calls showUserInfo to rebind
 * every view and listener. Sub-screens return through onActivityResult: request 11 updates the
 * sync-path label, and REQUEST_LOGIN hands the login result to the shared MainViewModel.
 */
package norravio.android.scanner.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.activityViewModels

import io.zalmedor.photopicker.findViewById

import ir.mahdi.mzip.zip.ZipArchive

import java.io.File

import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.event.ScanButtonType
import norravio.android.scanner.R
import norravio.android.scanner.ui.base.DSBaseFragment
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.main.MainViewModel
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.util.notchAppBarSize
import norravio.android.scanner.util.ContextUtils
import norravio.android.scanner.util.DirectoryUtils
import norravio.android.scanner.widget.CustomProgressBar
import norravio.android.scanner.widget.NavigationView
import norravio.android.scanner.widget.ShadowLayout
import norravio.android.sdk.ui.web.H5Activity
import norravio.android.sdk.ui.welcome.WelcomeActivity
import norravio.android.sdk.util.IntentUtils
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.UiUtils
import norravio.android.scanner.Injection

import org.apache.commons.io.FileUtils

/**
 * Acts as the View half of SettingsContract; mPresenter comes from DSBaseFragment and is used for
 * reloads, preference writes and error handling.
 */
class SettingsFragment : DSBaseFragment<SettingsContract.Presenter>(),
  SettingsContract.View {

  /**
   * activityViewModels scopes this ViewModel to the host activity, so login, logout, auto-upload
   * and userInfo go through the instance the activity and its other fragments share.
   */
  private val mainViewModel: MainViewModel by activityViewModels(factoryProducer = ViewModelFactoryProvider(this))

  /**
   * Reads the flag written by newInstance under the same decoded key; it is false when there are
   * no arguments or the key is absent.
   */
  private val navStartVisible: Boolean by lazy {
    arguments?.getBoolean(ScanButtonType.decode("")) == true
  }

  companion object {
    private val TAG: String = AddWatermarkDialog.decode("")
    /**
     * Request code for the login screen opened by showLoginUi; the sync-path screen uses the
     * literal 11 instead.
     */
    const val REQUEST_LOGIN = 110

    /**
     * Stores navStartVisible in the arguments bundle, so the value survives fragment re-creation
     * and is read back lazily by navStartVisible.
     */
    fun newInstance(navStartVisible: Boolean): SettingsFragment {
      return SettingsFragment().apply {
        arguments = Bundle().apply {
          putBoolean(ScanButtonType.decode(""), navStartVisible)
        }
      }
    }
  }

  /**
   * Holds the repository used for crash reports and the needLogin check; it is null until onAttach
   * runs, which is why callers use ?. or check for null.
   */
  private var userInfoRepository: UserInfoRepository? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    userInfoRepository = Injection.provideUserInfoRepository(context)
    // Created on each attach with this fragment as its view, the scheduler provider and a
    // repository instance.
    SettingsPresenter(
      this,
      Injection.provideSchedulerProvider(),
      Injection.provideUserInfoRepository(context)
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_settings, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val navigationView = findViewById<NavigationView>(R.id.navigation_view)!!
    // Pads the navigation bar by the status-bar inset, so its content sits below the system bars.
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
      val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      navigationView.updatePaddingRelative(
        top = systemInset.top
      )
      // Pads the parent of the not-logged-in layout at the bottom by the nav-bar inset plus
      // notchAppBarSize, so the last rows can scroll clear of the bottom bar.
      findViewById<View>(R.id.ll_settings_not_login)!!
        .parent
        .let { it as View }
        .updatePaddingRelative(bottom = systemInset.bottom + requireActivity().notchAppBarSize)
      // Returns the insets unchanged instead of consuming them.
      insets
    }
    navigationView.startView.visibility = if (navStartVisible) View.VISIBLE else View.GONE
    // LiveData also delivers the current value when observing starts. Because of that, subscribe
    // runs once at start and again after each login, logout or other userInfo change.
    mainViewModel.userInfo.observe(viewLifecycleOwner) {
      mPresenter.subscribe()
    }
  }

  /**
   * Only two request codes are handled; any other result, or a cancelled or data-less result, is
   * ignored.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      11 ->
        if (Activity.RESULT_OK == resultCode && data != null && context != null) {
          // syncPathModeView stays null until showUserInfo has run, so ?. skips the label update
          // in that case.
          syncPathModeView?.text = data.getStringExtra(AddWatermarkDialog.decode(""))
        }

      REQUEST_LOGIN ->
        if (Activity.RESULT_OK == resultCode && data != null && context != null) {
          // Passes the whole result intent to the ViewModel; the userInfo observer above then
          // triggers a reload.
          mainViewModel.login(data)
        }
    }
  }

  /**
   * Kept as a field because onActivityResult must update this label after the sync-path screen
   * returns.
   */
  private var syncPathModeView: TextView? = null

  @SuppressLint("SetTextI18n")
  override fun showUserInfo(userInfoInternal: UserInfoInternal) {
    val notLoginLayout = findViewById<LinearLayout>(R.id.ll_settings_not_login)!!
    val loginLayout = findViewById<LinearLayout>(R.id.ll_settings_login)!!
    val nicknameView = findViewById<TextView>(R.id.tv_settings_nickname)!!
    val usernameView = findViewById<TextView>(R.id.tv_settings_username)!!
    val usedSizeView = findViewById<TextView>(R.id.tv_settings_used_size)!!
    val progressBar = findViewById<CustomProgressBar>(R.id.pb_used_size)!!
    val expireTimeView = findViewById<TextView>(R.id.tv_settings_expire_left_time)!!
    val downloadAppView = findViewById<TextView>(R.id.tv_settings_download_app)!!
    val autoUploadSwitch = findViewById<Switch>(R.id.switch_settings_auto_upload)!!
    val onlyWifiSwitch = findViewById<Switch>(R.id.switch_settings_only_wifi)!!
    val logoutLayout = findViewById<ShadowLayout>(R.id.sl_settings_logout)!!
    val reportProblemView = findViewById<TextView>(R.id.tv_settings_report_problem)!!
    val onlineCsView = findViewById<ImageView>(R.id.iv_settings_online_cs)!!
    val currentVersionView = findViewById<TextView>(R.id.tv_settings_current_version)!!
    val appIcpView = findViewById<TextView>(R.id.tv_settings_app_icp)!!
    val defaultFilterView = findViewById<TextView>(R.id.tv_settings_default_filter)!!
    val autoSavePhotoSwitch = findViewById<Switch>(R.id.switch_settings_auto_save_photo)!!
    val syncPathTitleView = findViewById<TextView>(R.id.tv_settings_default_sync_path_title)!!
    val defaultSyncPathLayout = findViewById<RelativeLayout>(R.id.rl_settings_default_sync_path)!!
    syncPathModeView = findViewById<TextView>(R.id.tv_settings_sync_path_mode)!!
    // Swaps the start icon to match the state, then pushes the new value to the shared ViewModel
    // rather than to the presenter.
    autoUploadSwitch.setOnCheckedChangeListener { _, isChecked ->
      // update ui
      autoUploadSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (isChecked) R.drawable.icon_auto_upload_selected else R.drawable.icon_auto_upload_normal,
        0,
        0, 0
      )
      // send event to main view model
      mainViewModel.setAutoUpload(isChecked)
    }
    onlyWifiSwitch.setOnCheckedChangeListener { _, isChecked ->
      onlyWifiSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (isChecked) R.drawable.icon_wifi_upload_selected else R.drawable.icon_wifi_upload_normal,
        0, 0, 0
      )
      // Unlike auto-upload, the Wi-Fi-only and auto-save preferences are written through the
      // presenter.
      mPresenter.setOnlyWiFi(isChecked)
    }
    autoSavePhotoSwitch.setOnCheckedChangeListener { _, isChecked ->
      autoSavePhotoSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (isChecked) R.drawable.icon_camera_upload_selected else R.drawable.icon_camera_upload_normal,
        0, 0, 0
      )
      mPresenter.setAutoSavePhoto(isChecked)
    }

    requireView().findViewById<TextView>(R.id.languageSwitch)
      .setOnClickListener {
        activity?.let {
          startActivity(LanguageSettingsActivity.makeIntent(it))
        }
      }

    requireView().findViewById<TextView>(R.id.privacyPolicy)
      .setOnClickListener {
        openH5Page(
          AddWatermarkDialog.decode(""),
          requireView().findViewById<TextView>(R.id.privacyPolicy).text.toString()
        )
      }
    requireView().findViewById<TextView>(R.id.termsOfService)
      .setOnClickListener {
        openH5Page(
          AddWatermarkDialog.decode(""),
          requireView().findViewById<TextView>(R.id.termsOfService).text.toString()
        )
      }

    requireView().findViewById<TextView>(R.id.accountCancellation)
      .setOnClickListener {
        // Opens the account-cancellation web page inside the app, titled with the localized label.
        H5Activity.startActivity(requireActivity(), decode(""), getString(R.string.setting_account_cancellation))
      }

    // Formats the label from the app name and a decoded version string.
    currentVersionView.text = getString(
      R.string.module_settings_current_version_format,
      getString(R.string.app_name),
      AddWatermarkDialog.decode("")
    )

    appIcpView.visibility = View.GONE

    // Branches on the ViewModel's current userInfo rather than on userInfoInternal. Null means
    // logged out; paid or team users see storage quota; everyone else sees upload-rate quota.
    mainViewModel.userInfo.value.let {
      // When logged out, the upload switches and sync path are disabled and unchecked, and the
      // label falls back to the last-time mode.
      if (it == null) {
        // user not login
        notLoginLayout.visibility = View.VISIBLE
        loginLayout.visibility = View.GONE
        autoUploadSwitch.isEnabled = false
        autoUploadSwitch.isChecked = false
        onlyWifiSwitch.isEnabled = false
        onlyWifiSwitch.isChecked = false
        defaultSyncPathLayout.isEnabled = false
        defaultSyncPathLayout.isClickable = false
        syncPathTitleView.isEnabled = false
        syncPathModeView?.isEnabled = false
        syncPathTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          R.drawable.icon_settings_path_normal,
          0,
          0,
          0
        )
        syncPathModeView?.text = getString(R.string.sync_path_mode_title_last_time)
        logoutLayout.visibility = View.GONE
      } else if (it.isIsPaidUser || it.isIsInTeam) {
        notLoginLayout.visibility = View.GONE
        loginLayout.visibility = View.VISIBLE
        nicknameView.text = it.nickName
        nicknameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          0, 0,
          if (it.isIsInTeam) R.drawable.icon_version_team else R.drawable.icon_version_pro, 0
        )
        usernameView.text = userInfoInternal.username
        usedSizeView.text = getString(
          R.string.module_settings_used_size,
          StringUtils.readableFileSize(it.usedStorageSize),
          StringUtils.readableFileSize(it.totalStorageSize)
        )
        // Skips the bar when the total is zero, so the bar keeps its earlier value. For example, 3
        // GB used of 4 GB sets progress to 0.75.
        if (it.totalStorageSize != 0L) {
          progressBar.setProgress(
            it.usedStorageSize.toDouble().div(it.totalStorageSize))

        }
        // Integer division plus one rounds the remaining time up to whole days. For example, 36
        // hours gives 1 + 1 = 2, and 0 ms still shows 1.
        expireTimeView.text = getString(
          R.string.module_settings_account_expire_left_time,
          (it.accountExpireLeftTime / DateUtils.DAY_IN_MILLIS + 1)
        )
        autoUploadSwitch.isEnabled = true
        autoUploadSwitch.isChecked = userInfoInternal.autoUpload
        onlyWifiSwitch.isEnabled = true
        onlyWifiSwitch.isChecked = userInfoInternal.onlyWiFi
        defaultSyncPathLayout.isEnabled = true
        defaultSyncPathLayout.isClickable = true
        syncPathTitleView.isEnabled = true
        syncPathModeView?.isEnabled = true
        syncPathTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          R.drawable.icon_settings_path_selected,
          0,
          0,
          0
        )
        syncPathModeView?.text =
          if (userInfoInternal.syncPath.isNotEmpty()) getString(R.string.sync_path_mode_title_custom_path)
          else getString(R.string.sync_path_mode_title_last_time)
        logoutLayout.visibility = View.VISIBLE
      } else {
        // Free accounts show the free badge and measure usage against upload rate, not storage.
        notLoginLayout.visibility = View.GONE
        loginLayout.visibility = View.VISIBLE
        nicknameView.text = it.nickName
        nicknameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          0, 0,
          R.drawable.icon_version_free, 0
        )
        usernameView.visibility = View.VISIBLE
        usernameView.text = userInfoInternal.username
        // Uses the same days rounding as the paid branch, applied to the time until the rate
        // resets.
        expireTimeView.text = getString(
          R.string.module_settings_reset_traffic,
          (it.rateResetLeftMills / DateUtils.DAY_IN_MILLIS + 1)
        )
        // The total is used plus free rate. For example, 200 MB used and 800 MB free shows 200 MB
        // of 1000 MB.
        usedSizeView.text = getString(
          R.string.module_settings_used_size,
          StringUtils.readableFileSize(it.usedUpRate),
          StringUtils.readableFileSize(it.usedUpRate + it.freeUpRate)
        )
        // This guard stops a zero total from reaching the division, as in the paid branch.
        if ((it.usedUpRate + it.freeUpRate) != 0L) {
          progressBar.setProgress(
            it.usedUpRate.toDouble().div(it.usedUpRate + it.freeUpRate))
        }
        autoUploadSwitch.isEnabled = true
        autoUploadSwitch.isChecked = userInfoInternal.autoUpload
        onlyWifiSwitch.isEnabled = true
        onlyWifiSwitch.isChecked = userInfoInternal.onlyWiFi
        defaultSyncPathLayout.isEnabled = true
        defaultSyncPathLayout.isClickable = true
        syncPathTitleView.isEnabled = true
        syncPathModeView?.isEnabled = true
        syncPathTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          R.drawable.icon_settings_path_selected,
          0, 0, 0
        )
        syncPathModeView?.text =
          if (userInfoInternal.syncPath.isNotEmpty()) getString(R.string.sync_path_mode_title_custom_path)
          else getString(R.string.sync_path_mode_title_last_time)
        logoutLayout.visibility = View.VISIBLE
      }
    }
    // Applied in all three branches, so auto-save photo stays usable while logged out.
    autoSavePhotoSwitch.isChecked = userInfoInternal.autoSavePhoto
    val navigationView = findViewById<NavigationView>(R.id.navigation_view)!!
    // Only the start button is handled, and it acts as back.
    navigationView.setOnNavigationViewListener(object : NavigationView.SimpleOnNavigationViewListener() {
      override fun onStartClicked(view: View) {
        activity?.onBackPressed()
      }
    })
    notLoginLayout.setOnClickListener {
      showLoginUi()
    }
    downloadAppView.setOnClickListener {
      context?.let {
        val intent = Intent(decode(""))
        intent.data = Uri.parse(AddWatermarkDialog.decode(""))
        // Checks for an activity that can handle the intent before starting it, and shows a toast
        // when none exists.
        if (intent.resolveActivity(activity?.packageManager!!) != null) {
          startActivity(intent)
        } else {
          UiUtils.showToast(R.string.no_app_market)
        }
      }
    }
    // Logout only goes through the ViewModel; the userInfo observer then reloads the screen.
    requireView().findViewById<FrameLayout>(R.id.logout).setOnClickListener {
      mainViewModel.logout()
    }

    // Builds a feedback mail. It appends any stored crash report to the body and tries to attach a
    // zip of the app log directory.
    reportProblemView.setOnClickListener {
      context?.let {
        val recipientEmail = AddWatermarkDialog.decode("")
        val subject = getString(
          R.string.module_settings_feedback_email_title,
          decode("")
        )
        val bodySb = StringBuilder(getString(R.string.module_settings_feedback_email_text))
        bodySb.append(decode(""))
        var attachUri: Uri? = null
        // A stored crash report is appended field by field, with decoded separators between the
        // fields.
        val currentCrashReport: CrashReport? = userInfoRepository?.getCrashReport()
        if (currentCrashReport != null) {
          currentCrashReport.run {
            bodySb.append(getString(R.string.module_settings_following_info_dont_modify))
              .append(AddWatermarkDialog.decode(""))
              .append(currentCrashReport.time).append(decode(""))
              .append(phoneModel)
              .append(AddWatermarkDialog.decode(""))
              .append(androidVersion)
              .append(decode(""))
              .append(versionName).append(AddWatermarkDialog.decode(""))
              .append(thread)
              .append(decode(""))
              .append(stackTrace)
              .append(AddWatermarkDialog.decode(""))
          }
          // Clears the stored report once appended, so the next feedback mail does not repeat it,
          // even if no mail app opens.
          userInfoRepository?.saveCrashReport(null)
        }
        run {
          // Deletes any earlier zip first, so a failed zip cannot leave a stale attachment that
          // passes the check below.
          val attachFile: File = DirectoryUtils.getAppLogZipFile()
          if (attachFile.exists()) {
            FileUtils.deleteQuietly(attachFile)
          }
          try {
            ZipArchive.zip(
              DirectoryUtils.getAppLogPath(), attachFile.absolutePath,
              decode("")
            )
          } catch (throwable: Exception) {
          }
          // Attaches only a file that exists and is non-empty. The content URI comes from
          // FileProvider, so the mail app can read the file.
          if (attachFile.exists() && attachFile.length() > 0) {
            attachUri = requireContext().let { context ->
              FileProvider.getUriForFile(
                context,
                AddWatermarkDialog.decode(""),
                attachFile
              )
            }
          }
        }
        // The attachment variant is chosen only when a URI was produced; otherwise the mail is
        // sent with no attachment.
        val emailIntent = if (attachUri == null) {
          IntentUtils.makeSendMailOnlyIntent(
            recipientEmail,
            subject, bodySb.toString()
          )
        } else {
          IntentUtils.makeSendMailOnlyIntentWithAttachment(
            recipientEmail,
            subject,
            bodySb.toString(), attachUri
          )
        }
        // Shows a toast instead of crashing when no activity can take the mail intent.
        try {
          startActivity(emailIntent)
        } catch (e: Exception) {
          UiUtils.showToast(getString(R.string.common_not_found_activity_to_share))
        }
      }
    }

    defaultFilterView.setOnClickListener {
      startActivity(FilterSettingsActivity.makeIntent(context!!))
    }

    requireView().findViewById<TextView>(R.id.scanQualitySetting)
      .setOnClickListener {
        startActivity(PictureQualitySettingActivity.makeIntent(context!!))
      }

    defaultSyncPathLayout.setOnClickListener {
      // Does nothing before attach. A user who needs login gets a toast instead of the sync-path
      // screen.
      if (userInfoRepository != null && context != null) {
        if (userInfoRepository!!.needLogin()) {
          UiUtils.showToast(R.string.you_need_login_first)
        } else {
          // Request code 11 routes the chosen mode back to onActivityResult.
          startActivityForResult(SyncPathSettingsActivity.makeIntent(context!!), 11)
        }
      }
    }
    onlineCsView.setOnClickListener {
      val aliIntent =
        Intent(AddWatermarkDialog.decode(""), Uri.parse(decode("")))
      // If no app can open the contact link, startActivity throws. runCatching captures the
      // exception instead of letting it crash.
      val customContactIntent = kotlin.runCatching {
        startActivity(aliIntent)
      }
      // fall back to the feedback mail when no app can open the contact link
      if (customContactIntent.isFailure) {
        reportProblemView.performClick()
      }
    }

    // Runs on every rebind, but the preference flag below limits the bounce to one time.
    showGuideAnimation(onlineCsView)
  }

  private fun onLinkClicked(fragment: SettingsFragment, view: View) {
    fragment.openH5Page(decode(""), "")
  }

  private fun copyTextOnLongClick(textView: TextView, clickView: View): Boolean {
    val text = textView.text.toString()
    ContextUtils.copy(text)
    UiUtils.showToast(R.string.common_clip_text_succeed)
    return true
  }

  private fun openH5Page(url: String, title: String) {
    context?.let {
      H5Activity.startActivity(it, url, title)
    }
  }

  /**
   * Bounces the view down and up twice, 100 ms per leg, after an 800 ms delay. The flag is written
   * at once, before the delayed animation runs.
   */
  private fun showGuideAnimation(itemView: View) {
    val sharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(activity)
    if (!sharedPreferences.getBoolean(AddWatermarkDialog.decode(""), false)) {
      // Each leg starts in the previous leg's end action, so the moves run in order: +dp8, -dp8,
      // +dp8, -dp8. The view ends where it started.
      Handler().postDelayed({
        val dp8 = dpToPx(8f)
        itemView.animate()
          .yBy(dp8)
          .setDuration(100)
          .withEndAction {
            itemView.animate()
              .yBy(-dp8)
              .setDuration(100)
              .withEndAction {
                itemView.animate()
                  .yBy(dp8)
                  .setDuration(100)
                  .withEndAction { itemView.animate().yBy(-dp8).setDuration(100).start() }
                  .start()
              }
              .start()
          }
          .start()
      }, 800)
      PreferenceManager.getDefaultSharedPreferences(activity).edit {
        putBoolean(AddWatermarkDialog.decode(""), true)
      }
    }
  }

  /**
   * Scales by screen density and adds 0.5. For example, 8 dp at density 2.0 gives 16.5.
   */
  internal fun dpToPx(dp: Float): Float {
    return dp * resources.displayMetrics.density + 0.5f
  }

  /**
   * Wraps the loaded fields into one UserInfoInternal and rebuilds the screen from it.
   */
  override fun onLoadingUserInfoFinish(
    username: String?,
    autoUpload: Boolean,
    onlyWiFi: Boolean,
    autoSavePhoto: Boolean,
    syncPath: String
  ) {
    showUserInfo(UserInfoInternal(username, autoUpload, onlyWiFi, autoSavePhoto, syncPath))
  }

  /**
   * Hands the error back to the presenter, which decides which of the show methods below to call.
   */
  override fun onLoadingUserInfoError(throwable: Throwable) {
    mPresenter.handleError(throwable)
  }

  override fun showNetworkError() {
    UiUtils.showToast(R.string.common_connection_error)
  }

  override fun showUnknownError(message: String) {
    UiUtils.showToast(R.string.internal_data_error)
  }

  /**
   * Does nothing when detached. The login screen gets the base URL, and its result comes back
   * under REQUEST_LOGIN.
   */
  override fun showLoginUi() {
    context?.let {
      startActivityForResult(
        WelcomeActivity.makeIntent(it, Injection.provideBaseUrl(context)),
        REQUEST_LOGIN
      )
    }
  }
}
