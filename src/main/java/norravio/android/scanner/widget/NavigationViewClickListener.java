/*
 * Click listener for a NavigationView: it logs the click with the analytics Tracker, then passes
 * the clicked view to the registered navigation listener.
 */
package norravio.android.scanner.widget;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;

class NavigationViewClickListener implements View.OnClickListener{

    final NavigationView navigationView;

    NavigationViewClickListener(NavigationView navigationView){
        this.navigationView = navigationView;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // When no listener is set, the click is only logged.
        if (navigationView.navigationListener != null) {
            navigationView.navigationListener.onStartClicked(v);
        }
    }
}
