package app.common;

/**
 * What this device keeps of the signed-in user for the session: the session cookie and the mobile number.
 */
public final class LocalDataSource {
    /**
     * A single in-memory instance. This class writes nothing to storage, so both values are lost
     * with the process.
     */
    public static final LocalDataSource instance = new LocalDataSource();

    /**
     * Null until saved. LoginManager.logout saves an empty string here, not null.
     */
    private String dspSession;
    private String mobileNumber;

    public static LocalDataSource getInstance() {
        return instance;
    }

    public void saveDspSession(String dspSession) {
        this.dspSession = dspSession;
    }

    public void saveMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDspSession() {
        return dspSession;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
