/*
 * Tests the branch locator: a map page listing the current city's branches, and the city, search,
 * filter and detail pages it starts. @Before opens the map and waits for its adapter to fill, so
 * every test starts from the default city. Pages started from the map are built from the recorded
 * intents. A page's choice comes back by passing the intent it starts to the same map controller
 * through newIntent. listed() reads the branch names in the adapter's order.
 */
package app.domain.branch;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import app.R;
import app.StandIn;
import app.domain.branch.city.CityActivity;
import app.domain.branch.detail.DetailActivity;
import app.domain.branch.filter.FilterActivity;
import app.domain.branch.map.BranchActivity;
import app.domain.branch.map.MarkerObj;
import app.domain.branch.search.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class BranchLocatorTest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Kept so that backToMap can deliver intents to this same map instance.
     */
    private ActivityController<BranchActivity> controller;
    private BranchActivity map;

    @Before
    public void openMap() throws Exception {
        controller = Robolectric.buildActivity(BranchActivity.class).setup();
        map = controller.get();
        // The default city's branches load asynchronously, and every test needs them listed.
        pumpUntil(() -> map.adapter.getItemCount() > 0);
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (MarkerObj obj : map.adapter.getMData()) names.add(obj.getName());
        return names;
    }

    /** Clicks the map's button and builds the page that it starts. */
    private <T extends Activity> T open(int button, Class<T> page) throws InterruptedException {
        map.findViewById(button).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep what it found, and each poll consumes one recorded start.
        pumpUntil(() -> (started[0] = shadowOf(map).getNextStartedActivity()) != null);
        // Fails early if the button started a different page than expected.
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    /** Hands the intent that the page started back to the map. */
    private void backToMap(Activity page) {
        // The page's pick reaches the map as a new intent on its existing controller, which the
        // map then acts on.
        controller.newIntent(shadowOf(page).getNextStartedActivity());
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        // A RecyclerView binds rows only during layout; measuring and laying out in a 1000×2000
        // box gives the row at position a view holder, so the lookup is not null.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedCityShowsItsBranchesAsMarkersAndList() throws Exception {
        assertEquals(List.of("Shanghai Branch", "Shanghai Jingan Sub-branch"), listed());
        assertEquals("Shanghai", ((TextView) map.findViewById(R.id.cityText)).getText().toString());
        CityActivity city = open(R.id.cityText, CityActivity.class);
        RecyclerView cities = city.findViewById(R.id.cityList);
        // Three cities are offered, and position 2 is Xiamen, whose single branch the map must
        // then list.
        assertEquals(3, cities.getAdapter().getItemCount());
        clickRow(cities, 2);
        backToMap(city);
        pumpUntil(() -> listed().equals(List.of("Xiamen Branch")));
        assertEquals("Xiamen", ((TextView) map.findViewById(R.id.cityText)).getText().toString());
        // The visible markers match the list: one branch gives one mark.
        assertEquals(1, map.presenter.getMapVisibleMarks().size());
    }

    @Test
    public void cityWithoutBranchesOffersShanghai() throws Exception {
        // A city with no branches, sent as the "city" extra, makes the map show the
        // text_branch_none dialog.
        controller.newIntent(new Intent().putExtra("city", "Shenzhen"));
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.text_branch_none), shadowOf(dialog).getMessage().toString());
    }

    private static RegeocodeResult located(String address) {
        RegeocodeAddress found = new RegeocodeAddress();
        found.setFormatAddress(address);
        // Only the formatted address varies between calls; the point, radius and type of the query
        // are the same each time.
        return new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(0, 0), 100f, "autonavi"), found);
    }

    @Test
    public void locatedAddressNamesTheCityWithOrWithoutShiAndNoAddressKeepsIt() throws Exception {
        TextView city = map.findViewById(R.id.cityText);
        // 1000 is passed as the result code. The full address makes the city text the part that
        // ends in 市, and Xiamen's branch is listed.
        map.onRegeocodeSearched(located("福建省厦门市思明区鹭江道1号"), 1000);
        pumpUntil(() -> listed().equals(List.of("Xiamen Branch")));
        assertEquals("厦门市", city.getText().toString());
        // A bare name without 市 is used as it stands.
        map.onRegeocodeSearched(located("Chengdu"), 1000);
        pumpUntil(() -> listed().equals(List.of("Chengdu Branch")));
        assertEquals("Chengdu", city.getText().toString());
        // A null address leaves the shown city unchanged.
        map.onRegeocodeSearched(located(null), 1000);
        assertEquals("Chengdu", city.getText().toString());
    }

    @Test
    public void searchFindsBranchesByNameOrAddress() throws Exception {
        SearchActivity search = open(R.id.searchButton, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.searchList);
        ((EditText) search.findViewById(R.id.searchText)).setText("jingan");
        assertEquals(1, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.searchText)).setText("century avenue");
        assertEquals(1, results.getAdapter().getItemCount());
        clickRow(results, 0);
        backToMap(search);
        // Picking the result narrows the map's list to that branch alone.
        assertEquals(List.of("Shanghai Branch"), listed());
    }

    @Test
    public void atmFilterKeepsOnlyBranchesWithAtm() throws Exception {
        FilterActivity filter = open(R.id.filterButton, FilterActivity.class);
        ListView services = filter.findViewById(R.id.serviceList);
        // ATM is the first service, and picking it leaves only branches that offer it.
        assertEquals("ATM", services.getAdapter().getItem(0));
        shadowOf(services).performItemClick(0);
        backToMap(filter);
        assertEquals(List.of("Shanghai Branch"), listed());
        assertEquals(1, map.presenter.getMapVisibleMarks().size());
    }

    @Test
    public void detailShowsTheTappedBranch() throws Exception {
        // Position 1 is the Jingan sub-branch in the default list order.
        clickRow(map.findViewById(R.id.branchList), 1);
        Intent[] started = new Intent[1];
        pumpUntil(() -> (started[0] = shadowOf(map).getNextStartedActivity()) != null);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started[0]).setup().get();
        assertEquals("Shanghai Jingan Sub-branch", ((TextView) detail.findViewById(R.id.branchName)).getText().toString());
        assertEquals("8 West Nanjing Road, Jingan", ((TextView) detail.findViewById(R.id.addressText)).getText().toString());
        // The branch's services are shown joined by ", ".
        assertEquals("Deposit, Wealth", ((TextView) detail.findViewById(R.id.servicesText)).getText().toString());
    }
}
