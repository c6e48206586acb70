package norravio.android.sdk.ui.web

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * A link that opens its page in [H5Activity], titled with the link's text, instead of a browser.
 */
class H5ClickableSpan(private val url: String, private val title: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        H5Activity.startActivity(widget.context, url, title)
    }

    companion object {
        /**
         * Replaces every [URLSpan] of the text view's text by an [H5ClickableSpan] over the same
         * characters.
         */
        @JvmStatic
        fun replaceClickSpan(textView: TextView) {
            val text = textView.text
            if (text !is Spanned) return
            val builder = SpannableStringBuilder(text)
            for (span in builder.getSpans(0, builder.length, URLSpan::class.java)) {
                val start = builder.getSpanStart(span)
                val end = builder.getSpanEnd(span)
                val flags = builder.getSpanFlags(span)
                builder.removeSpan(span)
                builder.setSpan(
                    H5ClickableSpan(span.url, builder.subSequence(start, end).toString()),
                    start, end, flags
                )
            }
            textView.text = builder
        }
    }
}
