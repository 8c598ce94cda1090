package app.domain.transfer.transfer

import app.common.base.BaseRouter
import app.driver.IPageDriver

class TransferRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver),
    TransferContract.IRouter {
    /**
     * Passes the fixed route key "recordlist" to BaseRouter.open, with no arguments.
     */
    override fun openRecordList() {
        open("recordlist")
    }


}
