package app.common.widget.recyclerlistwrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.view.ViewHolder;

/**
 * A group of rows shown in a RecyclerView through RecyclerListAdapter: every item added here is
 * inflated from the group's layout and bound by the group.
 */
public abstract class PanelGroup {

    protected final Context context;

    /** The items added to this group, in the order they were added. */
    protected final List<PanelGroupItemBase> items = new ArrayList<>();

    /** The RecyclerView the group is shown in, set by whoever shows it. */
    public RecyclerView recyclerView;

    /**
     * The context is kept for subclasses to inflate and style rows.
     */
    public PanelGroup(Context context) {
        this.context = context;
    }

    /**
     * The number of columns this group's rows span.
     */
    public abstract int getColumnCount();

    public abstract int getLayoutId();

    /**
     * datas is the adapter's whole list, and position is the row's place in it, not within this
     * group.
     */
    public abstract void bindData(ViewHolder holder, PanelGroupItemBase data, int position, ArrayList<PanelGroupItemBase> datas);

    /** Called when the row showing data leaves the window; does nothing unless overridden. */
    public void onViewDetachedFromWindow(ViewHolder holder, PanelGroupItemBase data) {
    }

    /** Makes this group the item's owner and appends it to items. */
    public PanelGroupItemBase addItem(PanelGroupItemBase item) {
        // The owner is set first, so the adapter picks this group's layout and binding for the
        // item. Adding here does not put the item in an adapter's list.
        item.setParentGroup(this);
        items.add(item);
        return item;
    }
}
