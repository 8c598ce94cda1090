package app.arch.viper.generic3;

import app.driver.IPageDriver;

/**
 * IView, abstract layer of view
 */
public interface IView extends IConfigurable {

    /**
     * View's page driver.
     */
    IPageDriver getPageDriver();


}
