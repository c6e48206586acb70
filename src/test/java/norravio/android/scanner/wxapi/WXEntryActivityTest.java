/*
 * Checks that the sign-in entry activity passes on an auth code only when sign-in succeeded. A
 * receiver is registered on the default EventBus. Two entry activities are then fed a denied
 * response and a successful one. Only the successful response's code arrives on the bus as a
 * String event, and both activities finish.
 */
package norravio.android.scanner.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    public static class CodeReceiver {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onAuthCode(String code) {
            codes.add(code);
        }
    }

    @Test
    public void authCodeIsPostedOnlyForASuccessfulSignIn() {
        CodeReceiver receiver = new CodeReceiver();
        EventBus.getDefault().register(receiver);
        // The try/finally unregisters the receiver even when an assertion fails, so the
        // process-wide default bus keeps no subscriber from this test.
        try {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();

            SendAuth.Resp denied = new SendAuth.Resp();
            denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            denied.code = "no";
            activity.onResp(denied);
            assertTrue(receiver.codes.isEmpty());
            assertTrue(activity.isFinishing()); // the blank entry screen closes either way

            // A new activity is built because the first one is already finishing.
            activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            ok.code = "c0de";
            activity.onResp(ok);
            // Exactly one code arrives: the denied response's "no" was never posted.
            assertEquals(List.of("c0de"), receiver.codes);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }
}
