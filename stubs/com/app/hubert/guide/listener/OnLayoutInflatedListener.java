// Stand-in for NewbieGuide's OnLayoutInflatedListener (guide-overlay library not served on Maven
// Central): told about an inflated guide layout together with the controller that shows it.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
