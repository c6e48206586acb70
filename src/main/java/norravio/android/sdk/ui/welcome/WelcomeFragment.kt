/*
 * Drives a welcome screen where a user either signs in with email and password or registers, with
 * email, password and nickname or with a phone number and an SMS verify code. The fragment does no
 * account work itself. Each button handler reads its form fields and runs the matching validate
 * method, which shows a toast for the first failed check. Only when every check passes does it
 * call the OnWelcomeListener that the host activity must implement. The chosen country code lives
 * in mSelectedCode, survives recreation through the saved-state bundle and is replaced by the
 * country picker's result, while public methods let the host switch to the phone-verify section
 * and drive the resend button's countdown.
 */
package norravio.android.sdk.ui.welcome

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import norravio.android.sdk.R
import norravio.android.sdk.databinding.NsFragmentWelcomeBinding
import norravio.android.sdk.model.CountryCode
import norravio.android.sdk.ui.countrycodes.CountryCodesActivity
import norravio.android.sdk.ui.web.H5ClickableSpan
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.Validator

class WelcomeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no reference to a
     * destroyed view hierarchy; the binding getter throws outside that window.
     */
    private var _binding: NsFragmentWelcomeBinding? = null

    private val binding get() = _binding!!

    /**
     * Passed to CountryCodesActivity.startForResult and compared again in onActivityResult; a
     * result is applied only when both the request code 1 and the result code 2 match.
     */
    private val REQUEST_CODE_COUNTRY_CODE = 1
    private val RESULT_CODE_COUNTRY_CODE = 2
    /**
     * Bundle key under which onSaveInstanceState stores mSelectedCode and onViewCreated reads it
     * back.
     */
    private val KEY_SELECTED_CODE = "key_selected_code"

    /**
     * Contract the host activity must implement, or onAttach throws. Except for onPrepareRegister,
     * which fires as soon as the register form opens, each method is called only after its form's
     * fields passed validation.
     */
    interface OnWelcomeListener {
        fun onPrepareRegister()
        fun onRegisterSendVerifyCode(countryCode: String, phone: String)
        fun onRegisterPhoneVerify(countryCode: String, phoneNum: String, passCode: String)
        fun onRegisterSetEmailAndPassword(email: String, password: String, nickname: String)
        fun onSignIn(email: String, password: String)
    }

    private var mOnWelcomeListener: OnWelcomeListener? = null
    /**
     * Country whose code is sent with phone registration; the phone handlers dereference it with
     * !!, so it must be non-null whenever those buttons are tapped.
     */
    private var mSelectedCode: CountryCode? = null

    /**
     * Assigned in onViewCreated; showVerifyPhoneUI and the animation touch it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mControlMask: LinearLayout
    private lateinit var mEmailEdit: EditText
    private lateinit var mPasswordEdit: EditText
    /**
     * Registration password field, whose masking is toggled by mPasswordViewCheckBox;
     * mPasswordEdit is the sign-in field toggled by mLoginPasswordCheck.
     */
    private lateinit var mPasswordInputReg: EditText
    private lateinit var mPasswordViewCheckBox: CheckBox
    private lateinit var mLoginPasswordCheck: CheckBox

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the attaching context, so a host activity that does not
        // implement OnWelcomeListener fails at attach time rather than on the first button tap.
        if (context !is OnWelcomeListener) {
            throw ClassCastException()
        }
        mOnWelcomeListener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so handlers after detach see null and return early instead of calling a departed
        // activity.
        mOnWelcomeListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = NsFragmentWelcomeBinding.inflate(inflater, container, false)

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restored bundle keeps the previously picked country; a fresh start defaults to
        // CountryCode.getChinaCode().
        if (savedInstanceState != null) {
            mSelectedCode = savedInstanceState.getParcelable(KEY_SELECTED_CODE)
        } else {
            mSelectedCode = CountryCode.getChinaCode()
        }

        // Both calls write into views, so they run here, where getView is already set.
        setWelcomeADContent()
        setSelectedCountryCode()

        mControlMask = view.requireViewById(R.id.control_mask)
        mEmailEdit = view.requireViewById(R.id.et_welcome_email)
        mPasswordEdit = view.requireViewById(R.id.et_welcome_password)
        mPasswordInputReg = view.requireViewById(R.id.et_welcome_register_password)

        mPasswordViewCheckBox = view.requireViewById(R.id.check_view_password)
        // Checked shows the registration password as plain text, unchecked masks it again.
        mPasswordViewCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                mPasswordInputReg.transformationMethod =
                    HideReturnsTransformationMethod.getInstance() as TransformationMethod
            } else {
                mPasswordInputReg.transformationMethod =
                    PasswordTransformationMethod.getInstance() as TransformationMethod
            }
            // Places the caret at the end of the existing text after the transformation switch.
            mPasswordInputReg.setSelection(mPasswordInputReg.text.length)
        }
        mLoginPasswordCheck = view.requireViewById(R.id.loginPasswordCheck)
        mLoginPasswordCheck.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                mPasswordEdit.transformationMethod =
                    HideReturnsTransformationMethod.getInstance() as TransformationMethod
            } else {
                mPasswordEdit.transformationMethod =
                    PasswordTransformationMethod.getInstance() as TransformationMethod
            }
            mPasswordEdit.setSelection(mPasswordEdit.text.length)
        }

        // Sign-in reads both fields fresh on every tap; validation runs email first, then
        // password, and stops at the first failure, so only one toast is shown per tap.
        view.requireViewById<Button>(R.id.btn_welcome_sign_in).setOnClickListener {
            if (mOnWelcomeListener == null) {
                return@setOnClickListener
            }
            val emailEdit = view.requireViewById<EditText>(R.id.et_welcome_email)
            val passwordEdit = view.requireViewById<EditText>(R.id.et_welcome_password)
            val email = emailEdit.text.toString()
            val password = passwordEdit.text.toString()

            if (!validateEmail(email)) {
                return@setOnClickListener
            }
            if (!validatePassword(password)) {
                return@setOnClickListener
            }

            mOnWelcomeListener!!.onSignIn(email, password)
        }

        view.requireViewById<TextView>(R.id.text_welcome_forgetpassword).setOnClickListener {
            showForgetPasswordUI()
        }
        view.requireViewById<Button>(R.id.btn_welcome_norravio_auth).setOnClickListener {
            showNorravioAuthUI()
        }
        // The register panel is shown before the host is told, so the UI switches even if no
        // listener is attached.
        view.requireViewById<Button>(R.id.btn_welcome_norravio_register).setOnClickListener {
            showRegisterUI()
            if (mOnWelcomeListener != null) {
                mOnWelcomeListener!!.onPrepareRegister()
            }
        }
        // Email-registration step; the order is email, password, nickname, and each check reports
        // its own toast.
        view.requireViewById<Button>(R.id.btn_welcome_register_next).setOnClickListener {
            if (mOnWelcomeListener == null) {
                return@setOnClickListener
            }
            val emailEdit = view.requireViewById<EditText>(R.id.et_welcome_register_email)
            val passwordEdit = view.requireViewById<EditText>(R.id.et_welcome_register_password)
            val nicknameEdit = view.requireViewById<EditText>(R.id.et_welcome_register_nickname)
            val email = emailEdit.text.toString()
            val password = passwordEdit.text.toString()
            val nickname = nicknameEdit.text.toString()

            if (!validateEmail(email)) {
                return@setOnClickListener
            }
            if (!validatePassword(password)) {
                return@setOnClickListener
            }
            if (!validateNickName(nickname)) {
                return@setOnClickListener
            }

            mOnWelcomeListener!!.onRegisterSetEmailAndPassword(email, password, nickname)
        }
        view.requireViewById<TextView>(R.id.tv_country_code).setOnClickListener {
            showCountryCodePickerUI()
        }
        // Privacy consent is checked before anything else, so without the box ticked the user gets
        // the consent toast and no phone validation runs.
        view.requireViewById<Button>(R.id.btn_welcome_register_send_verify_code)
            .setOnClickListener { v: View? ->
                if (askPrivacy()) return@setOnClickListener
                if (mOnWelcomeListener == null) {
                    return@setOnClickListener
                }
                val phoneEdit = view.requireViewById<EditText>(R.id.et_welcome_register_phone)
                val phone = phoneEdit.text.toString()
                // The same selected code that was validated against the phone is the one forwarded
                // to the listener.
                val countryCode = mSelectedCode!!.code

                if (!validateCountryCode(countryCode, phone)) {
                    return@setOnClickListener
                }

                mOnWelcomeListener!!.onRegisterSendVerifyCode(mSelectedCode!!.code, phone)
            }
        // Final phone step: the phone is validated again together with the code, then the verify
        // code format, before the listener receives all three values.
        view.requireViewById<Button>(R.id.btn_welcome_register).setOnClickListener { v: View? ->
            if (askPrivacy()) return@setOnClickListener
            if (mOnWelcomeListener == null) {
                return@setOnClickListener
            }
            val passCodeEdit = view.requireViewById<EditText>(R.id.et_welcome_register_verify_code)
            val phoneNumEdit = view.requireViewById<EditText>(R.id.et_welcome_register_phone)
            val passCode = passCodeEdit.text.toString()
            val phone = phoneNumEdit.text.toString()
            val countryCodeText = mSelectedCode!!.code

            if (!validateCountryCode(countryCodeText, phone)) {
                return@setOnClickListener
            }
            if (!validatePassCode(passCode)) {
                return@setOnClickListener
            }

            mOnWelcomeListener!!.onRegisterPhoneVerify(mSelectedCode!!.code, phone, passCode)
        }
        val tv: TextView = view.requireViewById(R.id.text_verifyreg_privacy)
        // LinkMovementMethod is what lets clickable spans in this text react to taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        H5ClickableSpan.replaceClickSpan(tv)

        //not receive sms code link;
        view.requireViewById<TextView>(R.id.tv_verifyphone_not_receiver_code).setOnClickListener {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://help.cloudsync.example/?p=2924")
                )
            )
        }
    }

    /**
     * Dropping the binding here pairs with the view teardown; the lateinit view fields keep their
     * last values until onViewCreated runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * check if user agree with policy
     *
     * @return true if not agree
     */
    private fun askPrivacy(): Boolean {
        if (agreePrivacy()) {
            return false
        }
        Toast.makeText(requireActivity(), R.string.require_agree_privacy, Toast.LENGTH_SHORT)
            .show()
        return true
    }

    private fun agreePrivacy(): Boolean {
        // Looks the checkbox up on each call through requireView, which throws if the view is
        // gone.
        val cb: CheckBox = requireView().requireViewById(R.id.agree_privacy)
        return cb.isChecked
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_SELECTED_CODE, mSelectedCode)
    }

    /**
     * A non-empty title replaces the header title. The ad block is filled only when the content
     * array has at least 4 entries, and only the first four are used; a null or shorter array
     * leaves the layout's own text.
     */
    private fun setWelcomeADContent() {
        if (StringUtils.isNotEmpty(NorravioUtils.getWelcomeAdTitle())) {
            view!!.requireViewById<TextView>(R.id.tv_login_register_title)
                .text = NorravioUtils.getWelcomeAdTitle()
        }
        val array = NorravioUtils.getWelcomeAdContent() ?: return
        if (array.size < 4) {
            return
        }
        view!!.requireViewById<TextView>(R.id.tv_welcome_ad_title).text =
            array[0]
        view!!.requireViewById<TextView>(R.id.tv_welcome_ad_content1).text =
            array[1]
        view!!.requireViewById<TextView>(R.id.tv_welcome_ad_content2).text =
            array[2]
        view!!.requireViewById<TextView>(R.id.tv_welcome_ad_content3).text =
            array[3]
    }

    @Suppress("unused")
    private fun gotoWxAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        api.sendReq(req)
    }

    /**
     * Checks run cheapest first: empty, shorter than Validator.EMAIL_MIN_LENGTH, longer than
     * EMAIL_MAX_LENGTH, then the format check. The first failing one shows its toast and returns
     * false.
     */
    private fun validateEmail(email: String): Boolean {
        if (TextUtils.isEmpty(email)) {
            showEmailEmptyError()
            return false
        }
        if (email.length < Validator.EMAIL_MIN_LENGTH) {
            showEmailTooShortError()
            return false
        }
        if (email.length > Validator.EMAIL_MAX_LENGTH) {
            showEmailTooLongError()
            return false
        }
        if (!Validator.validateEmail(email)) {
            showEmailMalformedError()
            return false
        }
        return true
    }

    /**
     * Only emptiness and length against Validator's password bounds are checked here; the content
     * itself is not inspected.
     */
    private fun validatePassword(password: String): Boolean {
        if (TextUtils.isEmpty(password)) {
            showPasswordEmptyError()
            return false
        }
        if (password.length < Validator.PASSWORD_MIN_LENGTH) {
            showPasswordTooShortError()
            return false
        }
        if (password.length > Validator.PASSWORD_MAX_LENGTH) {
            showPasswordTooLongError()
            return false
        }
        return true
    }

    /**
     * Empty names are rejected, and the upper bound is fixed at 20 characters: a 20-character name
     * passes, a 21-character one shows the too-long toast.
     */
    private fun validateNickName(nickname: String): Boolean {
        if (TextUtils.isEmpty(nickname)) {
            showNicknameEmptyError()
            return false
        }
        if (nickname.length > 20) {
            shwoNicknameTooLongError()
            return false
        }
        return true
    }

    /**
     * The validator is chosen by the exact code string: "+86" goes through
     * Validator.isChinesePhone on the number alone, while any other code, such as "+1", goes
     * through isInternationalPhone with both code and number.
     */
    private fun validateCountryCode(countryCode: String, phone: String): Boolean {
        if ("+86" == countryCode) {
            if (!Validator.isChinesePhone(phone)) {
                showInvalidChinesePhoneMessage()
                return false
            }
        } else {
            if (!Validator.isInternationalPhone(countryCode, phone)) {
                showInvalidInternationalPhoneMessage()
                return false
            }
        }
        return true
    }

    /**
     * The accepted format of the verify code is decided entirely by Validator.isPasscode.
     */
    private fun validatePassCode(passCode: String): Boolean {
        if (!Validator.isPasscode(passCode)) {
            Toast.makeText(
                requireActivity(),
                R.string.verifyphone_invaild_passcode_message,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    private fun showEmailEmptyError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_please_enter_email_addr,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showEmailTooShortError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_email_address_too_short,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showEmailTooLongError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_email_address_too_long, Toast.LENGTH_SHORT
        ).show()
    }

    private fun showEmailMalformedError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_email_address_is_malformed, Toast.LENGTH_SHORT
        ).show()
    }

    private fun showPasswordEmptyError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_please_enter_password,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showPasswordTooShortError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_password_too_short,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showPasswordTooLongError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_password_too_long,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showNicknameEmptyError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_please_enter_nickname,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun shwoNicknameTooLongError() {
        Toast.makeText(
            requireActivity(),
            R.string.module_welcome_nickname_too_long,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showInvalidChinesePhoneMessage() {
        Toast.makeText(
            requireActivity(),
            R.string.verifyphone_invalid_chinese_phone_message,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showInvalidInternationalPhoneMessage() {
        Toast.makeText(
            requireActivity(),
            R.string.verifyphone_invalid_international_phone_message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The browser intent is resolved first; with no context or no activity able to handle it, a
     * toast replaces startActivity, which would otherwise throw ActivityNotFoundException.
     */
    private fun showForgetPasswordUI() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.cloudsync.example/d/forget_pwd")
        if (context == null || intent.resolveActivity(context!!.packageManager) == null) {
            Toast.makeText(
                requireActivity(),
                R.string.module_welcome_no_activity_forgetpassword,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            startActivity(intent)
        }
    }

    /**
     * Slides the card up over the header image by animating its top margin over 300 ms. For
     * example, with a margin of 200 and an image 400 px tall, it animates from 200 to -390. The
     * image height is read at call time, so layout must already have run.
     */
    private fun showLoginAndRegisterAnim() {
        mControlMask.visibility = View.VISIBLE
        val compactCardView: CardView =
            view!!.requireViewById(R.id.cv_partial_login_register)
        val imgHeadBackground: ImageView =
            view!!.requireViewById(R.id.img_head_background)
        // The title is hidden at once, before the slide starts.
        view!!.requireViewById<TextView>(R.id.tv_login_register_title).visibility =
            View.GONE
        val layoutParams = compactCardView.layoutParams as LinearLayout.LayoutParams
        val start = layoutParams.topMargin
        val end = -imgHeadBackground.height + 10
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            val topMargin = animation.animatedValue as Int
            layoutParams.topMargin = topMargin
            // Reassigning layoutParams is what makes the view apply the changed margin on each
            // frame.
            compactCardView.layoutParams = layoutParams
            // The final frame lands exactly on end. There the image becomes INVISIBLE, which keeps
            // its layout space, and the card loses its background and shadow so it blends in.
            if (topMargin == end) {
                imgHeadBackground.visibility = View.INVISIBLE
                compactCardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.transparent
                    )
                )
                compactCardView.cardElevation = 0.0f
            }
        }
        animator.start()
    }

    /**
     * Both the sign-in and register entry points hide the tips panel, show their own panel and
     * then run the shared slide animation.
     */
    private fun showNorravioAuthUI() {
        view!!.requireViewById<View>(R.id.ll_welcome_tips).visibility =
            View.GONE
        view!!.requireViewById<View>(R.id.ll_welcome_sing_in).visibility =
            View.VISIBLE
        showLoginAndRegisterAnim()
    }

    private fun showRegisterUI() {
        view!!.requireViewById<View>(R.id.ll_welcome_tips).visibility =
            View.GONE
        view!!.requireViewById<View>(R.id.fl_welcome_register).visibility =
            View.VISIBLE
        showLoginAndRegisterAnim()
    }

    /**
     * The picker returns through onActivityResult with the request and result codes given here.
     */
    private fun showCountryCodePickerUI() {
        CountryCodesActivity.startForResult(
            this,
            REQUEST_CODE_COUNTRY_CODE,
            RESULT_CODE_COUNTRY_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_COUNTRY_CODE == requestCode && RESULT_CODE_COUNTRY_CODE == resultCode) {
            // A matching result must carry an Intent with a CountryCode under "key_country_code";
            // the !! throws if data is null.
            mSelectedCode = data!!.getParcelableExtra<CountryCode>("key_country_code")
            setSelectedCountryCode()
        }
    }

    private fun setSelectedCountryCode() {
        // The picker result can arrive while no view exists; then only mSelectedCode changes, and
        // the label is refreshed on the next onViewCreated.
        if (view == null) {
            return
        }
        view!!.requireViewById<TextView>(R.id.tv_country_code).text =
            mSelectedCode!!.country
        view!!.requireViewById<TextView>(R.id.tv_country_code).text =
            String.format("%s", mSelectedCode!!.code)
    }

    /**
     * Switches from the registration form to the phone-verify section without animation; the view
     * must exist, since view!! throws after onDestroyView.
     */
    fun showVerifyPhoneUI() {
        mControlMask.visibility = View.VISIBLE
        view!!.requireViewById<View>(R.id.ll_welcome_tips).visibility =
            View.GONE
        view!!.requireViewById<View>(R.id.fl_welcome_register).visibility =
            View.GONE
        view!!.requireViewById<View>(R.id.ll_welcome_register_phone_verify)
            .visibility = View.VISIBLE
    }

    /**
     * Lets the host enable or disable the email-registration next button.
     */
    fun setNextStepButton(enable: Boolean) {
        view!!.requireViewById<Button>(R.id.btn_welcome_register_next).isEnabled =
            enable
    }

    /**
     * Lets the host enable or disable the send-code button, which doubles as the resend control.
     */
    fun setResendBtn(enable: Boolean) {
        view!!.requireViewById<TextView>(R.id.btn_welcome_register_send_verify_code).isEnabled =
            enable
    }

    /**
     * Writes the countdown onto the send-code button; for leftSeconds 42, the 42 is formatted into
     * the verifyphone_resend_in_seconds string.
     */
    fun setTickingText(leftSeconds: Long) {
        view!!.requireViewById<TextView>(R.id.btn_welcome_register_send_verify_code).text =
            getString(R.string.verifyphone_resend_in_seconds, leftSeconds)
    }

    /**
     * Restores the plain resend label once the countdown ends; re-enabling the button is a
     * separate call to setResendBtn.
     */
    fun showCountDownFinishText() {
        view!!.requireViewById<TextView>(R.id.btn_welcome_register_send_verify_code).text =
            getString(R.string.verifyphone_resend)
    }
}
