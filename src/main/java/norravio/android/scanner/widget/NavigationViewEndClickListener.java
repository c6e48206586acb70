/*
 * Click listener that forwards a click to the navigation view's listener as an end click, and does
 * nothing while that listener is null.
 */
package norravio.android.scanner.widget;

import android.view.View;

class NavigationViewEndClickListener implements View.OnClickListener {
    final NavigationView navigationView;

    NavigationViewEndClickListener(NavigationView nav) {
        this.navigationView = nav;
    }

    @Override
    public void onClick(View v) {
        if (this.navigationView.listener != null) {
            this.navigationView.listener.onEndClicked(v);
        }
    }
}
