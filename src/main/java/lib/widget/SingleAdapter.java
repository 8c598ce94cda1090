/*
 * BasicAdapter for lists with one row layout: every view type inflates the layout id given to the
 * constructor, so subclasses implement only bindView; loading the class runs Bootstrap.init.
 */
package lib.widget;

import java.util.List;

import bootstrap.Bootstrap;

public abstract class SingleAdapter<T> extends BasicAdapter<T> {

    private int layoutId;

    static {
        Bootstrap.init();
    }

    public SingleAdapter(List<T> itemList, int layoutId) {
        super(itemList);
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId(int viewType) {
        return layoutId;
    }

}
