/*
 * Router subclass that adds nothing beyond passing the page driver to Router.
 */
package app.arch.viper.v4;

import app.driver.IPageDriver;

public class MockRouter extends Router {

    public MockRouter(IPageDriver pageDriver) {
        super(pageDriver);
    }
}
