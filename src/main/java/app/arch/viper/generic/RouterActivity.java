package app.arch.viper.generic;

import android.support.v7.app.AppCompatActivity;

/**
 * The old framework's screen: an activity that a Configurator hands its presenter and router.
 */
public abstract class RouterActivity<R extends Router, P extends IPresenter> extends AppCompatActivity implements IView<R, P> {
    /**
     * Both stay null until a Configurator attaches them, so don't use them before then.
     */
    protected R router;
    protected P presenter;

    @Override
    public void attachPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachRouter(R router) {
        this.router = router;
    }
}
