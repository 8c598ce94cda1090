package app.common;

/**
 * Base of the bank's JSON replies: the business code and message, the errors of a refused request, and whether
 * the reply counts as a result (see MFSdkWrapper).
 */
public class ApiDataBase {
    /**
     * MFSdkWrapper sets this from code on every reply it passes on.
     */
    private boolean resultOk;
    private String message;
    private String msg;
    /**
     * Absent or all zeros means a result, for example "0000". See MFSdkWrapper.
     */
    private String code;
    private ApiTpItem.FailItem[] errorInfo;

    public boolean getResultOk() {
        return resultOk;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ApiDataBase setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ApiTpItem.FailItem[] getErrorInfo() {
        return errorInfo;
    }
}
