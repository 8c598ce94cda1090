package app.common.base;

import app.arch.viper.v4.IPresenter;
import app.arch.viper.v4.Interactor;

/**
 * Keeps the configured presenter and reports a failed request to it as one FailureItem; callers end loading.
 */
public class BaseInteractor extends Interactor implements BaseContract.IInteractor {
    private IPresenter basePresenter;

    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
        super.onConfigurePresenter(presenter);
        // Failures are reported through a cast to BaseContract.IPresenter. A presenter that
        // doesn't implement it makes handleDefaultError throw ClassCastException.
        basePresenter = presenter;
    }

    /**
     * The code is the HTTP status, or -1 when no answer came; the failure's message is the error key for it.
     */
    public void handleDefaultError(String path, String code, String reader, String response, String exception) {
        ((BaseContract.IPresenter) basePresenter).tellFailure(new FailureItem(path, code, FailureItemKt.errorKey(code, exception)));
    }
}
