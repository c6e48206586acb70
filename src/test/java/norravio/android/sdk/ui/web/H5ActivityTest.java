/*
 * Checks that links open in the in-app web page. A TextView gets HTML text with a link to the
 * privacy policy URL. replaceClickSpan turns the link into an H5ClickableSpan. Clicking that span
 * starts H5Activity. An activity built from that intent shows the link text as its title and loads
 * the URL in its WebView.
 */
package norravio.android.sdk.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norravio.android.sdk.R;

/** Web pages: a link made clickable by H5ClickableSpan opens in H5Activity, which shows its URL. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void linkOpensItsPageInH5ActivityTitledWithTheLinkText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(host);
        text.setText(Html.fromHtml("Read the <a href=\"" + H5Activity.PRIVACY_POLICY_URL
                + "\">Privacy Policy</a>.", Html.FROM_HTML_MODE_COMPACT));
        // This works on the TextView's current text, so the HTML has to be set first.
        H5ClickableSpan.replaceClickSpan(text);

        H5ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), H5ClickableSpan.class);
        // One link in the HTML gives exactly one replaced span.
        assertEquals(1, spans.length);
        // The span starts the page through the clicked view's context, which is the host activity.
        spans[0].onClick(text);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        H5Activity page = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        assertEquals("Privacy Policy", page.getTitle().toString());
        assertEquals(H5Activity.PRIVACY_POLICY_URL,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
