/*
 * Fetches one template's content from the network and reports it to the presenter. The type
 * chooses one of three service calls, each built on contentPrefix and composed through the network
 * scheduler. A result goes to the matching gain method, and a failure becomes a type-specific
 * message. Every path that starts loading also ends it, because success and failure both call
 * endLoading after reporting. The presenter must be configured before requestContent, as the
 * lateinit field throws if it is read earlier.
 */
package app.domain.content.template

import app.arch.viper.v4.IPresenter
import app.common.base.BaseInteractor
import app.config.contentPrefix
import app.repository.service.BoxEntity
import app.repository.service.ListEntity
import app.repository.service.NoticeEntity
import app.repository.service.TemplateService

import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler

import java.io.Reader

import retrofit2.Response

class TemplateInteractor : BaseInteractor(), TemplateContract.IInteractor {

    private lateinit var presenter: TemplateContract.IPresenter

    @Suppress("UNCHECKED_CAST")
    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // The cast throws ClassCastException if the configured presenter does not implement the
        // template contract.
        this.presenter = presenter as TemplateContract.IPresenter
    }

    /**
     * Loading starts before the type is checked. Only the three listed types send a request; any
     * other fails at once.
     */
    override fun requestContent(type: String, url: String) {
        //加载动画
        presenter.beginLoading()

        // For example, "box" calls requestBoxAPI, while "Box" matches no branch, since the
        // comparison is case-sensitive, and reports "Template error".
        when (type) {
            "notice" -> {
                requestNoticeAPI(url)
            }
            "box" -> {
                requestBoxAPI(url)
            }
            "list" -> {
                requestListAPI(url)
            }
            else -> {
                presenter.tellFailure("Template error")
                // Ends the loading started above, since no request will end it.
                presenter.endLoading()
            }
        }
    }

    private fun requestNoticeAPI(url: String) {

        MFBaseServiceApi.getApiService(TemplateService::class.java, contentPrefix)
            .getNoticeTemplate(url)
            .compose(MFNetworkScheduler.compose<NoticeEntity>())
            .subscribe(object : MFBaseResponse<NoticeEntity>() {
                // The code, reader, response and exception are all ignored; only a fixed message
                // reaches the view.
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    presenter.tellFailure("Notice template error")
                    presenter.endLoading()
                }

                // Content is reported before loading ends, so the view receives the data while the
                // indicator is still showing.
                override fun success(data: NoticeEntity) {
                    //返回数据
                    presenter.gainNoticeContent(data)
                    //移除加载动画
                    presenter.endLoading()
                }
            })
    }

    private fun requestListAPI(url: String) {

        // Same flow as the notice request, but for list content.
        MFBaseServiceApi.getApiService(TemplateService::class.java, contentPrefix)
            .getListTemplate(url)
            .compose(MFNetworkScheduler.compose<ListEntity>())
            .subscribe(object : MFBaseResponse<ListEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    presenter.tellFailure("List template error")
                    presenter.endLoading()
                }

                override fun success(data: ListEntity) {
                    //返回数据
                    presenter.gainListContent(data)
                    //移除加载动画
                    presenter.endLoading()
                }
            })
    }

    private fun requestBoxAPI(url: String) {

        MFBaseServiceApi.getApiService(TemplateService::class.java, contentPrefix)
            .getBoxTemplate(url)
            .compose(MFNetworkScheduler.compose<BoxEntity>())
            .subscribe(object : MFBaseResponse<BoxEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    presenter.tellFailure("Box template error")
                    presenter.endLoading()
                }

                override fun success(data: BoxEntity) {
                    //返回数据
                    presenter.gainBoxContent(data)
                    //移除加载动画
                    presenter.endLoading()
                }
            })
    }
}
