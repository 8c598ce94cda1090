/*
 * Robolectric test that removes the first of three rows from a RecyclerView and then clicks the
 * row now at position 0. The click listener must report that row's current item and position,
 * "Bob@0", rather than anything from before the removal.
 */
package lib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicAdapterTest {

    @Test
    public void tapAfterARemovalReportsTheRowsItem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>(Arrays.asList("Alice", "Bob", "Carol"));
        List<String> taps = new ArrayList<>();
        SingleAdapter<String> adapter = new SingleAdapter<String>(items, android.R.layout.simple_list_item_1) {
            {
                // The instance initializer registers the listener, which records each click as
                // "item@position".
                setOnItemClickListener((view, item, position) -> taps.add(item + "@" + position));
            }

            @Override
            public void bindView(ViewHolder holder, String item, int viewType, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        // With no item animator, the removal is applied in the next layout pass without leaving
        // animating views behind.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        // The list is never attached to a window, so measure and layout must be run by hand or no
        // view holders exist.
        layOut(list);

        items.remove(0);
        // Bob's row was bound at position 1. notifyItemRemoved shifts it to position 0 without
        // rebinding it, so "Bob@0" needs the listener to read the current position.
        adapter.notifyItemRemoved(0);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("Bob@0"), taps);
    }

    private static void layOut(RecyclerView list) {
        // Exact 480 by 800 specs give the list a fixed size without depending on any parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
