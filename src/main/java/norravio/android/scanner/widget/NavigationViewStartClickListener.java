/*
 * Click listener that passes a click on to the navigation view's listener as a start click,
 * reading that listener at click time and skipping it when null.
 */
package norravio.android.scanner.widget;

import android.view.View;

class NavigationViewStartClickListener implements View.OnClickListener {
    final NavigationView navigationView;

    NavigationViewStartClickListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onClick(View v) {
        if (this.navigationView.listener != null) {
            this.navigationView.listener.onStartClicked(v);
        }
    }
}
