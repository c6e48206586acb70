/*
 * A bar with start and end actions and a title, inflated from R.layout.navigation_view. The
 * constructor gives the view a default id, applies texts, text colors, icons and the title from
 * XML attributes, and then attaches click listeners to both actions. Those listener objects
 * receive this view and can reach the package-private listener field that
 * setOnNavigationViewListener sets.
 */
package norravio.android.scanner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import norravio.android.scanner.R;

public class NavigationView extends FrameLayout {

    OnNavigationViewListener listener;
    private TextView startView;
    private TextView endView;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigns R.id.navigation_view only when the layout gave no id, so an id set in XML is
        // kept.
        if (getId() == View.NO_ID) {
            setId(R.id.navigation_view);
        }
        // The setters below look up the inflated children, so inflation has to come first.
        inflate(context, R.layout.navigation_view, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NavigationView, defStyleAttr, R.style.NavigationView);
        setStartText(attributes.getText(R.styleable.NavigationView_navigation_view_start_text));
        setEndText(attributes.getText(R.styleable.NavigationView_navigation_view_end_text));
        // Both text colors fall back to R.color.text when the attribute is not set.
        setStartTextColor(attributes.getColor(R.styleable.NavigationView_navigation_view_start_text_color, ContextCompat.getColor(context, R.color.text)));
        setEndTextColor(attributes.getColor(R.styleable.NavigationView_navigation_view_end_text_color, ContextCompat.getColor(context, R.color.text)));
        setStartDrawable(attributes.getDrawable(R.styleable.NavigationView_navigation_view_start_drawable));
        setEndDrawable(attributes.getDrawable(R.styleable.NavigationView_navigation_view_end_drawable));
        setTitle(attributes.getText(R.styleable.NavigationView_navigation_view_title));
        attributes.recycle();

        // The click listeners go on the same TextViews that the attribute setters configured.
        View start = findViewById(R.id.start_action);
        start.setOnClickListener(new NavigationViewStartClickListener(this));

        View end = findViewById(R.id.end_action);
        end.setOnClickListener(new NavigationViewEndClickListener(this));
    }

    /**
     * Returns the view cached by setStartText, which the constructor always calls, so it is set
     * once construction finishes.
     */
    public TextView getStartView() {
        return startView;
    }

    public TextView getEndView() {
        return endView;
    }

    public void setStartText(CharSequence text) {
        startView = findViewById(R.id.start_action);
        startView.setText(text);
    }

    public void setEndText(CharSequence text) {
        endView = findViewById(R.id.end_action);
        endView.setText(text);
    }

    public void setStartTextColor(int color) {
        TextView start = findViewById(R.id.start_action);
        start.setTextColor(color);
    }

    public void setEndTextColor(int color) {
        TextView end = findViewById(R.id.end_action);
        end.setTextColor(color);
    }

    /**
     * Unlike setEndDrawable, the start icon keeps its own colors. All four compound drawables of
     * the start view are replaced, so passing null removes any icon.
     */
    public void setStartDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
        }
        TextView start = findViewById(R.id.start_action);
        start.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Tinted white with SRC_IN, so the icon keeps its shape drawn in white; passing null removes
     * the end icon.
     */
    public void setEndDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.WHITE);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }
        TextView end = findViewById(R.id.end_action);
        end.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setTitle(CharSequence text) {
        TextView title = findViewById(R.id.title);
        title.setText(text);
    }

    public void setOnNavigationViewListener(OnNavigationViewListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationViewListener {
        void onStartClicked(View v);

        void onEndClicked(View v);
    }

    /**
     * No-op implementation, so a caller can override just one of the two callbacks.
     */
    public static class SimpleOnNavigationViewListener implements OnNavigationViewListener {

        @Override
        public void onStartClicked(View v) {

        }

        @Override
        public void onEndClicked(View v) {

        }
    }
}
