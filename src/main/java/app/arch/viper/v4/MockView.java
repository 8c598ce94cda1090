/*
 * Acts as a page host without an activity. onCreate builds and wires a module through
 * Configurator, attaches the presenter, and stores the incoming queries on the router. Later
 * lifecycle calls forward to the presenter, and new intents and results store fresh queries the
 * same way.
 */
package app.arch.viper.v4;

import app.driver.IPageDriver;
import app.driver.MockPageDriver;

import java.util.Map;

import runtime.StringLookup;

public class MockView implements IView {
    private IPresenter presenter;

    @Override
    public IPageDriver getPageDriver() {
        // A new MockPageDriver is made on each call.
        return new MockPageDriver(this);
    }

    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onExtraQueries(Map<String, Object> queries) {

    }

    public IConfigurator getConfigurator() {
        return new Configurator(this);
    }

    /**
     * configure must set presenter through onConfigurePresenter; otherwise the
     * IllegalStateException stops creation before onAttach.
     */
    public void onCreate(Map<String, Object> queries) {
        getConfigurator().configure();

        if (presenter == null) {
            throw new IllegalStateException(StringLookup.get(2140));
        }

        presenter.onAttach();
        handleIntent(queries);
    }

    public final void onNewIntent(Map<String, Object> queries) {
        handleIntent(queries);
    }

    /**
     * Needs onCreate first; before that presenter is null and this throws a NullPointerException.
     */
    public void onResume() {
        presenter.onResume();
    }

    public void onPause() {
        presenter.onPause();
    }

    public void onDestroy() {
        presenter.onDetach();
    }

    public void onResult(int requestCode, int resultCode, Map<String, Object> queries) {
        handleIntent(queries);
    }

    private void handleIntent(Map<String, Object> queries) {
        presenter.updateQueries(queries);
    }
}
