/*
 * Checks that a configurator splits a view's incoming query map in two. Keys named in a presenter
 * method's @Query annotation become that method's arguments, and the remaining keys reach the
 * view's onExtraQueries. The anonymous view builds the configurator itself and binds the presenter
 * to it. The test drives delivery through onCreate and then onResume, and only checks the result
 * afterwards.
 */
package app.common.base;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.arch.viper.RouterManager;
import app.arch.viper.v4.IConfigurator;
import app.arch.viper.v4.MockView;
import app.arch.viper.v4.Query;

@RunWith(RobolectricTestRunner.class)
public class BaseConfiguratorTest {

    public static class AccountPresenter extends BasePresenter {
        String account;
        String currency;

        /**
         * The keys follow parameter order, so "account" fills the first String and "currency"
         * fills the second.
         */
        @Query(keys = {"account", "currency"})
        public void passAccount(String account, String currency) {
            this.account = account;
            this.currency = currency;
        }
    }

    @Test
    public void queriesReachPassMethodsAndTheRestReachesTheView() {
        RouterManager.initialize();
        AccountPresenter presenter = new AccountPresenter();
        Map<String, Object> extras = new HashMap<>();
        MockView view = new MockView() {
            @Override
            public IConfigurator getConfigurator() {
                BaseConfigurator configurator = new BaseConfigurator(this);
                configurator.setPresenter(presenter);
                return configurator;
            }

            @Override
            public void onExtraQueries(Map<String, Object> queries) {
                extras.putAll(queries);
            }
        };
        Map<String, Object> queries = new HashMap<>();
        queries.put("account", "6222");
        queries.put("currency", "CNY");
        // "title" matches no @Query key, so it is the single entry expected in extras.
        queries.put("title", "Savings");

        view.onCreate(queries);
        view.onResume();

        assertEquals("6222", presenter.account);
        assertEquals("CNY", presenter.currency);
        assertEquals(1, extras.size());
        assertEquals("Savings", extras.get("title"));
    }
}
