package norravio.android.sdk.ui.welcome

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import norravio.android.sdk.R
import norravio.android.sdk.api.ApiManager
import norravio.android.sdk.databinding.ActivityWelcomeBinding
import norravio.android.sdk.model.SignUpInfo
import norravio.android.sdk.ui.base.BaseActivity
import norravio.android.scanner.ui.common.NetworkErrorDialogFragment
import norravio.android.sdk.ui.common.OKCancelDialogFragment
import norravio.android.sdk.ui.login.passcodeauth.PasscodeAuthPresenter
import norravio.android.sdk.ui.login.passcodeauth.PasscodeFragment
import norravio.android.sdk.ui.login.passcodeauth.PasscodeMsg
import norravio.android.sdk.ui.login.passcodeauth.SendPasscodeMsg
import norravio.android.sdk.ui.login.passcodeauth.TwoFactorsAuthDialogFragment
import norravio.android.sdk.ui.welcome.wechat.EmailFragment
import norravio.android.sdk.ui.welcome.wechat.PasswordFragment
import norravio.android.sdk.util.L
import norravio.android.sdk.util.LoginEventManager
import norravio.android.sdk.util.Preconditions
import norravio.android.sdk.util.UiUtils
import norravio.android.sdk.util.applySystemInsets
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider
import norravio.android.sdk.util.schedulers.SchedulerProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Results go back to the caller as RESULT_OK with EXTRA_USERNAME, EXTRA_TOKEN and
 * EXTRA_IS_REGISTER, set only by showLoginSuccessUI and showRegisterSuccessUI.
 */
class WelcomeActivity : BaseActivity(), WelcomeContract.View, EmailFragment.OnEmailListener,
    PasswordFragment.OnPasswordListener, WelcomeFragment.OnWelcomeListener {

    private lateinit var binding: ActivityWelcomeBinding

    @JvmField
    var mCountryCode: String? = null

    @JvmField
    var mEmail: String? = null
    /**
     * Tag of the fragment that show() last made visible. It is null until the first show() call,
     * and onSaveInstanceState writes it out so the same screen is chosen after recreation.
     */
    private var mLastTag: String? = null

    @JvmField
    var mNikeName: String? = null

    @JvmField
    var mPasscode: String? = null

    @JvmField
    var mPassword: String? = null

    @JvmField
    var mPhone: String? = null

    /**
     * Assigned only through setPresenter. Reading it earlier throws
     * UninitializedPropertyAccessException, so onResume and every callback depend on setPresenter
     * having run by then.
     */
    lateinit var mPresenter: WelcomeContract.Presenter

    /**
     * Set by showWechatEmailUi and restored from the bundle. onEmail and onPassword assert it
     * non-null with !!.
     */
    private var mUnionId: String? = null
    /**
     * Set only in showVerifyPhoneUI and not saved in the bundle. onRegisterSendVerifyCode and
     * onRegisterPhoneVerify throw if they run before it is set, including after the activity was
     * recreated.
     */
    private lateinit var signUpInfo: SignUpInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.root.applySystemInsets(
            applyTop = true,
            applyLeft = true,
            applyRight = true
        )

        binding.toolbar.applySystemInsets(
            applyBottom = true
        )

        supportActionBar?.title = getString(R.string.common_login_norravio_label)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Falls back to the welcome screen on first launch, or when the saved bundle holds no tag.
        val fragmentTag = savedInstanceState?.getString(KEY_TAG) ?: TAG_WELCOME
        // mLastTag is not restored here, so show() below hides nothing. It just shows the fragment
        // that the FragmentManager restored under that tag.
        if (savedInstanceState != null) {
            mUnionId = savedInstanceState.getString(KEY_UNION_ID)
            mEmail = savedInstanceState.getString(KEY_EMAIL)
            mPassword = savedInstanceState.getString(KEY_PASSWORD)
            mNikeName = savedInstanceState.getString(KEY_NIKE_NAME)
            mPasscode = savedInstanceState.getString(KEY_PASSCODE)
            mCountryCode = savedInstanceState.getString(KEY_COUNTRY_CODE)
            mPhone = savedInstanceState.getString(KEY_PHONE)
        }
        // The captcha view reports back with the request code given to showTencentVerifyCoderUI.
        // On success the pending request is resent with the stored fields plus ticket and randStr:
        // 1 register, 2 SMS, 3 login. Any other code only hides the view.
        binding.verifyCoderFrame.setVerifyListener(object : TencentCaptchaView.VerifyListener {

            override fun onVerifySucc(ticket: String, randStr: String, requestCode: Int) {
                binding.verifyCoderFrame.visibility = View.INVISIBLE
                when (requestCode) {
                    REGISTER_VERIFY_CODER_REQUEST_CODE ->
                        mPresenter.attemptRegister(
                            mEmail.toString(),
                            mPassword.toString(),
                            mNikeName.toString(),
                            ticket,
                            randStr
                        )

                    SEND_PHONE_SMS_VERIFY_CODER_REQUEST_CODE ->
                        mPresenter.attemptSendVerifyRegPhoneMsg(
                            mCountryCode.toString(), mPhone.toString(), ticket, randStr
                        )

                    // mPasscode is passed as well, so a login that already went through a passcode
                    // step keeps that code when it is retried after the captcha.
                    LOGIN_VERIFY_CODER_REQUEST_CODE ->
                        mPresenter.attemptSignIn(
                            mEmail.toString(), mPassword.toString(), mPasscode, ticket, randStr
                        )
                }
            }

            override fun onVerifyCloseByUser() {
                binding.verifyCoderFrame.visibility = View.INVISIBLE
            }

            override fun onVerifyFail(errorMessage: String?) {
                binding.verifyCoderFrame.visibility = View.INVISIBLE
                // The failure is only reported as an event, and no request is retried.
                LoginEventManager.sendEvent(LoginEventManager.Event.OnTencentCaptchaError, errorMessage)
            }
        })
        // Tapping the frame hides the captcha. This listener calls nothing on the presenter, so
        // the pending request is not sent.
        binding.verifyCoderFrame.setOnClickListener { it.visibility = View.INVISIBLE }
        // error() throws IllegalStateException.
        if (intent == null) {
            error("intent is null")
        }
        // Throws NullPointerException when the starting intent lacks EXTRA_BASE_URL, which
        // makeIntent supplies.
        val baseUrl = intent.getStringExtra(EXTRA_BASE_URL)!!
        // The presenter instance is not stored here. mPresenter is filled only via setPresenter,
        // which must happen before onResume.
        WelcomePresenter(
            this,
            SchedulerProvider.instance() as BaseSchedulerProvider,
            ApiManager.getNorravioAPI(baseUrl, "")
        )
        // Committed at once so the first screen exists before onResume subscribes the presenter.
        show(null, fragmentTag).commit()
    }

    /**
     * Saves the current screen tag and every value that the captcha and passcode retries reuse.
     * signUpInfo is not among them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TAG, mLastTag)
        outState.putString(KEY_UNION_ID, mUnionId)
        outState.putString(KEY_EMAIL, mEmail)
        outState.putString(KEY_PASSWORD, mPassword)
        outState.putString(KEY_NIKE_NAME, mNikeName)
        outState.putString(KEY_PASSCODE, mPasscode)
        outState.putString(KEY_COUNTRY_CODE, mCountryCode)
        outState.putString(KEY_PHONE, mPhone)
    }

    /**
     * Presenter work is tied to the resumed state: it is subscribed here and unsubscribed in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.subscribe()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.unsubscribe()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar Up goes through onBackPressed, so it also emits the leave-login event.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * checkNotNull rejects a null presenter before it is stored.
     */
    override fun setPresenter(presenter: WelcomeContract.Presenter) {
        Preconditions.checkNotNull(presenter)
        mPresenter = presenter
    }

    /**
     * EXTRA_IS_REGISTER false tells the caller this was a sign-in, not a new account.
     */
    override fun showLoginSuccessUI(username: String, token: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_USERNAME, username)
            .putExtra(EXTRA_TOKEN, token)
            .putExtra(EXTRA_IS_REGISTER, false)
        setResult(RESULT_OK, intent)
        LoginEventManager.sendEvent(LoginEventManager.Event.OnLoginSuccessNew5)
        finish()
    }

    /**
     * The union id is kept for the later onEmail and onPassword calls.
     */
    override fun showWechatEmailUi(unionId: String) {
        mUnionId = unionId
        show(null, TAG_WECHAT_EMAIL).commit()
    }

    override fun showWechatPasswordUi() {
        show(null, TAG_WECHAT_PASSWORD).commit()
    }

    /**
     * Opens the URI in whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    override fun showSetUpTwoFactorsAuthUI(uri: Uri) {
        val webIntent = Intent(Intent.ACTION_VIEW)
        webIntent.data = uri
        startActivity(webIntent)
    }

    /**
     * A null message is dropped silently.
     */
    override fun showUnknownError(message: String?) {
        if (message == null) {
            return
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the email because onPassword later binds with it.
     */
    override fun onEmail(email: String) {
        mEmail = email
        mPresenter.verifyEmail(email, mUnionId!!)
    }

    /**
     * Needs showWechatEmailUi and onEmail to have run first. If either field is null, !! throws
     * here.
     */
    override fun onPassword(password: String) {
        mPresenter.bindingEmail(mEmail!!, password, mUnionId!!)
    }

    override fun onSignIn(email: String, password: String) {
        mEmail = email
        mPassword = password
        // The first attempt carries no passcode or captcha. onPasscodeMsg and onVerifySucc add
        // those on retry.
        mPresenter.attemptSignIn(email, password, null, null, null)
    }

    /**
     * Switches the title to the register label before asking the presenter for a captcha.
     */
    override fun onPrepareRegister() {
        supportActionBar?.title = getString(R.string.common_register_norravio_label)
        mPresenter.attemptGetCaptcha()
    }

    /**
     * The fields are stored so REGISTER_VERIFY_CODER_REQUEST_CODE can replay the registration with
     * a captcha ticket.
     */
    override fun onRegisterSetEmailAndPassword(email: String, password: String, nickname: String) {
        mEmail = email
        mPassword = password
        mNikeName = nickname
        mPresenter.attemptRegister(email, password, nickname)
    }

    /**
     * Country code and phone are stored for the SMS captcha retry.
     */
    override fun onRegisterSendVerifyCode(countryCode: String, phone: String) {
        mCountryCode = countryCode
        mPhone = phone
        mPresenter.attemptSendVerifyRegPhoneMsg(signUpInfo, countryCode, phone)
    }

    override fun onRegisterPhoneVerify(countryCode: String, phoneNum: String, passCode: String) {
        mPresenter.attemptRegisterWithPhone(signUpInfo, countryCode, phoneNum, passCode)
    }

    override fun showLoginNeedTwoFactorsAuthError() {
        val dialog = TwoFactorsAuthDialogFragment.newInstance()
        dialog.show(supportFragmentManager, FRAGMENT_TAG_TWO_FACTORS_AUTH)
    }

    /**
     * The URL travels in the dialog's options bundle under KEY_URL. onOKCancelMsg opens it when
     * the positive button is pressed.
     */
    override fun showLoginNeedSetUpTwoFactorsAuthError(url: String) {
        val options = Bundle()
        options.putString(KEY_URL, url)
        val dialog = OKCancelDialogFragment.newInstance(
            getString(R.string.module_welcome_need_setup_auth_title),
            getString(R.string.module_welcome_need_setup_auth_msg),
            getString(R.string.module_welcome_need_setup_auth_btn),
            null,
            OK_CANCEL_DIALOG_ID_NEED_SETUP_AUTH,
            options
        )
        dialog.show(supportFragmentManager, FRAGMENT_TAG_SETUP_TWO_FACTORS_AUTH)
    }

    /**
     * Reuses a fragment already added under this tag, or else creates one. A new
     * PasscodeAuthPresenter is attached either way. replace plus addToBackStack lets Back return
     * to the previous screen.
     */
    override fun showLoginNeedWechatAuth() {
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_WE_CHAT_AUTH)
        if (fragment == null) {
            fragment = PasscodeFragment()
        }
        val messageText = getString(R.string.module_welcome_passcode_wechat_label)
        PasscodeAuthPresenter((fragment as PasscodeFragment), messageText, null)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, FRAGMENT_TAG_WE_CHAT_AUTH)
            .addToBackStack(null)
            .commit()
    }

    /**
     * originPayload is parsed as epoch milliseconds and shown as local HH:mm; for example, 0
     * becomes 00:00 on a UTC device. A non-numeric payload makes toLong throw
     * NumberFormatException.
     */
    override fun showLoginWechatAuthError(originPayload: String) {
        val errorMsg = String.format(
            getString(R.string.module_welcome_two_factor_passcode_invalid_text),
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(originPayload.toLong())),
        )
        UiUtils.showToast(errorMsg)
    }

    /**
     * Same pattern as showLoginNeedWechatAuth, with the phone passed to the presenter and the
     * title switched to the passcode label.
     */
    override fun showLoginNeedSmsAuth(phone: String) {
        supportActionBar?.title =
            getString(R.string.common_login_norravio_passcode_auth_label)
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_SMS_AUTH)
        if (fragment == null) {
            fragment = PasscodeFragment()
        }
        val messageText = getString(R.string.module_welcome_passcode_sms_label)
        PasscodeAuthPresenter((fragment as PasscodeFragment), messageText, phone)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, FRAGMENT_TAG_SMS_AUTH)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same time formatting as showLoginWechatAuthError.
     */
    override fun showLoginSmsAuthError(originPayload: String) {
        val errorMsg = String.format(
            getString(R.string.module_welcome_two_factor_passcode_invalid_text),
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(originPayload.toLong())),
        )
        UiUtils.showToast(errorMsg)
    }

    /**
     * Same pattern again, keyed by FRAGMENT_TAG_EMAIL_AUTH and given the email.
     */
    override fun showLoginNeedEmailAuthError(email: String) {
        supportActionBar?.title =
            getString(R.string.common_login_norravio_passcode_auth_label)
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EMAIL_AUTH)
        if (fragment == null) {
            fragment = PasscodeFragment()
        }
        val messageText = getString(R.string.module_welcome_passcode_email_label)
        PasscodeAuthPresenter((fragment as PasscodeFragment), messageText, email)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, FRAGMENT_TAG_EMAIL_AUTH)
            .addToBackStack(null)
            .commit()
    }

    override fun showLoginEmailAuthError(originPayload: String) {
        val errorMsg = String.format(
            getString(R.string.module_welcome_two_factor_passcode_invalid_text),
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(originPayload.toLong())),
        )
        UiUtils.showToast(errorMsg)
    }

    /**
     * Unlike the other passcode errors this one uses a dialog, and OK reopens the two-factor
     * dialog so a new code can be entered.
     */
    override fun showLoginTwoFactorAuthError(originPayload: String) {
        val errorMsg = String.format(
            getString(R.string.module_welcome_two_factor_passcode_invalid_text),
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(originPayload.toLong())),
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.module_welcome_login_failed_title)
            .setMessage(errorMsg)
            .setPositiveButton(R.string.common_ok) { _, _ -> showLoginNeedTwoFactorsAuthError() }
            .show()
    }

    /**
     * Dialog id -1 matches nothing in onOKCancelMsg, so this activity takes no action on its
     * buttons.
     */
    override fun showLoginDisabledByTeamAdminError() {
        val dialog = OKCancelDialogFragment.newInstance(
            getString(R.string.module_welcome_login_failed_title),
            getString(R.string.module_welcome_login_failed_disabled_by_team_admin),
            getString(R.string.common_ok),
            null,
            -1,
            null
        )
        dialog.show(supportFragmentManager, FRAGMENT_TAG_DISABLED_BY_TEAM_ADMIN)
    }

    /**
     * OK_CANCEL_DIALOG_ID_AUTH_FAILED is not handled in onOKCancelMsg, so this activity takes no
     * action on the dialog's buttons.
     */
    override fun showLoginAuthFailedError() {
        val okButton = getString(R.string.module_welcome_retype_username_or_password)
        val dialog = OKCancelDialogFragment.newInstance(
            getString(R.string.module_welcome_login_failed_title),
            getString(R.string.module_welcome_login_failed_text),
            okButton,
            null,
            OK_CANCEL_DIALOG_ID_AUTH_FAILED,
            null
        )
        dialog.show(supportFragmentManager, FRAGMENT_TAG_AUTH_FAILED)
    }

    override fun showNetworkError() {
        val dialog = NetworkErrorDialogFragment.newInstance()
        dialog.show(supportFragmentManager, FRAGMENT_TAG_NETWORK_ERROR)
    }

    override fun showRequestSmsTooManyError() {
        UiUtils.showToast(R.string.module_welcome_resend_blocked_msg)
    }

    /**
     * The presenter may call this while another screen is showing. With no welcome fragment the
     * call is ignored, and the welcome-fragment setters below use the same guard.
     */
    override fun setNextStepButton(enable: Boolean) {
        if (supportFragmentManager.findFragmentByTag(TAG_WELCOME) == null) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_WELCOME) as WelcomeFragment?
        fragment!!.setNextStepButton(enable)
    }

    /**
     * Hides the keyboard, then loads the captcha for this request code. onVerifySucc later
     * receives the same code.
     */
    override fun showTencentVerifyCoderUI(requestCode: Int) {
        hideKeyboard()
        binding.verifyCoderFrame.load(requestCode)
        binding.verifyCoderFrame.visibility = View.VISIBLE
    }

    /**
     * With no focused view there is no window token to pass, so nothing is done.
     */
    private fun hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
    }

    override fun showEmailExistsError() {
        Toast.makeText(this, R.string.module_welcome_account_exists_text, Toast.LENGTH_SHORT).show()
    }

    /**
     * signUpInfo is stored before the guard, so the later phone steps have it even when the
     * welcome fragment is absent.
     */
    override fun showVerifyPhoneUI(signUpInfo: SignUpInfo) {
        supportActionBar?.title =
            getString(R.string.common_register_norravio_phone_verify_label)
        this.signUpInfo = signUpInfo
        if (supportFragmentManager.findFragmentByTag(TAG_WELCOME) == null) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_WELCOME) as WelcomeFragment?
        fragment!!.showVerifyPhoneUI()
    }

    override fun setResendBtn(enable: Boolean) {
        if (supportFragmentManager.findFragmentByTag(TAG_WELCOME) == null) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_WELCOME) as WelcomeFragment?
        fragment!!.setResendBtn(enable)
    }

    override fun setTickingText(leftSeconds: Long) {
        if (supportFragmentManager.findFragmentByTag(TAG_WELCOME) == null) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_WELCOME) as WelcomeFragment?
        fragment!!.setTickingText(leftSeconds)
    }

    override fun showCountDownFinishText() {
        if (supportFragmentManager.findFragmentByTag(TAG_WELCOME) == null) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_WELCOME) as WelcomeFragment?
        fragment!!.showCountDownFinishText()
    }

    /**
     * The uid goes only into the sent event as {"uuid": uid}, not into the result intent.
     */
    override fun showRegisterSuccessUI(username: String, token: String, uid: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_USERNAME, username)
            .putExtra(EXTRA_TOKEN, token)
            .putExtra(EXTRA_IS_REGISTER, true)
        setResult(RESULT_OK, intent)
        val eventValue = JSONObject()
        eventValue.put("uuid", uid)
        LoginEventManager.sendEvent(LoginEventManager.Event.OnRegisterSuccessNew6, eventValue.toString())
        finish()
    }

    override fun showPhoneOnBlacklistUI() {
        Toast.makeText(this, R.string.module_welcome_verifyphone_on_blacklist, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showSuspiciousLoginLocationError() {
        Toast.makeText(this, R.string.module_welcome_suspicious_login_location, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showAccountConflictUI() {
        Toast.makeText(
            this,
            R.string.module_welcome_verifyphone_conflict_with_another_account,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    override fun showInvalidPasscodeMessage() {
        Toast.makeText(this, R.string.verifyphone_invaild_passcode_message, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Makes the fragment for the given tag the visible one in the container; a null transaction
     * means a new one is started. Example: with mLastTag "welcome" and tag "email", the welcome
     * fragment is hidden, an EmailFragment is added under "email" (or the existing one is shown),
     * and mLastTag becomes "email". Calling again with the same tag returns an empty transaction,
     * which callers still commit.
     */
    private fun show(transaction: FragmentTransaction?, tag: String): FragmentTransaction {
        var transaction = transaction
        if (transaction == null) {
            transaction = supportFragmentManager.beginTransaction()
        }
        if (mLastTag != tag) {
            if (mLastTag != null) {
                val fragment = supportFragmentManager.findFragmentByTag(mLastTag)
                if (fragment != null) {
                    transaction!!.hide(fragment)
                }
            }
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                val f = when (tag) {
                    TAG_WELCOME -> {
                        WelcomeFragment()
                    }

                    TAG_WECHAT_PASSWORD -> {
                        PasswordFragment()
                    }

                    TAG_WECHAT_EMAIL -> {
                        EmailFragment()
                    }

                    else -> {
                        // Only the three screen tags are accepted. The passcode fragments are
                        // placed with replace and never pass through here.
                        throw IllegalArgumentException("Invalid tag: $tag")
                    }
                }
                transaction!!.add(R.id.fragment_container, f, tag)
            } else {
                transaction!!.show(fragment)
            }
            mLastTag = tag
        }
        return transaction!!
    }

    /**
     * EventBus routes events by parameter type, so this handles every String posted to the default
     * bus while the activity is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthCode(code: String) {
        L.d(TAG, "onAuthCode")
        mPresenter.verifyCode(code)
    }

    /**
     * Requests a new two-factor SMS using the email and password from the last sign-in attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPasscodeMsg(msg: SendPasscodeMsg) {
        mPresenter.attemptSendTfSms(mEmail.toString(), mPassword.toString())
    }

    /**
     * Stores the passcode so that a captcha retry under LOGIN_VERIFY_CODER_REQUEST_CODE sends it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasscodeMsg(passcodeMsg: PasscodeMsg) {
        mPasscode = passcodeMsg.passcode
        mPresenter.attemptSignIn(mEmail.toString(), mPassword.toString(), passcodeMsg.passcode, null, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(okCancelMsg: OKCancelDialogFragment.OKCancelMsg) {
        // Only the positive button of the setup dialog acts. options is present because
        // showLoginNeedSetUpTwoFactorsAuthError passes it with this id.
        if (okCancelMsg.dialogId == OK_CANCEL_DIALOG_ID_NEED_SETUP_AUTH) {
            if (DialogInterface.BUTTON_POSITIVE == okCancelMsg.which) {
                val options = okCancelMsg.options!!
                val uri = Uri.parse(options.getString(KEY_URL))
                showSetUpTwoFactorsAuthUI(uri)
            }
        }
    }

    /**
     * The event is sent after super, both when super pops a passcode screen from the back stack
     * and when it finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LoginEventManager.sendEvent(LoginEventManager.Event.OnLeaveLoginNew7)
    }

    override fun onDestroy() {
        // The captcha view is torn down while the binding is still usable, before super.onDestroy.
        binding.verifyCoderFrame.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_BASE_URL = "extra.BASE_URL"
        private const val KEY_URL = "key.URL"
        private val TAG = "WelcomeActivity"
        private const val OK_CANCEL_DIALOG_ID_AUTH_FAILED = 1
        private const val OK_CANCEL_DIALOG_ID_NEED_SETUP_AUTH = 2
        private const val FRAGMENT_TAG_SETUP_TWO_FACTORS_AUTH = "fragment_tag_setup_two_factors_auth"
        private const val FRAGMENT_TAG_TWO_FACTORS_AUTH = "fragment_tag_two_factors_auth"
        private const val FRAGMENT_TAG_DISABLED_BY_TEAM_ADMIN =
            "fragment_tag_disabled_by_team_admin"
        private const val FRAGMENT_TAG_AUTH_FAILED = "fragment_tag_auth_failed"
        private const val FRAGMENT_TAG_NETWORK_ERROR = "fragment_tag_network_error"
        private const val FRAGMENT_TAG_WE_CHAT_AUTH = "fragment_tag_we_chat_auth"
        private const val FRAGMENT_TAG_SMS_AUTH = "fragment_tag_sms_auth"
        private const val FRAGMENT_TAG_EMAIL_AUTH = "fragment_tag_email_auth"
        private const val KEY_UNION_ID = "key.UNION_ID"
        private const val KEY_EMAIL = "key.EMAIL"
        private const val KEY_PASSWORD = "key.PASSWORD"
        private const val KEY_NIKE_NAME = "key.NIKE_NAME"
        private const val KEY_PASSCODE = "key.PASSCODE"
        private const val KEY_COUNTRY_CODE = "key.COUNTRY_CODE"
        private const val KEY_PHONE = "key.PHONE"
        /**
         * Public keys that a caller reads from the result intent on RESULT_OK.
         */
        const val EXTRA_USERNAME: String = "extra.USERNAME"
        const val EXTRA_TOKEN: String = "extra.AUTH_TOKEN"
        const val EXTRA_IS_REGISTER: String = "extra.IS_REGISTER"
        private const val TAG_WELCOME = "welcome"
        private const val TAG_WECHAT_PASSWORD = "password"
        private const val TAG_WECHAT_EMAIL = "email"
        private const val KEY_TAG = "key.TAG"
        /**
         * Request codes passed to showTencentVerifyCoderUI and matched in onVerifySucc. They are
         * public so other classes can pass them in.
         */
        const val SEND_PHONE_SMS_VERIFY_CODER_REQUEST_CODE: Int = 2
        const val REGISTER_VERIFY_CODER_REQUEST_CODE: Int = 1
        const val LOGIN_VERIFY_CODER_REQUEST_CODE: Int = 3

        /**
         * Builds the starting intent with EXTRA_BASE_URL, which onCreate requires.
         */
        fun makeIntent(context: Context, baseUrl: String): Intent {
            val intent = Intent(context, WelcomeActivity::class.java)
            intent.putExtra(EXTRA_BASE_URL, baseUrl)
            return intent
        }
    }
}
