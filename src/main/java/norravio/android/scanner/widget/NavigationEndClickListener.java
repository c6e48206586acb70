package norravio.android.scanner.widget;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;

class NavigationEndClickListener implements View.OnClickListener {
    final NavigationView navigationView;

    NavigationEndClickListener(NavigationView navigationView2) {
        this.navigationView = navigationView2;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        // With no listener set, the click is only logged.
        if (this.navigationView.listener != null) {
            this.navigationView.listener.onEndClicked(view);
        }
    }
}
