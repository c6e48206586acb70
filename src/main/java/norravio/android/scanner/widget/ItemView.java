/*
 * A row with a start label and an end label, built by inflating R.layout.item_view into this
 * FrameLayout. The constructor reads the texts, icons and the end icon's tint from XML attributes,
 * using R.style.ItemView_Widget as the default style, and passes them to the public setters. Those
 * setters look the two TextViews up by id on each call.
 */
package norravio.android.scanner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import norravio.android.scanner.R;

public class ItemView extends FrameLayout {
    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the attribute setters, which find start_action and end_action
        // among the inflated children.
        inflate(context, R.layout.item_view, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyleAttr, R.style.ItemView_Widget);
        setStartText(attributes.getString(R.styleable.ItemView_item_view_start_text));
        setEndText(attributes.getString(R.styleable.ItemView_item_view_end_text));
        setStartDrawable(attributes.getDrawable(R.styleable.ItemView_item_view_start_drawable));
        setEndDrawable(attributes.getDrawable(R.styleable.ItemView_item_view_end_drawable),
                attributes.getColor(R.styleable.ItemView_item_view_end_drawable_color, Color.WHITE));
        attributes.recycle();
    }

    public void setStartText(String text) {
        TextView start = findViewById(R.id.start_action);
        start.setText(text);
    }

    public CharSequence getStartText() {
        TextView start = findViewById(R.id.start_action);
        return start.getText();
    }

    public void setEndText(CharSequence text) {
        TextView start = findViewById(R.id.end_action);
        start.setText(text);
    }

    public CharSequence getEndText() {
        TextView start = findViewById(R.id.end_action);
        return start.getText();
    }

    public void setStartDrawable(Drawable drawable) {
        // A null drawable leaves the existing compound drawable in place. The wrapped drawable
        // takes the tint through DrawableCompat, and SRC_IN keeps the icon's shape filled with
        // white, so a start icon is always white.
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.WHITE);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);

            TextView start = findViewById(R.id.start_action);
            start.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Same as setStartDrawable but with a caller-chosen tint, and the icon goes on the end side of
     * the end label.
     */
    public void setEndDrawable(Drawable drawable, int tintColor) {
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, tintColor);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);

            TextView end = findViewById(R.id.end_action);
            end.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
