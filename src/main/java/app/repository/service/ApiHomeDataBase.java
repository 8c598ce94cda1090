package app.repository.service;

import java.util.List;

/**
 * Base of the content pages' replies (home, wealth, QA, contact-us data): whether the reply counts as a result,
 * the message shown with it, and the page's items.
 */
public class ApiHomeDataBase {
    /** One entry of a page: its title and the page it opens, which needs a signed-in customer when login is set. */
    public static class Item {
        public String title;
        public String url;
        public boolean login;
    }

    private boolean resultOk;
    private String message;
    private List<Item> items;

    public boolean isResultOk() {
        return resultOk;
    }

    public ApiHomeDataBase withResultOk(boolean resultOk) {
        this.resultOk = resultOk;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Item> getItems() {
        return items;
    }
}
