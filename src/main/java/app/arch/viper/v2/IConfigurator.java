/*
 * Contract for building a Viper module from a host activity and its view.
 */
package app.arch.viper.v2;

import android.app.Activity;

import app.arch.viper.generic.IView;

public interface IConfigurator {
    Viper configure(Activity hostActivity, IView view);
}
