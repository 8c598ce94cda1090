/*
 * Wires the view to a new GeneralEnquiryPresenter and GeneralEnquiryInteractor; the class-level
 * block runs Bootstrap.initialize once when the class loads.
 */
package app.domain.appointment.generalenquiry

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

import obfuscation.Bootstrap

class GeneralEnquiryConfigurator(view: IView) : BaseConfigurator(view) {

    init {
        setView(view)
        setPresenter(GeneralEnquiryPresenter())
        setInteractor(GeneralEnquiryInteractor())
    }

    companion object {
        init {
            Bootstrap.initialize()
        }
    }

}
