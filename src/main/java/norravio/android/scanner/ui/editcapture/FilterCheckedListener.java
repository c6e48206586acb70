/*
 * Turns a radio-button choice in the image-filter popup into an OptimizationType and passes it to
 * the popup's listener, after first reporting the check change to Tracker.
 */
package norravio.android.scanner.ui.editcapture;

import android.widget.RadioGroup;

import com.bytedance.applog.tracker.Tracker;

import net.doo.snap.entity.OptimizationType;

import norravio.android.scanner.R;
import norravio.android.scanner.data.DocScannerRepository;

class FilterCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final ImageFiltersPopupWindow window;

    FilterCheckedListener(ImageFiltersPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The change is reported even when no listener is set, because this call comes before the
        // null check.
        Tracker.onCheckedChanged(radioGroup, i);
        // With no listener attached, the selection is dropped silently and the id is never
        // validated.
        if (this.window.listener != null) {
            // Each case returns at once, so one change sends exactly one OptimizationType.
            switch (i) {
                case R.id.rb_image_filter_black_and_white:
                    this.window.listener.onOptimizationSelected(OptimizationType.BLACK_AND_WHITE);
                    return;
                case R.id.rb_image_filter_enhanced:
                    this.window.listener.onOptimizationSelected(OptimizationType.COLOR_ENHANCED);
                    return;
                case R.id.rb_image_filter_color_document:
                    this.window.listener.onOptimizationSelected(OptimizationType.COLOR_DOCUMENT);
                    return;
                case R.id.rb_image_filter_grayscale:
                    this.window.listener.onOptimizationSelected(OptimizationType.GRAYSCALE);
                    return;
                case R.id.rb_image_filter_none:
                    this.window.listener.onOptimizationSelected(OptimizationType.NONE);
                    return;
                default:
                    // An id outside the five filter buttons throws IllegalArgumentException with
                    // the id appended to the message, so a button added to the group needs a
                    // matching case here.
                    throw new IllegalArgumentException(DocScannerRepository.decode("")+ i);
            }
        }
    }
}
