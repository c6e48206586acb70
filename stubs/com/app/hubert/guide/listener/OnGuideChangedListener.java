// Stand-in for NewbieGuide's OnGuideChangedListener (guide-overlay library not served on Maven
// Central): told when the overlay is shown and when it is removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
