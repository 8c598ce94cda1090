/*
 * Wires the template screen from the given view, a router on its page driver, a presenter and an
 * interactor.
 */
package app.domain.content.template

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class TemplateConfigurator(view: IView) : BaseConfigurator(view) {
    init {
        setView(view)

        setRouter(TemplateRouter(view.getPageDriver()))

        setPresenter(TemplatePresenter())

        setInteractor(TemplateInteractor())
    }

}
