/*
 * Holds one module's view, router and presenter. It can turn an intent's extras into a query map
 * for the onQuery hook, resolving entity references through EntityManager.
 */
package app.arch.viper.v2;

import android.content.Intent;
import android.os.Bundle;

import app.arch.viper.generic.IPresenter;
import app.arch.viper.generic.IView;
import app.arch.viper.generic.Router;
import app.manager.EntityManager;

import java.util.HashMap;
import java.util.Map;

import runtime.StringLookup;

/*
 * Bundles the view, router and presenter of a VIPER module.
 */
public class Viper<V extends IView, R extends Router, P extends IPresenter> {

    protected V view;
    protected R router;
    protected P presenter;

    public Viper(V view, R router, P presenter) {
        this.view = view;
        this.router = router;
        this.presenter = presenter;
    }

    /**
     * Does nothing for a null intent or an intent without extras. Otherwise each extra becomes one
     * map entry, and onQuery runs once with the full map.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Map<String, Object> map = new HashMap<>();
                for (String key : bundle.keySet()) {
                    if (key.startsWith(StringLookup.get(54))) {
                        String entityKey = bundle.get(key).toString();
                        Object entity = EntityManager.getInstance().getEntity(entityKey);
                        // Keys with the looked-up prefix hold an entity key. The map gets the
                        // EntityManager entity for it, under the key with every "_entity_"
                        // removed.
                        map.put(key.replace("_entity_", ""), entity);
                    } else {
                        map.put(key, bundle.get(key));
                    }
                }

                onQuery(map);
            }
        }
    }

    protected void onQuery(Map<String, Object> map) {
    }
}
