/*
 * Parses a URL string into scheme, package name (the URI host), activity name, fragment name,
 * anchor and a query map, and turns it back into a URL with toString. The constructor does all the
 * parsing once. Afterwards package, activity, fragment and queries can be changed through setters
 * and query helpers, while rawUrl, scheme and anchor stay as parsed. Query keys starting with an
 * underscore are reserved: one underscore marks application-level parameters, two mark
 * activity-level ones, and fixed keys carry a redirect URL or a fragment name. The resolved flag
 * starts false and changes only through setResolved.
 */
package app.arch.viper;

import app.util.DataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import yrdrdfrf.zo8TOSgR;

/**
 * 页面信息，用来处理自定义url，给出url的scheme，package_name， activity， fragment和各种query信息
 */
public final class PageInfo {

    public static final String SCHEME_APP = "app";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_FILE = "file";
    /**
     * Package name used when the URL has no host. isInternal treats it as internal, and toString
     * writes only the slash for it.
     */
    public static final String PACKAGE_NAME_RELATIVE = "/";
    /**查询参数key为此，表示重定向*/
    public static final String QUERY_REDIRECT = "_redirect";
    /**查询参数前缀，跟原始参数区分开，防止冲突*/
    public static final String QUERY_PREFIX_ENTITY = "_entity_";
    /**查询参数key为此，表示以指定的fragment名称来创建fragment*/
    public static final String QUERY_FRAGMENT = "_fragment";

    public static final String QUERY_PREFIX_APPLICATION = "_";
    public static final String QUERY_PREFIX_ACTIVITY = "__";

    /**标记PageInfo是否已转化为实体跳转*/
    private boolean resolved = false;

    private final String rawUrl;

    private String scheme;
    private String packageName;
    private String activityName;
    private String fragmentName;
    private final String anchor;
    private final Map<String, Object> queries;

    public PageInfo(String rawUrl){
        this.rawUrl = rawUrl;
        // URI.create throws IllegalArgumentException for a string that is not valid URI syntax and
        // fails on null, before any field is set.
        URI uri = URI.create(rawUrl);

        //scheme
        String scheme = uri.getScheme();
        // Without a scheme, as in a relative url such as "Main?x=1", the default scheme from
        // zo8TOSgR.olwlYBJM is used.
        this.scheme = scheme == null ? zo8TOSgR.olwlYBJM(1681) : scheme;

        //package_name
        String packageName = uri.getHost();
        // With no host, as in "Main" or "app:/Main", the relative package name is used.
        this.packageName = packageName == null ? PACKAGE_NAME_RELATIVE : packageName;

        //activity && fragment
        // An opaque url, such as "tel:123", has no path: it counts as an empty one.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if(path.startsWith("/")){
            // Only the one leading slash is stripped, so the first segment, not an empty string,
            // becomes the activity.
            path = path.replaceFirst("/", "");
        }
        String[] paths = path.split("/");
        if(paths.length > 0){
            activityName = paths[0];
        }else{
            activityName = "";
        }
        if(paths.length > 1){
            fragmentName = paths[1];
        }else{
            // Null means no fragment. toString omits the segment only for null, while hasFragment
            // also treats an empty name as none.
            fragmentName = null;
        }

        //anchor
        anchor = uri.getFragment();
        //queries
        queries = new HashMap<>();
        String rawQuery = uri.getRawQuery();
        if(rawQuery != null && rawQuery.length() > 0){
            // A pair without a value, such as "a" or "a=", is skipped. For "a=b=c" the value is
            // "b=c". Keys stay raw, values are URL-decoded, and with a repeated key the last value
            // wins.
            String[] queryPairs = rawQuery.split("&");
            for (String queryPair: queryPairs){
                String[] pair = queryPair.split("=", 2);
                // URLDecoder throws IllegalArgumentException for a malformed percent sequence,
                // which aborts the constructor.
                if(pair.length > 1 && pair[1].length() > 0) {
                    this.queries.put(pair[0], decode(pair[1]));
                }
            }
        }
    }

    /**
     * True for null, empty, or any key starting with one underscore. That also covers the
     * double-underscore keys and the redirect and fragment keys.
     */
    public static boolean isReserved(String key){
        return key == null || key.length() == 0 || key.startsWith(QUERY_PREFIX_APPLICATION);
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public boolean isResolved(){
        return this.resolved;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getAnchor(){
        return anchor;
    }

    public Map<String, Object> getQueries() {
        return queries;
    }

    public Object getQuery(String key){
        return this.queries.get(key);
    }

    public void addQuery(String key, Object value){
        this.queries.put(key, value);
    }

    /**
     * Entries are copied one by one, overwriting existing keys. A null or empty map changes
     * nothing.
     */
    public void addQueries(Map<String, Object> queries){
        if(queries != null && queries.size() > 0) {
            for (String key : queries.keySet()) {
                this.addQuery(key, queries.get(key));
            }
        }
    }

    /**清空该对象存储的所有query*/
    public void clearQueries(){
        this.queries.clear();
    }

    /**判断是否有对应的重定向包含在queries<br>
     * @see #QUERY_REDIRECT
     * @return
     */
    public boolean hasRedirect(){
        return queries.containsKey(QUERY_REDIRECT);
    }

    /**
     * Requires hasRedirect() to be true, because for a missing key getQuery returns null and
     * toString on it throws NullPointerException.
     */
    public String getRedirect(){
        return getQuery(QUERY_REDIRECT).toString();
    }

    public void addRedirect(String redirectUrl){
        this.addQuery(QUERY_REDIRECT, redirectUrl);
    }

    /**
     * 是否是内部跳转
     * @return
     */
    public boolean isInternal(){
        // Null or empty names also count as internal, but only setPackageName can produce them,
        // since the constructor always sets at least the slash.
        return packageName == null || packageName.length() == 0 || packageName.equals(PACKAGE_NAME_RELATIVE);
    }

    /**
     * 是否含有fragment
     * @return
     */
    public boolean hasFragment(){
        return fragmentName != null && fragmentName.length() > 0;
    }

    /**
     * 如果url中含有#号，那返回true
     * @return
     */
    public boolean hasAnchor(){
        return anchor != null && anchor.length() > 0;
    }

    /**
     * 是否含有特定query参数key值
     * @param queryName
     * @return
     */
    public boolean hasQuery(String queryName){
        return queries.containsKey(queryName);
    }

    /**
     * 删除当前对象的所有<b>Activity</b>相关的跳转参数，即{@link #QUERY_PREFIX_ACTIVITY}前缀的query参数，
     * 删除后可以重新使用{@link #addQuery(String, Object)}添加参数
     */
    public void removeActivityParameters(){
        removeParameters(QUERY_PREFIX_ACTIVITY);
    }

    /**
     * 删除当前对象的所有<b>Application</b>相关的跳转参数，即{@link #QUERY_PREFIX_APPLICATION}前缀的query参数，
     * 删除后可以重新使用{@link #addQuery(String, Object)}添加参数
     */
    public void removeApplicationParameters(){
        // The double-underscore prefix starts with a single underscore, so this also removes
        // activity parameters and the redirect and fragment keys.
        removeParameters(QUERY_PREFIX_APPLICATION);
    }

    /**
     * 删除当前对象中以指定前缀开头的query参数
     * @param prefix
     */
    private void removeParameters(String prefix){
        if(prefix == null || prefix.length() == 0){
            return;
        }
        // Removing through the iterator, not the map, avoids ConcurrentModificationException while
        // walking the key set.
        Iterator<String> iterator = queries.keySet().iterator();
        while (iterator.hasNext()){
            if(iterator.next().startsWith(prefix)){
                iterator.remove();
            }
        }
    }


    /**
     * 判断两个PageInfo对象所标识的page是否是同一个page，仅仅判断packageName和activity属性
     * @param pageInfo
     * @return
     */
    protected boolean isCompatibleWith(PageInfo pageInfo){
        return this.packageName.equals(pageInfo.packageName) && this.activityName.equals(pageInfo.activityName);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme);
        sb.append("://");
        if(!packageName.equals(PACKAGE_NAME_RELATIVE)) {
            sb.append(packageName);
        }
        sb.append(PACKAGE_NAME_RELATIVE);
        sb.append(activityName);
        if(fragmentName != null) {
            sb.append(PACKAGE_NAME_RELATIVE);
            sb.append(fragmentName);
        }
        // Keys are written raw and values URL-encoded from their toString(). Their order follows
        // the HashMap, and the anchor is not written.
        if(queries.size() > 0){
            sb.append("?");
            for (String key : queries.keySet()){
                sb.append(key);
                sb.append("=");
                sb.append(encode(queries.get(key).toString()));
                sb.append("&");
            }
            // Drops the trailing '&' left by the loop. Example: queries {a=1} give "?a=1".
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * 判断包含的查询参数是否都是基本类型
     * @return
     */
    public boolean isLiteral(){
        // An empty query map counts as literal, since the loop never runs.
        for (Object obj: queries.values()){
            if(!DataUtils.isPrimitive(obj)){
                return false;
            }
        }
        return true;
    }

    /**
     * URLDecoder also turns '+' into a space. UTF-8 is always supported, so the catch is not
     * expected to run, and if it did the input would come back unchanged.
     */
    private static String decode(String queryString){
        try {
            queryString = URLDecoder.decode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return queryString;
    }

    /**
     * URLEncoder writes spaces as '+', which decode turns back into spaces, so a value round-trips
     * through toString and a new PageInfo.
     */
    private static String encode(String queryString){
        try {
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return queryString;
    }

    /**
     * 尚未实现序列化，始终返回null
     * @return
     */
    public String serialize(){
        return null;
    }
}
