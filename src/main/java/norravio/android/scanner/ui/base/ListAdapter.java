package norravio.android.scanner.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Adapter class which eliminates the boilerplate code required for
 * view/ViewHolder/position mapping.
 *
 * @param <T> type of the items in the list
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected final List<T> mItems;
    protected final Context mContext;
    private final int layoutResId;
    private LayoutInflater inflater;

    public ListAdapter(Context context, int layoutResId) {
        this(context, new ArrayList<T>(), layoutResId);
    }

    public ListAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
        mItems = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        bindView((ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    /**
     * Bind {@link T} to the view holder.
     *
     * @param holder ViewHolder to bind the view
     * @param item An instance of {@link T} needs to bind to the holder
     */
    protected abstract void bindView(ViewHolder holder, T item);

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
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
            return (T) itemView.findViewById(id);
        }
    }
}
