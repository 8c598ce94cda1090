package app.domain.appointment;

/**
 * The result of checking one field: whether it passes, and the error shown when it does not. The constructor's
 * third argument, the field's tips, is not kept.
 */
public class DataValidator {
    private boolean isOk;
    private String error;

    /**
     * Only the pass flag and the error are stored. The tips argument is dropped.
     */
    public DataValidator(boolean isOk, String error, String tips) {
        this.isOk = isOk;
        this.error = error;
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * The setters let a result be changed after the check has built it.
     */
    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
