/*
 * Relays every Activity lifecycle event to a list of listeners and keeps a list of pending page
 * actions for each live activity. onActivityCreated opens an activity's list and
 * onActivityDestroyed drops it, so addViewAction reaches only the activities between those two
 * events at the time of the call. On resume, an activity that implements IPageAction receives each
 * still-enabled action once, before the listeners hear of the resume. One shared instance comes
 * from getInstance, and nothing happens until its callback methods are invoked.
 */
package app.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activty状态监听器，可以通过{@link #addCallback(Application.ActivityLifecycleCallbacks)}来添加监听，
 * 也可以通过{@link #addViewAction(String, Map)}来添加当前Activty页面的action，
 * 这些action可以在{@link android.app.Activity#onResume()}方法触发
 *
 * @see Application.ActivityLifecycleCallbacks
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance and never reset once set.
     */
    private static ActivityMonitor instance;

    private List<Application.ActivityLifecycleCallbacks> callbacks;

    /**
     * An entry exists from onActivityCreated until onActivityDestroyed for the same activity. The
     * lists also keep actions already delivered, with their enabled flag cleared.
     */
    private Map<Activity, List<Action>> actions;

    public static ActivityMonitor getInstance() {
        if(instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating an instance.
            synchronized (ActivityMonitor.class) {
                if(instance == null) {
                    instance = new ActivityMonitor();
                }
            }
        }
        return instance;
    }

    private ActivityMonitor() {
        callbacks = new ArrayList<>();
        actions = new HashMap<>();
    }

    /**
     * 添加Activity状态监听，监听按添加顺序触发
     * @param callback
     */
    public void addCallback(Application.ActivityLifecycleCallbacks callback) {
        // Null is ignored. The same listener can be added twice and then receives each event
        // twice, and removeCallback takes out one occurrence per call.
        if(callback != null) {
            this.callbacks.add(callback);
        }
    }

    /**
     * 移除Activity状态监听
     * @param callback
     */
    public void removeCallback(Application.ActivityLifecycleCallbacks callback){
        if(callback != null) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * 清除所有注册的Activity状态监听
     */
    public void clearCallbacks(){
        this.callbacks.clear();
    }

    /**
     * Each live activity gets its own Action, but all of them share the same params map. With no
     * activity tracked the action is dropped, and activities created afterwards never see it.
     */
    public void addViewAction(String action, Map<String, Object> params){
        for (Activity key: actions.keySet()){
            List<Action> actionList = actions.get(key);
            if(actionList != null){
                actionList.add(new Action(action, params));
            }
        }
    }

    /**
     * Action does not override equals, so this removes only that exact instance from whichever
     * lists hold it.
     */
    public void removeViewAction(Action action){
        for (Activity key: actions.keySet()){
            List<Action> actionList = actions.get(key);
            if(actionList != null){
                actionList.remove(action);
            }
        }
    }

    /**
     * Lists are emptied but their entries stay, so activities remain tracked for later actions.
     */
    public void clearViewAction(){
        for (Activity key: actions.keySet()){
            List<Action> actionList = actions.get(key);
            if(actionList != null){
                actionList.clear();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // For an activity that is already tracked, the new empty list replaces the old one and its
        // pending actions are lost.
        List<Action> actionList = new ArrayList<>();
        actions.put(activity, actionList);
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        List<Action> actionList = actions.get(activity);
        // Each enabled action is disabled before delivery. It therefore fires only once, even
        // though it stays in the list on later resumes. Activities that are not IPageAction never
        // receive actions. Pending actions are delivered before the callbacks see the resume; the
        // list is walked as a copy, so actions added by a handler wait for the next resume.
        if(actionList != null && actionList.size() > 0){
            for (Action action: new ArrayList<>(actionList)){
                if(activity instanceof IPageAction){
                    if(action.isEnabled()) {
                        action.setEnabled(false);
                        ((IPageAction) activity).onPageAction(null, action.getName(), action.getQueries());
                    }
                }
            }
        }
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The entry is removed before listeners are notified, so an action added from a destroy
        // listener never reaches this activity.
        actions.remove(activity);
        for (Application.ActivityLifecycleCallbacks callback: callbacks){
            callback.onActivityDestroyed(activity);
        }
    }
}
