package app.repository.service;

import java.util.List;

import app.common.ApiDataBase;

/**
 * Base of the content pages' replies (home, wealth, QA, contact-us data): a reply with the page's items.
 */
public class ApiHomeDataBase extends ApiDataBase {
    /** One entry of a page: its title and the page it opens, which needs a signed-in customer when login is set. */
    public static class Item {
        public String title;
        public String url;
        public boolean login;
    }

    private List<Item> items;

    /**
     * Returns this so the result flag can be set within one expression, e.g. new
     * ApiHomeDataBase().withResultOk(false).
     */
    public ApiHomeDataBase withResultOk(boolean resultOk) {
        setResultOk(resultOk);
        return this;
    }

    /**
     * Nothing in this class assigns items, so callers should allow for null.
     */
    public List<Item> getItems() {
        return items;
    }
}
