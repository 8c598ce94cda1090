/*
 * ViewPager adapter that builds each page fresh from a layout and binds it to one list item.
 * instantiateItem inflates the page, binds it, adds it to the container and returns the view
 * itself as the page key; isViewFromObject matches by identity and destroyItem removes that same
 * view. Pages are not reused, so bindView runs each time a page is created.
 */
package lib.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasicPagerAdapter<T> extends PagerAdapter{

    private List<T> itemList;

    public BasicPagerAdapter(List<T> items) {
        this.itemList = items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(View view, T item, int viewType, int position);

    public View createView(LayoutInflater inflater, ViewGroup view, int viewType){
        return inflater.inflate(getLayoutId(viewType),view,false);
    }

    /**
     * All pages share view type 0 unless a subclass overrides this.
     */
    public int getViewType(int position){
        return 0;
    }

    public T getItem(int position){
        return itemList.get(position);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated detached, then added to the container explicitly, because ViewPager expects the
        // page attached here.
        View pageView = createView(LayoutInflater.from(container.getContext()), container, getViewType(position));
        bindView(pageView,getItem(position), getViewType(position), position);
        container.addView(pageView);
        return pageView;
    }
}
