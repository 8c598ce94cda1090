package app.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's in-memory store of named entities, such as the state that presenters save when they detach.
 */
public final class EntityManager {
    /**
     * One store for the whole process, created when the class loads.
     */
    private static final EntityManager instance = new EntityManager();

    private final Map<String, Object> entities = new HashMap<>();

    public static EntityManager getInstance() {
        return instance;
    }

    public Object getEntity(String key) {
        // Null for a key that was never put or has been deleted.
        return entities.get(key);
    }

    public void putEntity(String key, Object entity) {
        // A second put under the same key replaces the first entity.
        entities.put(key, entity);
    }

    public void deleteEntity(String key) {
        entities.remove(key);
    }
}
