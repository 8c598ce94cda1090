/*
 * Change-maturity interactor that adds nothing beyond BaseInteractor's behaviour.
 */
package app.domain.opentd.changematurity

import app.common.base.BaseInteractor

class ChangeMaturityInteractor : BaseInteractor(), ChangeMaturityContract.IInteractor
