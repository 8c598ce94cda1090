/*
 * Base presenter that takes its view, router and interactor from the configurator and feeds query
 * values into annotated pass methods. It persists state through EntityManager under its class
 * name: onAttach hands any stored map to onRestore, and onDetach lets onSave fill a map that is
 * then stored. onResume runs onQuery, and prepare runs only on the first onQuery.
 */
package app.arch.viper.generic3;

import app.manager.EntityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loader.StringLookup;

public class Presenter implements IPresenter {

    private IView view;
    private IRouter router;
    private IInteractor interactor;

    private boolean isViewAttached = false;
    private boolean isPrepared = false;

    //属性列表
    private Map<String, Object> queries = null;

    public Presenter() {
        queries = new HashMap<>();
        isViewAttached = false;
        isPrepared = false;
    }

    @Override
    public void onConfigure(IConfigurator configurator) {
        this.view = configurator.getView();
        this.router = configurator.getRouter();
        this.interactor = configurator.getInteractor();
    }

    /**
     * update queries, used by the next onQuery()
     */
    @Override
    public void updateQueries(Map<String, Object> queries) {
        // Keeps the caller's map itself, so onQuery later removes passed keys from it; the map
        // must not be null.
        this.queries = queries;
    }

    /**
     * 处理属性，查找哪些属性需要调用Presenter里的@Pass方法
     */
    @Override
    public void onQuery(Map<String, Object> queries) {
        // getMethods returns only public methods, inherited ones included, so pass methods in a
        // subclass must be public.
        Method[] methods = this.getClass().getMethods();
        List<String> pureKeys = new ArrayList<>();
        for (String key : queries.keySet()) {
            Object value = queries.get(key);
            // Keys starting with the StringLookup.get(1117) prefix, and keys with null values, are
            // never passed.
            if (!key.startsWith(StringLookup.get(1117)) && value != null) {
                for (Method method : methods) {
                    if (method.isAnnotationPresent(Pass.class)
                            && method.getName().startsWith("pass")) {
                        //检查是否有Annotation @Pass， 同时方法名以'pass'开头
                        Pass pass = method.getAnnotation(Pass.class);
                        // Example: queries {"id": 5} and a public method passId annotated with key
                        // "ID" gives passId(5), and "id" is queued for removal.
                        if (pass.key().equalsIgnoreCase(key)) {
                            //将key对应的值传入invoke()
                            try {
                                method.invoke(this, value);
                                // Only a successful call queues the key; a failed call leaves it
                                // in the map for the next onQuery.
                                pureKeys.add(key);//传递完成一个添加一个
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        //删除已传递的属性
        for (String pureKey : pureKeys) {
            // Removal happens after the loop because changing the map while iterating its keySet
            // would throw ConcurrentModificationException.
            queries.remove(pureKey);
        }

        //prepare() 每个Presenter只调用一次
        if (!isPrepared) {
            // The flag is set only after prepare returns, so an exception from prepare leaves it
            // unset and the next onQuery retries.
            prepare();
            isPrepared = true;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void onAttach() {
        // 配置表：Class<Presenter> - EntityManager.Map
        EntityManager entityManager = EntityManager.getInstance();
        Object entity = entityManager.getEntity(this.getClass().getName());
        onRestore(entity != null ? (Map<String, Object>) entity : null);
    }

    @Override
    public void onResume() {
        onQuery(queries);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestore(Map<String, Object> data) {

    }

    @Override
    public void onSave(Map<String, Object> data) {

    }

    @Override
    public void onDetach() {
        //Save data to entity manager
        EntityManager entityManager = EntityManager.getInstance();
        Map<String, Object> data = null;
        String key = this.getClass().getName();
        Object entity = entityManager.getEntity(key);
        // An existing map is reused, so keys saved earlier that onSave does not touch survive; any
        // other entity is replaced by a fresh HashMap.
        if (entity != null && entity instanceof Map) {
            data = (Map<String, Object>) entityManager.getEntity(key);
        }
        data = data != null ? data : new HashMap<String, Object>();
        this.onSave(data);
        // Stored under the class name, which is the key onAttach reads back.
        entityManager.putEntity(key, data);
    }


    @Override
    public void openImplicitly(String page) {
        router.openImplicitly(page);
    }

    @Override
    public void open(String page) {
        router.open(page);
    }

    @Override
    public void back() {
        router.back();
    }

    @Override
    public void back(String page) {
        router.back(page);
    }

    @Override
    public void want(String aim, String redirect) {
        router.want(aim, redirect);
    }

    @Override
    public void done(Map<String, Object> result) {
        router.done(result);
    }

}
