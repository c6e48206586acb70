// Stand-in for NewbieGuide (com.app.hubert.guide, a guide-overlay library not served on Maven
// Central): entry point that starts building a guide over an activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
