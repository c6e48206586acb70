/*
 * Drives the sign-in screen against a local cloud server. Each test starts the server and
 * registers a broadcast receiver that collects login events. assertSignedIn waits for the activity
 * result, checks the user name and then calls the server's user info with the returned token to
 * show that the token works. The tests cover password sign-in, a passcode dialog, presenter error
 * handling with proxy objects and no server, email and phone registration, a duplicate email, and
 * an auth code posted on EventBus that leads to a bind form.
 */
package norravio.android.sdk.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import io.reactivex.Flowable;

import norravio.android.sdk.CloudTestSupport;
import norravio.android.sdk.R;
import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.api.NorravioApi;
import norravio.android.sdk.exception.ServerException;
import norravio.android.sdk.internal.HttpConfig;
import norravio.android.sdk.model.ErrorDetail;
import norravio.android.sdk.ui.login.passcodeauth.TwoFactorsAuthDialogFragment;
import norravio.android.sdk.ui.web.H5Activity;
import norravio.android.sdk.util.LoginEventManager;
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider;
import norravio.cloudserver.LocalCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

/** Sign-in screen against the local server: the result goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private LocalCloudServer server;
    /**
     * JUnit creates a new instance for each test, so this list only holds events from the current
     * test.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudTestSupport.start(app);
        LoginEventManager.INSTANCE.registerEvents(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast carries its event as a serializable extra, and that event is what
                // gets stored.
                events.add(intent.getSerializableExtra(LoginEventManager.ACTION_EVENT_KEY));
            }
        });
    }

    @After
    public void tearDown() {
        // Stopping the server and releasing cached APIs keeps the next test from reusing this
        // server's clients.
        server.stop();
        ApiManager.forceReleaseApis();
    }

    /**
     * makeIntent points the screen at the local server's URL.
     */
    private WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class,
                WelcomeActivity.Companion.makeIntent(app, server.baseUrl())).setup().get();
    }

    /**
     * Uses the same password as CloudTestSupport.signIn, so accounts made through that helper
     * accept it.
     */
    private WelcomeActivity signIn(String email) {
        WelcomeActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_welcome_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_welcome_password)).setText("secret123");
        activity.findViewById(R.id.btn_welcome_sign_in).performClick();
        return activity;
    }

    /** Waits for the result, checks it names the user, and that its token opens the user's info. */
    private Intent assertSignedIn(WelcomeActivity activity, String email) throws Exception {
        CloudTestSupport.await(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(email, result.getStringExtra(WelcomeActivity.EXTRA_USERNAME));
        String token = result.getStringExtra(WelcomeActivity.EXTRA_TOKEN);
        // Cached clients are released so that the next call builds one with the new authorization
        // header.
        ApiManager.forceReleaseApis();
        // One space is what the server reports for each account in these tests.
        assertEquals(1, ApiManager.getNorravioAPI(server.baseUrl(),
                HttpConfig.getAuthorization(email, "phone-1", token))
                .getUserInfoV2().blockingFirst().getSandboxes().size());
        return result;
    }

    @Test
    public void signInReturnsUserNameAndTokenAndSendsLoginEvent() throws Exception {
        WelcomeActivity activity = signIn("ann@example.com");
        // the captcha frame shows only when a captcha is asked for
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.verifyCoderFrame).getVisibility());
        Intent result = assertSignedIn(activity, "ann@example.com");

        // The default passed is true, so a missing extra would fail this check.
        assertFalse(result.getBooleanExtra(WelcomeActivity.EXTRA_IS_REGISTER, true));
        assertTrue(events.contains(LoginEventManager.Event.OnLoginSuccessNew5));
    }

    @Test
    public void twoFactorAccountSignsInWithThePasscodeTypedInTheDialog() throws Exception {
        // From now on the server asks this email for a second factor.
        server.requireTwoFactors("bob@example.com");
        WelcomeActivity activity = signIn("bob@example.com");
        // A passcode dialog appears instead of a result.
        CloudTestSupport.await(() -> twoFactorsDialog(activity) != null);
        assertNull(shadowOf(activity).getResultIntent());

        // The DialogFragment holds an AlertDialog, and the passcode field lives in that dialog's
        // view.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) twoFactorsDialog(activity)).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_two_factors_auth_passcode)).setText("123456");
        // The positive button sends the sign-in again with the passcode typed in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertSignedIn(activity, "bob@example.com");
    }

    @Test
    public void failedSecondFactorIsReportedForTheLastChallenge() {
        // Three canned errors, each with a code and a JSON detail, are handed out in order, one
        // per API call.
        Deque<ServerException> answers = new ArrayDeque<>(Arrays.asList(
                new ServerException(new ErrorDetail("NeedSmsAuthentication", "", "{\"phone\":\"13800138000\"}")),
                new ServerException(new ErrorDetail("NeedEmailAuthentication", "", "{\"email\":\"gus@example.com\"}")),
                new ServerException(new ErrorDetail("TwoFactorsAuthenticationFailed", "", "wrong"))));
        // Every method of this NorravioApi proxy returns a Flowable that fails with the next
        // queued error, so no network is used.
        NorravioApi api = (NorravioApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {NorravioApi.class}, (proxy, method, args) -> Flowable.error(answers.poll()));
        List<String> shown = new ArrayList<>();
        // Records every view method called, in call order; each call returns null.
        WelcomeContract.View view = (WelcomeContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WelcomeContract.View.class}, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return null;
                });
        // ImmediateSchedulerProvider runs the work synchronously, so all calls are recorded by the
        // time the loop ends.
        WelcomePresenter presenter = new WelcomePresenter(view, new ImmediateSchedulerProvider(), api);
        // Three sign-in attempts use up the three errors.
        for (int i = 0; i < 3; i++) {
            presenter.attemptSignIn("gus@example.com", "secret123", null, "ticket", "rand");
        }

        // setPresenter comes from the constructor, then one view call per error. The final failure
        // is reported as an email error because the last challenge was email, not SMS.
        assertEquals(Arrays.asList("setPresenter", "showLoginNeedSmsAuth", "showLoginNeedEmailAuthError",
                "showLoginEmailAuthError"), shown);
    }

    /** Opens the register form, waits for its captcha token, and submits email, password, nickname. */
    private WelcomeActivity register(String email) throws Exception {
        WelcomeActivity activity = start();
        // Opens the register form.
        activity.findViewById(R.id.btn_welcome_norravio_register).performClick();
        View next = activity.findViewById(R.id.btn_welcome_register_next);
        // The next button turns enabled only after the captcha token has arrived.
        CloudTestSupport.await(next::isEnabled);
        ((EditText) activity.findViewById(R.id.et_welcome_register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_welcome_register_password)).setText("secret123");
        ((EditText) activity.findViewById(R.id.et_welcome_register_nickname)).setText("Cat");
        next.performClick();
        return activity;
    }

    @Test
    public void registerByEmailReturnsTheNewAccountMarkedAsRegistered() throws Exception {
        // A registration is checked the same way as a sign-in: the returned token must open the
        // user info.
        Intent result = assertSignedIn(register("cat@example.com"), "cat@example.com");

        // The default passed is false, so the flag has to be set explicitly.
        assertTrue(result.getBooleanExtra(WelcomeActivity.EXTRA_IS_REGISTER, false));
        assertTrue(events.contains(LoginEventManager.Event.OnRegisterSuccessNew6));
    }

    @Test
    public void registerByPhoneSendsTheCodeThenRegistersWithPhoneAndCode() throws Exception {
        server.requirePhoneForSignUp(); // the server now refuses a sign-up without phone and code
        WelcomeActivity activity = register("dan@example.com");
        View emailStep = activity.findViewById(R.id.fl_welcome_register);
        // Leaving the email step shows the phone verification step.
        CloudTestSupport.await(() -> emailStep.getVisibility() == View.GONE); // showVerifyPhoneUI
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_welcome_register_phone_verify).getVisibility());
        // the privacy line's links open the policy in the app's web page
        TextView privacy = activity.findViewById(R.id.text_verifyreg_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        // Clicking the first link in the privacy line started H5Activity.
        assertEquals(H5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) activity.findViewById(R.id.agree_privacy)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_welcome_register_phone)).setText("13800138000");
        // The privacy box is ticked and a phone number filled in before the code is requested.
        activity.findViewById(R.id.btn_welcome_register_send_verify_code).performClick();
        // The send-code button turns disabled right after the tap.
        assertFalse(activity.findViewById(R.id.btn_welcome_register_send_verify_code).isEnabled());
        ((EditText) activity.findViewById(R.id.et_welcome_register_verify_code)).setText("4321");
        // Registers with the phone number and the code typed in.
        activity.findViewById(R.id.btn_welcome_register).performClick();

        Intent result = assertSignedIn(activity, "dan@example.com");
        assertTrue(result.getBooleanExtra(WelcomeActivity.EXTRA_IS_REGISTER, false));
    }

    @Test
    public void registeringAKnownEmailSaysItExistsAndReturnsNothing() throws Exception {
        // A sign-in through the helper makes this email known to the server.
        CloudTestSupport.signIn(server, "eve@example.com");
        WelcomeActivity activity = register("eve@example.com");
        String exists = app.getString(R.string.module_welcome_account_exists_text);
        // The test waits until the latest toast is the account-exists text.
        CloudTestSupport.await(() -> exists.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(exists, ShadowToast.getTextOfLatestToast());
        // No result is set, so the caller gets nothing back.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void wechatSignInBindsAKnownEmailWithItsPassword() throws Exception {
        // Makes this email known so that the bind flow asks for its password.
        CloudTestSupport.signIn(server, "fay@example.com");
        WelcomeActivity activity = start();
        EventBus.getDefault().post("wx-auth-code"); // what WXEntryActivity posts on authorisation
        // The bind form's views only exist once the posted code has been handled, so findViewById
        // returns null until then.
        CloudTestSupport.await(() -> activity.findViewById(R.id.et_wechat_email) != null);
        ((EditText) activity.findViewById(R.id.et_wechat_email)).setText("fay@example.com");
        // Submitting a known email leads to the password step.
        activity.findViewById(R.id.btn_wechat_email_submit).performClick();
        CloudTestSupport.await(() -> activity.findViewById(R.id.et_wechat_password) != null);
        ((EditText) activity.findViewById(R.id.et_wechat_password)).setText("secret123");
        activity.findViewById(R.id.btn_wechat_password_submit).performClick();

        assertSignedIn(activity, "fay@example.com");
    }

    /**
     * Returns the first TwoFactorsAuthDialogFragment in the activity's fragment manager, or null
     * when none is shown.
     */
    private static Fragment twoFactorsDialog(WelcomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFactorsAuthDialogFragment) {
                return f;
            }
        }
        return null;
    }
}
