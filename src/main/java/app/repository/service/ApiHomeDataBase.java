package app.repository.service;

/**
 * Base of the content pages' replies (home, wealth, contact-us data): whether the reply counts as a result, and
 * the message shown with it.
 */
public class ApiHomeDataBase {
    private boolean resultOk;
    private String message;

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
}
