/*
 * Declares the four roles of the template screen and the calls between them. The presenter asks
 * the interactor for content. The interactor reports back through the presenter's gain and
 * tellFailure calls, which the presenter forwards to the view. The presenter also acts as a
 * router.
 */
package app.domain.content.template

import app.common.base.BaseContract
import app.repository.service.BoxEntity
import app.repository.service.ListEntity
import app.repository.service.NoticeEntity

/**

 * 使用说明   协议约定
 */

class TemplateContract {

    interface IView : BaseContract.IView {
        fun updateListContent(content: ListEntity)

        fun updateBoxContent(content: BoxEntity)

        fun updateNoticeContent(content: NoticeEntity)

        fun showFailure(message: String)
    }

    interface IPresenter : BaseContract.IPresenter, IRouter {
        fun tellFailure(message: String)

        fun needContent(type: String, json: String)

        fun gainListContent(content: ListEntity)

        fun gainBoxContent(content: BoxEntity)

        fun gainNoticeContent(content: NoticeEntity)

        fun passTypeAndJson(type: String, json: String)
    }

    interface IInteractor : BaseContract.IInteractor {
        /**
         * The presenter passes its json argument into this url parameter.
         */
        fun requestContent(type: String, url: String)
    }

    interface IRouter : BaseContract.IRouter {
        fun openTemplate(url: String, data: Map<String, Any>)
    }
}
