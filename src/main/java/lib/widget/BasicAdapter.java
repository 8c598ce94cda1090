/*
 * Base RecyclerView adapter over a list, where subclasses supply a layout id per view type and a
 * bindView step. Creation and binding are final: onCreateViewHolder inflates through createView,
 * and onBindViewHolder installs a click listener on the row, then hands the holder, item, view
 * type and position to bindView. The holder caches child lookups so bindView can set text, images
 * and states by id. The list is stored as given, not copied, so the adapter shows whatever that
 * list holds when it next binds.
 */
package lib.widget;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import bootstrap.Bootstrap;

public abstract class BasicAdapter<T>
        extends RecyclerView.Adapter<BasicAdapter.ViewHolder> {

    private List<T> itemList;
    /**
     * Set through setOnItemClickListener and read at tap time, so it may be set or changed after
     * rows are bound.
     */
    private RepetitiveView.OnItemClickListener onItemClickListener;

    static {
        Bootstrap.init();
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private View holderView;
        /**
         * Child views found so far, keyed by view id, so repeated binds skip findViewById.
         */
        private SparseArray<View> childViews;

        private ViewHolder(View holderView) {
            super(holderView);
            this.holderView = holderView;
            this.childViews = new SparseArray<>();
        }

        View getHolderView() {
            return holderView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            // A stored null reads the same as a missing entry, so an id absent from the row is
            // searched again on every call.
            View childView = childViews.get(id);
            if (childView == null) {
                childView = holderView.findViewById(id);
                childViews.put(id, childView);
            }

            // The cast is unchecked; asking for the wrong view type fails with ClassCastException
            // where the result is assigned, not here.
            return (T) childView;
        }

        /**
         * This and the setters below do nothing when the id is not in the row or the view lacks
         * the needed type, so shared bind code can run on layouts missing some views.
         */
        public void setText(int id, int resId){
            View childView = getView(id);
            if(childView != null && childView instanceof TextView){
                ((TextView) childView).setText(resId);
            }
        }

        public void setText(int id, String content){
            View childView = getView(id);
            if(childView != null && childView instanceof TextView){
                ((TextView) childView).setText(content);
            }
        }

        public void setImageResource(int id, int resId){
            View childView = getView(id);
            if(childView != null && childView instanceof ImageView){
                ((ImageView) childView).setImageResource(resId);
            }
        }

        public void setImageDrawable(int id, Drawable drawable){
            View childView = getView(id);
            if(childView != null && childView instanceof ImageView){
                ((ImageView) childView).setImageDrawable(drawable);
            }
        }

        public void setEnabled(int id, boolean enabled){
            View childView = getView(id);
            if(childView != null){
                childView.setEnabled(enabled);
            }
        }

        public void setVisibility(int id, int visibility){
            View childView = getView(id);
            if(childView != null){
                childView.setVisibility(visibility);
            }
        }

        public void setSelected(int id, boolean isSelected){
            View childView = getView(id);
            if(childView != null){
                childView.setSelected(isSelected);
            }
        }

        public void setChecked(int id, boolean isChecked){
            View childView = getView(id);
            if(childView != null && childView instanceof Checkable){
                ((Checkable)childView).setChecked(isChecked);
            }
        }
    }

    public BasicAdapter(List<T> itemList) {
        this.itemList = itemList;
    }

    @Override
    public final ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater
                = LayoutInflater.from(parent.getContext());
        // Each holder wraps one inflated row; the view type passes through to createView so
        // subclasses can inflate different layouts per type.
        return new ViewHolder(
                createView(inflater, parent, viewType));
    }

    @Override
    public final void
    onBindViewHolder(final ViewHolder holder, final int position) {
        final View holderView = holder.getHolderView();
        // The listener asks the holder for its position at the tap, which item inserts and removes
        // move without a new bind; a row on its way out has none and reports nothing.
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holderView,
                            getItem(at), at);
                }
            }
        });
        // The item is read by the bound position, while the click listener uses the live one; the
        // view type comes from getItemViewType, which is 0 unless a subclass overrides it.
        bindView(holder, itemList.get(position),
                getItemViewType(position), position);
    }

    @Override
    public final int getItemCount() {
        return itemList.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public final T getItem(int position) {
        return itemList.get(position);
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches rows itself; override
     * to build rows in code.
     */
    public View createView(LayoutInflater layoutInflater,
                           ViewGroup parent, int viewType) {
        return layoutInflater.inflate(getLayoutId(viewType),
                parent, false);
    }

    /**
     * Protected, so only subclasses can register the item click listener.
     */
    protected void setOnItemClickListener
            (RepetitiveView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(ViewHolder holder,
                                  T item, int viewType, int position);
}
