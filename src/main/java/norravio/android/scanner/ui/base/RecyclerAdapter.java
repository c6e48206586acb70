/*
 * Generic RecyclerView adapter that keeps a caller-supplied list, inflates one layout resource for
 * every row and passes each row's item to the subclass's bindView. The list is shared state:
 * replaceItems and addItems change it in place and then notify the RecyclerView, while getItems
 * hands out the same list, so changes made through it send no notification. ViewHolder wraps
 * lookups by view id, so bindView can set text, images and visibility without casting.
 */
package norravio.android.scanner.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Held by reference: the list passed to the constructor is the one displayed and changed.
     */
    protected final List<T> mItems;
    protected final Context mContext;
    private final int layoutResId;
    private final LayoutInflater inflater;

    public RecyclerAdapter(Context context, int layoutResId) {
        this(context, new ArrayList<T>(), layoutResId);
    }

    public RecyclerAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        mItems = items;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's params are resolved against it.
        return new ViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindView(holder, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int i) {
        return mItems.get(i);
    }

    public void replaceItems(List<T> newItems) {
        // Clearing first means newItems must not be this same list, such as the one from getItems,
        // or it is emptied before it is copied.
        mItems.clear();
        mItems.addAll(newItems);
        // The old and new contents are not compared, so every row is redrawn.
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        // Example: with 5 items present and 3 added, the size becomes 8 and the notified range
        // starts at 8-3=5 with a count of 3.
        mItems.addAll(newItems);

        // The new items occupy the last positions of the list.
        notifyItemRangeInserted(mItems.size() - newItems.size(), newItems.size());
    }

    /**
     * Return the current list of items.
     *
     * @return the current list of items
     */
    public List<T> getItems() {
        return mItems;
    }

    /**
     * Bind {@link T} to the view holder.
     *
     * @param holder ViewHolder to bind the view
     * @param item An instance of {@link T} needs to bind to the holder
     */
    protected abstract void bindView(ViewHolder holder, T item);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setText(int id, CharSequence charSequence) {
            TextView view = findViewById(id);
            view.setText(charSequence);
        }

        public void setText(int id, int res) {
            TextView view = findViewById(id);
            view.setText(res);
        }

        public void setVisibility(int id, int visibility) {
            findViewById(id).setVisibility(visibility);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            // Unchecked cast: the type the caller expects must match the view with that id, or a
            // ClassCastException is thrown at the call site; an unknown id gives null.
            return (T) itemView.findViewById(id);
        }

        public void setImageResource(int id, int image){
            ImageView imageView = findViewById(id);
            imageView.setImageResource(image);
        }

        public void setImageDrawable(int id, Drawable drawable){
            ImageView imageView = findViewById(id);
            imageView.setImageDrawable(drawable);
        }
    }
}
