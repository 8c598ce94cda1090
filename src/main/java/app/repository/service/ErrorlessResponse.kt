package app.repository.service

import app.common.base.BaseContract
import app.common.base.FailureItem
import app.common.base.errorKey

/**
 * A response whose caller handles only success: a failure of the request at path is told to the presenter as
 * its error key, and loading ends.
 */
open class ErrorlessResponse<T>(private val presenter: BaseContract.IPresenter, private val path: String) : WrappedResponse<T>() {
    /**
     * A missing "exception" message reaches errorKey as "".
     */
    override fun handleDefaultError(statusCode: String, errorCode: String, messages: Map<String, String>) {
        presenter.tellFailure(FailureItem(path, statusCode, errorKey(statusCode, messages["exception"] ?: "")))
        // Subclasses that override this method have to end loading themselves.
        presenter.endLoading()
    }
}
