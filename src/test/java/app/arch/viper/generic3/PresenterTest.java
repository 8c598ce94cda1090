/*
 * Checks which @Pass methods a Presenter calls with query values, and that prepare runs once
 * across repeated resumes.
 */
package app.arch.viper.generic3;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PresenterTest {

    public static class IdPresenter extends Presenter {
        final List<String> calls = new ArrayList<>();

        @Pass(key = "id")
        public void passId(String id) {
            calls.add("id " + id);
        }

        @Pass(key = "name")
        public void takeName(String name) {
            calls.add("name " + name);
        }

        @Override
        public void prepare() {
            calls.add("prepare");
        }
    }

    @Test
    public void passMethodsTakeTheirKeysOnceAndPrepareRunsOnce() {
        IdPresenter presenter = new IdPresenter();
        Map<String, Object> queries = new HashMap<>();
        // The key is the upper-case ID, yet passId still runs with 7.
        queries.put("ID", "7");
        queries.put("name", "n");
        presenter.updateQueries(queries);
        presenter.onResume();
        // A second resume adds no calls.
        presenter.onResume();

        assertEquals(List.of("id 7", "prepare"), presenter.calls);
        // Only passId ran; takeName was not called despite its name annotation. The map lost ID
        // but kept name.
        assertEquals(Map.of("name", "n"), queries);
    }
}
