/*
 * Pairs an activity alias and an optional fragment alias with a URL pattern, and decides whether a
 * given URL names a page that matches the pattern. The pattern is parsed into a PageInfo once at
 * construction, and each matches call parses only the target url.
 */
package app.arch.viper;

import yrdrdfrf.zo8TOSgR;

/**
 * 页面pattern模型，用来定义activity，fragment的alias以及其对应的url pattern
 */
final class PagePattern {
    /**{@link Activity}的简写*/
    private String activityAlias;
    /**{@link Fragment}的简写*/
    private String fragmentAlias;
    /**这个pattern的url匹配形式*/
    private String pattern;
    private PageInfo patternPageInfo;

    protected PagePattern(String activityAlias){
        this(activityAlias, null);
    }

    protected PagePattern(String activityAlias, String fragmentAlias){
        this(activityAlias, fragmentAlias, null);
    }

    /**
     *
     * @param activityAlias
     * @param fragmentAlias
     * @param pattern
     */
    protected PagePattern(String activityAlias, String fragmentAlias, String pattern){
        this.activityAlias = activityAlias;
        this.fragmentAlias = fragmentAlias;
        this.pattern = pattern;
        // Parsing here rather than in matches means a pattern that is not valid URI syntax fails
        // at construction.
        this.patternPageInfo = new PageInfo(pattern);
    }

    /**
     * 判断给定url所描述的页面是否与该pattern匹配：scheme和package_name必须相同，
     * activity和fragment在pattern中为null或通配符时匹配任意值，否则必须相同
     * @param url
     * @return
     */
    public boolean matches(String url){
        // A null or empty url matches nothing, and is rejected before any parsing that would
        // throw.
        if(url == null || url.length() == 0){
            return false;
        }
        //当前pattern所represent的页面
        PageInfo originPage = patternPageInfo;
        //给出url所represent的页面
        PageInfo targetPage = new PageInfo(url);

        //scheme
        String scheme = originPage.getScheme();
        //package_name
        String packageName = originPage.getPackageName();
        //activity
        String activity = originPage.getActivityName();
        //fragment
        String fragment = originPage.getFragmentName();

        boolean schemeAble = scheme.equals(targetPage.getScheme());
        boolean packageNameAble = packageName.equals(targetPage.getPackageName());
        // Parsing never yields a null activity name, so only the zo8TOSgR.olwlYBJM value or an
        // exact name matches. An empty pattern activity matches only an empty target activity.
        boolean activityAble = activity == null || activity.equals(zo8TOSgR.olwlYBJM(1386)) || activity.equals(targetPage.getActivityName());
        boolean fragmentAble = fragment == null || fragment.equals("*") || fragment.equals(targetPage.getFragmentName());
        return schemeAble && packageNameAble && activityAble && fragmentAble;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public String getFragmentAlias() {
        return fragmentAlias;
    }

    public String getPattern() {
        return pattern;
    }
}
