/*
 * Change-maturity presenter built on BasePresenter; passAccountDetail is tagged with the Query
 * annotation keyed content.
 */
package app.domain.opentd.changematurity

import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.repository.service.NavigationEntity

class ChangeMaturityPresenter : BasePresenter(), ChangeMaturityContract.IPresenter {

    @Query(keys = ["content"])
    override fun passAccountDetail(entity: NavigationEntity) {

    }

}
