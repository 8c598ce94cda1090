package app;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import app.common.LocalDataSource;
import app.common.LoginManager;
import app.config.ConfigKt;
import bank.BankServer;

/** The bank stand-in as a test rule: started on the app's port for each test and stopped after it. */
public class StandIn extends BankServer implements TestRule {

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start(18080);
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    /** Signs userId in as the login leaves it: a session the stand-in knows, held by the app. */
    public void signIn(String userId) {
        sessions.put("s1", userId);
        ConfigKt.setDspSession("s1");
        LocalDataSource.getInstance().saveDspSession("s1");
        LoginManager.INSTANCE.setLogin(true);
    }
}
