/*
 * Keeps a browser-like history of pages and turns page URLs into calls on a page driver. The
 * public navigation methods (open, back, next, done, trap, over and others) resolve a URL against
 * registered route patterns and merge query maps into the resulting PageInfo. They then edit the
 * shared historyRecords list and historyIndex cursor, and hand the page to openDirectly, which
 * strips parameters and calls the driver or falls back to the error page. The single instance must
 * be created with initialize before getInstance is called. Routes must be registered before URLs
 * are resolved, because a URL that matches no pattern comes back as an unresolved page.
 */
package app.arch.viper;

import app.driver.IPageDriver;
import app.manager.EntityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protect.Bootstrap;
import protect.StringLookup;

public final class RouterManager {
    private static final String TAG = "RouterManager";

    /**
     * One history entry: the page shown and a flag that the one-argument constructor sets to true;
     * the router itself always uses that constructor.
     */
    static final class PageRecord {
        private boolean fromInternal;
        private PageInfo page;

        static {
            Bootstrap.init();
        }

        public PageRecord(PageInfo page) {
            this(page, true);
        }

        public PageRecord(PageInfo page, boolean fromInternal) {
            super();
            this.page = page;
            this.fromInternal = fromInternal;
        }

        public PageInfo getPage() {
            return page;
        }

        public boolean isFromInternal() {
            return fromInternal;
        }
    }

    private static final int HISTORY_MAX = 10;
    private static RouterManager instance;

    static {
        Bootstrap.init();
    }

    /**
     * <pre>
     *
     * 启动应用的时候调用
     *
     * </pre>
     */
    public static void initialize() {
        // Double-checked creation of the shared instance, so that repeated calls, including
        // concurrent ones, keep the first RouterManager and its registered routes.
        if (instance == null) {
            synchronized (RouterManager.class) {
                if (instance == null) {
                    instance = new RouterManager();
                }
            }
        }
    }

    /**
     * <pre>
     *
     * use after ({@link #initialize()}
     *
     * </pre>
     *
     */
    public static RouterManager getInstance() {
        // Fails fast rather than returning null, so any call made before initialize shows up at
        // once.
        if (instance == null) {
            throw new IllegalStateException("RouterManager is not initialized yet.");
        }
        return instance;
    }

    // ----------------------------------------------------------------------
    // Instance members
    // ----------------------------------------------------------------------

    private EntityManager entityManager;
    /**
     * Stored by setTopPageDriver; the navigation methods below take their driver from the
     * initiator argument instead.
     */
    private IPageDriver topPageDriver;

    /**
     * Filled by registerRoute and read by parseActivity when a matched pattern's alias is turned
     * into a name.
     */
    private Map<String/* activity alias */, String/* activity name or class name */> activityAliases;
    private Map<String/* fragment alias */, String/* fragment name or class name */> fragmentAliases;

    /**
     * Registered route patterns in registration order; when several match a URL equally well, the
     * earliest one wins in findBestPattern.
     */
    private List<PagePattern> patterns;
    private List<PageRecord> historyRecords;
    /**
     * Position of the current page in historyRecords. Records after it are forward entries
     * reachable with next until the next open cuts them off.
     */
    private int historyIndex;

    RouterManager() {
        activityAliases = new HashMap<String, String>();
        fragmentAliases = new HashMap<String, String>();
        patterns = new ArrayList<PagePattern>();
        historyRecords = new ArrayList<PageRecord>();
        historyIndex = -1; // 首页的index是0，没有其他页面的情况下， 是0-0 = -1
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void die() {
        throw new UnsupportedOperationException();
    }

    /**
     * 关闭当前页面
     *
     * @param initiator page driver
     */
    public void exit(IPageDriver initiator) {
        // Drops the current record, which is the closed page, unless it is the first one, then
        // steps the index back onto the page below it.
        if (historyIndex > 0) {
            this.removeRecord(historyIndex);
        }
        // moveIndex clamps at 0, so from index 3 the record at 3 is removed and the cursor lands
        // on 2, while at index 0 nothing is removed and the cursor stays at 0.
        this.moveIndex(-1);
        this.dispatchExit(initiator);
    }

    /**
     * open page
     *
     * @param initiator page driver
     * @param url page name or url
     */
    public void open(IPageDriver initiator, String url) {
        this.open(initiator, url, null);
    }

    /**
     * open page
     *
     * @param initiator page driver
     * @param page page
     */
    public void open(IPageDriver initiator, PageInfo page) {
        this.open(initiator, page, null);
    }

    /**
     * open page
     *
     * @param initiator page driver
     * @param url page name or url
     * @param queries query parameters
     */
    public void open(IPageDriver initiator, String url, Map<String, Object> queries) {
        // An empty or null url resolves to null, which the private open turns into the error page
        // without adding a history record.
        PageInfo page = resolve(url);
        open(initiator, page, queries);
    }

    private void open(IPageDriver initiator, PageInfo page, Map<String, Object> queries) {
        // The page's own queries are copied first and the caller's second, so on a key clash the
        // caller's value wins before addData rewrites the page.
        Map<String, Object> datas = new HashMap<String, Object>();
        if (page != null) {
            datas.putAll(page.getQueries());
        }
        if (queries != null) {
            datas.putAll(queries);
        }
        this.addData(page, datas);

        if (page != null) {
            // Drops every forward record past the cursor, inserts the new page right after it and
            // then steps onto it. From an empty history (index -1) the page lands at 0 and the
            // cursor becomes 0.
            this.divergeRecord(new PageRecord(page), historyIndex);
            this.moveIndex(+1);
        }
        this.openDirectly(page, initiator);
    }

    public void done(IPageDriver initiator, Map<String, Object> queries) {
        // Expects the cursor to point at a record; the current page decides whether finishing it
        // follows a redirect or simply goes back one step.
        PageRecord record = nearRecord();
        PageInfo page = record.getPage();
        if (page.hasRedirect()) {
            // 重定向
            PageRecord topRecord = topRecord(1);
            // topRecord counts from the end of the list, not from the cursor, so this is the
            // record just below the last one.
            PageInfo topPage = topRecord == null ? null : topRecord.getPage();
            PageInfo redirectPage = resolve(page.getRedirect());
            Map<String, Object> data = new HashMap<String, Object>();
            data.putAll(redirectPage.getQueries());
            if (queries != null) {
                data.putAll(queries);
            }
            this.addData(redirectPage, data);

            // If the redirect target is shown by the same activity and fragment as that lower
            // page, the current record is removed and the cursor steps back onto it; otherwise the
            // current record is overwritten in place, so the history does not grow.
            if (topPage != null && topPage.isCompatibleWith(redirectPage)) {
                // if it's the same activity and fragment
                this.removeRecord(historyIndex);
                this.moveIndex(-1);
            } else {
                this.replaceRecord(new PageRecord(redirectPage), historyIndex);
            }
            this.openDirectly(redirectPage, initiator);
        } else {
            // 如果没有重定向，调用back方法
            this.back(initiator, queries);
        }
    }

    /**
     * 退回上一页
     *
     * @param initiator page driver
     */
    public void back(IPageDriver initiator) {
        this.back(initiator, 1, null);
    }

    /**
     * 退回上一页
     *
     * @param initiator page driver
     * @param queries query parameters
     */
    public void back(IPageDriver initiator, Map<String, Object> queries) {
        this.back(initiator, 1, queries);
    }

    /**
     * 退回上几页
     *
     * @param initiator page driver
     * @param step 页面数
     */
    protected void back(IPageDriver initiator, int step) {
        this.back(initiator, step, null);
    }

    /**
     * 退回上几页（页面名称）
     *
     * @param initiator page driver
     * @param url 页面名称
     */
    public void back(IPageDriver initiator, String url) {
        this.back(initiator, url, null);
    }

    /**
     * 退回上几页（页面名称）
     *
     * @param initiator page driver
     * @param url 页面名称
     */
    protected void back(IPageDriver initiator, String url, Map<String, String> queries) {
        throw new UnsupportedOperationException();
    }

    /**
     * Backward moves are negative steps through the same move logic that next uses, so
     * back(initiator, 2) aims two records before the cursor.
     */
    protected void back(IPageDriver initiator, int step, Map<String, Object> queries) {
        this.move(initiator, -step, queries);
    }

    /**
     * 进入下一页
     *
     * @param initiator page driver
     */
    public void next(IPageDriver initiator) {
        this.next(initiator, 1, null);
    }

    /**
     * 进入下一页
     *
     * @param initiator page driver
     * @param queries query parameters
     */
    protected void next(IPageDriver initiator, Map<String, Object> queries) {
        this.next(initiator, 1, queries);
    }

    protected void next(IPageDriver initiator, int step) {
        this.next(initiator, step, null);
    }

    protected void next(IPageDriver initiator, String pageName) {
        this.next(initiator, pageName, null);
    }

    protected void next(IPageDriver initiator, String pageName, Map<String, Object> queries) {
        throw new UnsupportedOperationException();
    }

    protected void next(IPageDriver initiator, int step, Map<String, Object> queries) {
        this.move(initiator, step, queries);
    }

    /**
     * Same as open with a url and queries: resolve, record the page in history and show it.
     */
    public void want(IPageDriver initiator, String url, Map<String, Object> queries) {
        open(initiator, url, queries);
    }

    private void move(IPageDriver initiator, int step, Map<String, Object> queries) {
        // A step that would leave the list is ignored, with no driver call. With a cursor at 2 and
        // four records, step -1 targets 1 and step +2 targets 4, which is out of range and does
        // nothing.
        if (this.canMove(step)) {
            // The target record is read before moveIndex changes the cursor, because nearRecord is
            // relative to the current position.
            PageInfo currentPage = nearRecord(step).getPage();
            Map<String, Object> data = new HashMap<String, Object>();
            data.putAll(currentPage.getQueries());
            if (queries != null) {
                data.putAll(queries);
            }
            this.addData(currentPage, data);
            // Moving only shifts the cursor; the records are kept, so a later next can return to
            // pages left by back.
            this.moveIndex(step);
            this.openDirectly(currentPage, initiator);
        }
    }

    private boolean canMove(int step) {
        int nearIndex = historyIndex + step;
        return (nearIndex >= 0 && nearIndex < historyRecords.size());
    }

    /**
     * Each value passes through parseValue, which returns it unchanged, so the result is a new map
     * holding the same entries. Null or empty input gives an empty map.
     */
    private Map<String, Object> parseParameters(Map<String, Object> queries) {
        Map<String, Object> pars = new HashMap<String, Object>();
        if (queries != null && queries.size() > 0) {
            for (String key : queries.keySet()) {
                Object rawData = queries.get(key);
                Object parsedData = this.parseValue(rawData);
                pars.put(key, parsedData);
            }
        }
        return pars;
    }

    private void addData(PageInfo page, Map<String, Object> queries) {
        // An empty or null map leaves the page's queries untouched. Otherwise the page's queries
        // are replaced wholesale, which loses nothing because every caller builds the map starting
        // from the page's own queries.
        if (page != null && queries != null && queries.size() > 0) {
            page.clearQueries();
            for (String key : queries.keySet()) {
                page.addQuery(key, queries.get(key));
            }
        }
    }

    private void registerActivity(String alias, String activity) {
        // The map is keyed by the activity name taken from the route rule, with the alias as the
        // value; parseActivity looks keys up by the alias it is given.
        activityAliases.put(activity, alias);
    }

    private void registerFragment(String alias, String fragment) {
        fragmentAliases.put(fragment, alias);
    }

    public void registerRoute(String routeRule, String activityAlias) {
        registerRoute(routeRule, activityAlias, null);
    }

    /**
     * 注册各个页面的URL Rule
     */
    public void registerRoute(String routeRule, String activityAlias, String fragmentAlias) {
        // The route rule is parsed as a URL so its activity and fragment parts can be recorded in
        // the alias maps; the pattern itself keeps the raw rule for matching.
        PageInfo page = new PageInfo(routeRule);
        String activity = page.getActivityName();
        String fragment = page.getFragmentName();
        registerActivity(activityAlias, activity);
        registerFragment(fragmentAlias, fragment);
        PagePattern pattern = new PagePattern(activityAlias, fragmentAlias, routeRule);
        // Appended, so registration order decides ties in findBestPattern.
        patterns.add(pattern);
    }

    public void openImplicitly(String activityAlias) {
        this.openImplicitly(activityAlias, null);
    }

    /**
     * 隐式打开：只添加历史记录，不打开页面
     */
    public void openImplicitly(String activityAlias, String fragmentAlias) {
        PageInfo page = null;
        if (fragmentAlias == null || fragmentAlias.length() <= 0) {
            page = new PageInfo("app:///" + activityAlias);
        } else {
            page = new PageInfo("app:///" + activityAlias + "/" + fragmentAlias);
        }
        // Same divergence as open: forward records past the cursor are discarded before the
        // implicit page is inserted.
        this.divergeRecord(new PageRecord(page), historyIndex);
        this.moveIndex(+1);
    }

    // ----------------------------------------------------------------------
    // The page navigator
    // ----------------------------------------------------------------------

    private void openDirectly(String url, IPageDriver initiator) {
        this.openDirectly(resolve(url), initiator);
    }

    private void openDirectly(PageInfo page, IPageDriver initiator) {
        // A missing page turns into the error page, which goes through resolve and this method
        // again.
        if (page == null) {
            this.openDirectly("app:///error", initiator);
            return;
        }

        String scheme = page.getScheme();
        String packageName = page.getPackageName();
        String activityName = page.getActivityName();

        // Internal and external pages have different parameter sets removed before the queries are
        // copied for the driver.
        if (page.isInternal()) {
            page.removeActivityParameters();
        } else {
            page.removeApplicationParameters();
        }

        Map<String, Object> queries = this.parseParameters(page.getQueries());

        // 网站特殊处理
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            // open webview
            PageInfo webActivityPage = new PageInfo("app:///webview");
            // Web and file URLs are not dispatched themselves; they are wrapped as the url query
            // of a webview page, and that page is resolved and shown in their place.
            webActivityPage.addQuery("url", page.getRawUrl());
            this.openDirectly(webActivityPage.toString(), initiator);
        }
        // 其它
        else {
            // A non-zero code from the driver means the page could not be shown, and the error
            // page is opened instead. The history already holds the failed page at this point.
            int code = this.dispatchOpen(initiator, packageName, activityName, queries);

            if (code != 0) {
                this.openDirectly("app:///error", initiator);
            }
        }
    }

    // ----------------------------------------------------------------------
    // History operations
    // ----------------------------------------------------------------------

    public void setTopPageDriver(IPageDriver topPageDriver) {
        this.topPageDriver = topPageDriver;
    }

    /**
     * 删除后面n个
     */
    protected void rollRecord(int amount) {
        // delete the last n records
        int size = historyRecords.size();
        // Only removes when at least two records would remain. For example, five records with
        // amount 3 removes indices 4, 3 and 2, while amount 4 removes nothing. historyIndex is
        // left as it is.
        if (amount < size - 1 && amount > 0) {
            for (int i = 0; i < amount; i++) {
                historyRecords.remove(size - 1 - i);
            }
        }
    }

    protected void trimRecord(int maxline) {

    }

    /**
     * 删除当前位置后面所有的历史记录，然后把新的当前页添加进去
     */
    protected void divergeRecord(PageRecord page, int index) {
        int size = historyRecords.size();
        // After the pre-decrement, size holds the last valid index, so index may range from -1
        // (insert at the front after clearing everything) to the last record.
        if (index < -1 || index > --size) {
            return;
        }
        // 删除从index+1开始到size结束的元素（也就是第index后面元素）
        for (int i = size; i >= index + 1; i--) {
            historyRecords.remove(i);
        }
        historyRecords.add(index + 1, page);
    }

    /**
     * 替换元素
     */
    protected void replaceRecord(PageRecord page, int index) {
        int size = historyRecords.size();
        // An out-of-range index is ignored silently, leaving the list unchanged.
        if (index < 0 || index >= size) {
            return;
        }
        historyRecords.set(index, page);
    }

    /**
     * 添加一个历史记录, index 是指 添加一个历史记录的位置，如13324，index=2,则添加的在列表的第index+1位置
     */
    protected void insertRecord(PageRecord page, int index) {
        int size = historyRecords.size();
        // Unlike replaceRecord, index may equal size, which appends at the end. The cursor is not
        // shifted when the insert lands before it.
        if (index < 0 || index > size) {
            return;
        }
        historyRecords.add(index, page);
    }

    /**
     * 移除一个历史记录
     */
    protected PageRecord removeRecord(int index) {
        int size = historyRecords.size();
        // Returns null instead of throwing when there is nothing at that index, so callers can
        // pass the cursor even when it is -1.
        if (index < 0 || index > --size) {
            return null;
        }
        return historyRecords.remove(index);
    }

    /**
     * 获取当前历史记录
     */
    protected PageRecord nearRecord() {
        return nearRecord(0);
    }

    /**
     * 获取相对当前历史记录的一个历史记录，relativeIndex参数相对于当前的位置
     */
    protected PageRecord nearRecord(int relativeIndex) {
        int size = historyRecords.size();
        int nearIndex = historyIndex + relativeIndex;
        // Returns null when the target falls outside the list, including the case of an empty
        // history where the cursor is -1.
        if (nearIndex < 0 || nearIndex >= size) {
            return null;
        }
        return historyRecords.get(nearIndex);
    }

    protected PageRecord topRecord() {
        return topRecord(0);
    }

    protected PageRecord topRecord(int nearIndex) {
        int size = historyRecords.size();
        // Counts from the end: topRecord(0) is the last record and topRecord(1) the one before it,
        // so with three records nearIndex 1 gives index 1.
        int top = historyRecords.size() - nearIndex - 1;
        if (top < 0 || top >= size) {
            return null;
        }
        return historyRecords.get(top);
    }

    private void moveIndex(int step) {
        int nearIndex = historyIndex + step;
        int size = historyRecords.size();
        // Clamps the cursor to the list bounds, so with three records and cursor 2, step +1 keeps
        // 2 and step -5 gives 0. On an empty list the upper bound is -1, so the cursor stays -1.
        if (nearIndex < 0) {
            historyIndex = 0;
        } else if (nearIndex > --size) {
            historyIndex = size;
        } else {
            historyIndex = nearIndex;
        }
    }

    protected int getHistoryIndex() {
        return historyIndex;
    }

    protected List<PageRecord> getHistoryRecords() {
        // Returns the live list, so changes made through it act directly on the router's history.
        return historyRecords;
    }

    /**
     * resolve page
     *
     * @param url page name or url
     * @return the page info, or null for an empty url
     */
    protected PageInfo resolve(String url) {

        if (url == null || url.length() == 0) {
            return null;
        }

        // Every registered pattern is tested, so the candidate list keeps registration order.
        List<PagePattern> matchedPatterns = findMatchedPatterns(url);
        if (matchedPatterns == null || matchedPatterns.size() == 0) {
            // resolved url is !true
            PageInfo page = new PageInfo(url);
            page.setResolved(false);
            return page;
        }

        PagePattern bestPattern = findBestPattern(matchedPatterns, url);
        String activityAlias = bestPattern.getActivityAlias();
        String fragmentAlias = bestPattern.getFragmentAlias();
        // Each alias is replaced by its entry in the alias map when one exists, and is used as the
        // name itself otherwise.
        String activityName = parseActivity(activityAlias);
        String fragmentName = parseFragment(fragmentAlias);

        // then create url page info
        PageInfo destPage = new PageInfo(url);
        destPage.setActivityName(activityName);
        destPage.setFragmentName(fragmentName);
        destPage.setResolved(true);

        // set the default package name
        String packageName = destPage.getPackageName();
        if (packageName == null || packageName.length() == 0) {
            // A page with no package gets "/" so later driver calls always receive a non-empty
            // package name.
            destPage.setPackageName("/");
        }

        // append the fragment name parameter
        if (fragmentName != null && fragmentName.length() > 0) {
            // The fragment name travels to the driver as an ordinary query under the _fragment
            // key.
            destPage.addQuery("_fragment", fragmentName);
        }

        return destPage;
    }

    private List<PagePattern> findMatchedPatterns(String url) {
        List<PagePattern> matchedPatterns = new ArrayList<PagePattern>();
        for (PagePattern pattern : patterns) {
            if (pattern.matches(url)) {
                matchedPatterns.add(pattern);
            }
        }
        return matchedPatterns;
    }

    private PagePattern findBestPattern(List<PagePattern> matchedPatterns, String url) {

        List<PagePattern> filteredPatterns;

        // from
        List<PagePattern> candidates = new ArrayList<PagePattern>();
        // A copy, so removing losers here leaves the caller's list intact.
        candidates.addAll(matchedPatterns);

        // test and skip
        PagePattern bestPattern = candidates.get(0);
        if (candidates.size() == 1) {
            return bestPattern;
        }

        // filter: activity or alias name
        filteredPatterns = new ArrayList<PagePattern>();
        for (PagePattern pattern : candidates) {
            PageInfo patternPage = new PageInfo(pattern.getPattern());
            // Patterns whose activity part is missing or a wildcard are less specific and are
            // dropped first.
            if (patternPage.getActivityName() == null || patternPage.getActivityName().equals("*")) {
                filteredPatterns.add(pattern);
            }
        }

        // Wildcard patterns are removed one at a time, stopping as soon as a single candidate is
        // left. With A(*), B(home) and C(*), removing A leaves two and removing C leaves B. If all
        // three were wildcards, C would be returned.
        for (PagePattern pattern : filteredPatterns) {
            candidates.remove(pattern);
            if (candidates.size() == 1) {
                return candidates.get(0);
            }
        }

        // filter: fragment or alias name
        filteredPatterns = new ArrayList<PagePattern>();
        for (PagePattern pattern : candidates) {
            PageInfo page = new PageInfo(pattern.getPattern());
            if (page.getFragmentName() == null || page.getFragmentName().equals("*")) {
                filteredPatterns.add(pattern);
            }
        }

        // The same elimination is applied to fragment wildcards among the patterns still in the
        // running.
        for (PagePattern pattern : filteredPatterns) {
            candidates.remove(pattern);
            if (candidates.size() == 1) {
                return candidates.get(0);
            }
        }

        // filter: query parameters
        filteredPatterns = new ArrayList<PagePattern>();
        PageInfo info = new PageInfo(url);
        for (PagePattern pattern : candidates) {
            Map<String, Object> params = info.getQueries();
            PageInfo p = new PageInfo(pattern.getPattern());
            Map<String, Object> ps = p.getQueries();
        }
        for (PagePattern pattern : filteredPatterns) {
            candidates.remove(pattern);
            if (candidates.size() == 1) {
                return candidates.get(0);
            }
        }

        // return from the header
        return candidates.get(0);
    }

    private String parseActivity(String activityAlias) {
        return (activityAliases.containsKey(activityAlias) ? activityAliases.get(activityAlias) : activityAlias);
    }

    private String parseFragment(String fragmentAlias) {
        return (fragmentAliases.containsKey(fragmentAlias) ? fragmentAliases.get(fragmentAlias) : fragmentAlias);
    }

    public void jump(IPageDriver initiator, String destPageUrl, Map<String, Object> queries, String redirectPageUrl,
            Map<String, Object> redirectQueries) {
    }

    public void trap(IPageDriver initiator, String destPageUrl, Map<String, Object> queries, String redirectPageUrl,
            Map<String, Object> redirectQueries) {
        PageInfo destPageInfo = resolve(destPageUrl);
        // The redirect is stored on the page and later read back from the current record by done
        // and over. An empty URL gives no page, which open shows as the error page.
        if (destPageInfo != null) {
            // The caller's queries are added to the resolved page's own before opening; open then
            // merges nothing further, because it is called without a separate query map.
            destPageInfo.addQueries(queries);
            destPageInfo.addRedirect(redirectPageUrl);
        }
        this.open(initiator, destPageInfo);
    }

    public void over(IPageDriver initiator, Map<String, Object> queries) {
        // Expects a current record. Unlike done, the redirect target is opened as a new page on
        // top of the current record rather than replacing it, and without a redirect nothing
        // happens.
        PageInfo referrerInfo = nearRecord().getPage();

        if (referrerInfo.hasRedirect()) {
            PageInfo redirect = resolve(referrerInfo.getRedirect());
            this.open(initiator, redirect, queries);
        }
    }

    public void start(IPageDriver initiator, String pageUrl, Map<String, Object> queries) {
        // A null or empty url yields no page, and the private open then shows the error page
        // without adding a history record.
        PageInfo destInfo = resolve(pageUrl);
        this.open(initiator, destInfo, queries);
    }

    public void startForResult(IPageDriver initiator, String pageUrl, Map<String, Object> queries) {
        // Caller queries override the page's own on a key clash. History is not changed, because
        // result-style starts go straight to the driver.
        PageInfo pagePars = this.resolve(pageUrl);
        if (pagePars != null) {
            Map<String, Object> destQueries = new HashMap<String, Object>();
            destQueries.putAll(pagePars.getQueries());
            if (queries != null) {
                destQueries.putAll(queries);
            }
            this.addData(pagePars, destQueries);
        }
        dispatchStartForResult(initiator, pagePars);
    }

    public void setResult(IPageDriver initiator, Map<String, Object> queries) {
        // A fresh map is handed to the driver, and null input becomes an empty map rather than
        // null.
        Map<String, Object> result = new HashMap<String, Object>();
        if (queries != null) {
            result.putAll(queries);
        }
        dispatchSetResult(initiator, result);
    }

    public void finish(IPageDriver initiator) {
        // Only tells the driver to finish; unlike exit, it leaves the history list and cursor
        // unchanged.
        dispatchFinish(initiator);
    }

    // ----------------------------------------------------------------------
    // Driver operations
    // ----------------------------------------------------------------------

    private int dispatchOpen(IPageDriver initiator, String packageName, String activityName,
            Map<String, Object> queries) {
        // The returned code is checked by openDirectly, where any value other than 0 leads to the
        // error page.
        return initiator.showPage(packageName, activityName, queries);
    }

    private void dispatchExit(IPageDriver initiator) {
        initiator.finish();
    }

    private void dispatchStart(IPageDriver initiator, String packageName, String activityName,
            Map<String, Object> queries) {
        initiator.start(packageName, activityName, queries);
    }

    private void dispatchStartForResult(IPageDriver initiator, PageInfo page) {
        if (page == null) {
            // A missing page falls back to opening the URL given by the string lookup, through the
            // same path as other direct opens.
            this.openDirectly(StringLookup.lookup(2006), initiator);
            return;
        }

        String packageName = page.getPackageName();
        String activityName = page.getActivityName();

        // The same parameter stripping as openDirectly is applied before the remaining queries are
        // copied for the driver.
        if (page.isInternal()) {
            page.removeActivityParameters();
        } else {
            page.removeApplicationParameters();
        }

        initiator.startForResult(packageName, activityName, parseParameters(page.getQueries()));
    }

    private void dispatchSetResult(IPageDriver initiator, Map<String, Object> queries) {
        initiator.setResult(queries);
    }

    private void dispatchFinish(IPageDriver initiator) {
        initiator.finish();
    }

    private Object parseValue(Object rawData) {
        return rawData;
    }
}
