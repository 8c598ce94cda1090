package app.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.R;
import app.arch.viper.v4.IConfigurator;
import app.arch.viper.v4.IPresenter;
import app.arch.viper.v4.Router;
import app.common.LoginManager;
import app.common.MFSdkWrapper;
import app.common.fragment.NetworkErrorFragment;
import app.driver.IPageDriver;
import app.driver.PageDriver;
import app.util.ContextUtils;
import app.util.DataUtils;
import lib.app.AlertDialog;
import lib.util.WidgetUtils;
import stringtable.StringLookup;

/**
 * The screens' activity: drives its VIPER module through the life cycle that v4's MockView drives, with the
 * intent's extras as queries, and shows loading and failures: those of the connection and an expired session on the
 * error page, whose Log in answer goes through the login page and back to this page, loaded anew.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract.IView {
    /** The failures that the error page shows. */
    private static final List<String> ERROR_PAGE_KEYS = Arrays.asList("ERROR_NETWORK_ERROR", "ERROR_TIMEOUT",
            "ERROR_SERVER_ERROR", "ERROR_SSL_ERROR", MFSdkWrapper.unauthorized);
    /**
     * Set only through onConfigurePresenter, during configure() in onCreate. It is null before
     * that.
     */
    private IPresenter presenter;
    /**
     * True while the login page opened from a result is showing, so the next result is that page's
     * answer.
     */
    private boolean loggingIn;

    protected abstract IConfigurator getConfigurator();

    @Override
    public IPageDriver getPageDriver() {
        // Returns a new driver bound to this activity on every call.
        return new PageDriver(this);
    }

    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
        this.presenter = presenter;
    }

    /** The queries that no pass method of the presenter took; screens that read them override this. */
    @Override
    public void onExtraQueries(Map<String, Object> queries) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because presenter is only set by configure(). onAttach and handleIntent
        // would otherwise hit null.
        getConfigurator().configure();
        presenter.onAttach();
        // Queries are passed after onAttach, so the presenter is attached when it reads them.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter detaches before the activity is torn down.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result is the login page's answer.
        if (loggingIn) {
            loggingIn = false;
            if (resultCode == RESULT_OK) {
                // After a successful login, relaunching the same intent and finishing reloads this
                // page with its original queries.
                startActivity(getIntent());
                finish();
                return;
            }
        } else if (data != null && data.getBooleanExtra(StringLookup.lookup(2466), false)) {
            loggingIn = true;
            new Router(getPageDriver()).want("app:///login");
        }
        // Every other result, a failed login included, reaches the presenter as queries. Null data
        // gives empty queries.
        handleIntent(data);
    }

    private void handleIntent(Intent intent) {
        // A null intent or null extras becomes an empty map, so updateQueries never gets null.
        Map<String, Object> queries = intent == null ? null : DataUtils.bundleToMap(intent.getExtras());
        presenter.updateQueries(queries == null ? new HashMap<String, Object>() : queries);
    }

    @Override
    public void showLoading() {
        WidgetUtils.addLoadingView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    public void hideLoading() {
        WidgetUtils.removeLoadingView((ViewGroup) getWindow().getDecorView());
    }

    /** A failure with type 1 or without a message is told by its code, any other by its message; keys show their text. */
    @Override
    public void showFailure(FailureItem failure) {
        String message = failure.getMessage();
        // For example, type 1 with code "E001" shows the text for "E001" even when a message is
        // set.
        showErrorInDialog(failure.getType() == 1 || message == null || message.isEmpty() ? failure.getCode() : message);
    }

    @Override
    public void showErrorInTipsDialog(String message) {
        showErrorInDialog(message);
    }

    @Override
    public void showErrorInDialog(String message) {
        // Failures of the connection and the session go to the error page instead of a dialog.
        if (ERROR_PAGE_KEYS.contains(message)) {
            if (MFSdkWrapper.unauthorized.equals(message)) {
                // Logout happens before the error page opens, so its Log in starts from a dropped
                // session.
                LoginManager.INSTANCE.logout();
            }
            new Router(getPageDriver()).want("app:///error", NetworkErrorFragment.Companion.addMessage(message));
            return;
        }
        // Keys and server texts not in R.array.errors are shown as they are.
        String text = ContextUtils.getStringMap(this, R.array.errors).get(message);
        new AlertDialog.Builder(this)
                .setMessage(text == null ? message : text)
                .setPositiveButton(getString(android.R.string.ok), null)
                .show();
    }
}
