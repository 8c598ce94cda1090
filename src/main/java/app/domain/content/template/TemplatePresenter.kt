/*
 * Mediates between the template view, interactor and router. The navigation arguments type and
 * json arrive through passTypeAndJson, which starts a content request. The interactor's results
 * and loading signals come back through the gain, tellFailure and loading methods, and each is
 * passed straight to the matching view call. All three lateinit fields must be configured before
 * use.
 */
package app.domain.content.template

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.repository.service.BoxEntity
import app.repository.service.ListEntity
import app.repository.service.NoticeEntity

class TemplatePresenter : BasePresenter(), TemplateContract.IPresenter {

    private lateinit var interactor: TemplateContract.IInteractor
    private lateinit var router: TemplateContract.IRouter
    private lateinit var view: TemplateContract.IView

    @Suppress("UNCHECKED_CAST")
    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        // Each configure call casts to the template contract, so a component of another kind fails
        // here.
        this.interactor = interactor as TemplateContract.IInteractor
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as TemplateContract.IRouter
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as TemplateContract.IView
    }


    override fun tellFailure(message: String) {
        view.showFailure(message)
    }

    override fun needContent(type: String, json: String) {
        // The json string is passed on unchanged as the interactor's url argument.
        interactor.requestContent(type, json)
    }

    override fun gainBoxContent(content: BoxEntity) {
        view.updateBoxContent(content)
    }

    /**
     * The keys match the parameter names type and json.
     */
    @Query(keys = ["type","json"])
    override fun passTypeAndJson(type: String, json: String) {
        needContent(type, json)
    }

    override fun beginLoading() {
        view.showLoading()
    }

    override fun endLoading() {
        view.hideLoading()
    }

    override fun gainListContent(content: ListEntity) {
        view.updateListContent(content)
    }

    override fun gainNoticeContent(content: NoticeEntity) {
        view.updateNoticeContent(content)
    }

    override fun openTemplate(url: String, data: Map<String, Any>) {
        router.openTemplate(url, data)
    }



}
