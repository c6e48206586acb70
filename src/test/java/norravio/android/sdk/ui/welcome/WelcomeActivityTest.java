package norravio.android.sdk.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.sdk.CloudTestSupport;
import norravio.android.sdk.R;
import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.internal.HttpConfig;
import norravio.android.sdk.ui.login.passcodeauth.TwoFactorsAuthDialogFragment;
import norravio.android.sdk.util.LoginEventManager;
import norravio.cloudserver.LocalCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in screen against the local server: the result goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;
    private LocalCloudServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudTestSupport.start(app);
        LoginEventManager.INSTANCE.registerEvents(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getSerializableExtra(LoginEventManager.ACTION_EVENT_KEY));
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        ApiManager.forceReleaseApis();
    }

    private WelcomeActivity signIn(String email) {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class,
                WelcomeActivity.Companion.makeIntent(app, server.baseUrl())).setup().get();
        ((EditText) activity.findViewById(R.id.et_welcome_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_welcome_password)).setText("secret123");
        activity.findViewById(R.id.btn_welcome_sign_in).performClick();
        return activity;
    }

    @Test
    public void signInReturnsUserNameAndTokenAndSendsLoginEvent() throws Exception {
        WelcomeActivity activity = signIn("ann@example.com");
        CloudTestSupport.await(() -> shadowOf(activity).getResultIntent() != null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("ann@example.com", result.getStringExtra(WelcomeActivity.EXTRA_USERNAME));
        String token = result.getStringExtra(WelcomeActivity.EXTRA_TOKEN);
        ApiManager.forceReleaseApis();
        assertEquals(1, ApiManager.getNorravioAPI(server.baseUrl(),
                HttpConfig.getAuthorization("ann@example.com", "phone-1", token))
                .getUserInfoV2().blockingFirst().getSandboxes().size());
        assertTrue(events.contains(LoginEventManager.Event.OnLoginSuccessNew5));
    }

    @Test
    public void twoFactorAccountGetsThePasscodeDialogAndNoResult() throws Exception {
        server.requireTwoFactors("bob@example.com");
        WelcomeActivity activity = signIn("bob@example.com");
        CloudTestSupport.await(() -> twoFactorsDialog(activity) != null);

        assertNotNull(twoFactorsDialog(activity));
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static Fragment twoFactorsDialog(WelcomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFactorsAuthDialogFragment) {
                return f;
            }
        }
        return null;
    }
}
