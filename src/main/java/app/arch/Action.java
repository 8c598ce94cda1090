/*
 * Holds one named action with its query map and an enabled flag that starts true. ActivityMonitor
 * clears the flag when it delivers the action, so the action fires only once.
 */
package app.arch;

import java.util.Map;

public class Action {
    private boolean enabled;
    private String name;
    private Map<String, Object> queries;

    public Action(String name, Map<String, Object> queries){
        this.enabled = true;
        this.name = name;
        this.queries = queries;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getQueries() {
        return queries;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
