/*
 * Declares the transfer screen's roles as nested interfaces. The view only takes display commands:
 * list and field updates, show/hide and enable/disable toggles, SMS, confirmation and result
 * screens. The presenter takes user input through pass and feed methods, starts work through need
 * methods and takes results through gain methods. It also extends IRouter, so navigation goes
 * through it. The interactor holds the request calls plus two getters that return values directly.
 */
package app.domain.transfer.transfer

import app.common.base.BaseContract
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import app.repository.service.TransferBody
import app.repository.service.TransferEntity

interface  TransferContract {
    interface IView : BaseContract.IView {
        /**
         * The list and the position to select arrive together, so the list and its selection
         * change in one call.
         */
        fun updatePayerList(payerList : List<PayeeItem>, selectedIndex: Int)
        fun updateBank(bank: String)
        fun updateCity(city: String)
        fun updateSubbranch(subbranch: String)
        fun updateName(name : String)
        fun updateAccount(account : String)
        fun showName()
        fun hideName()
        fun showSubbranch()
        fun hideSubbranch()
        fun clearLoop()
        fun showLoop()
        fun hideLoop()
        fun checkImmediate()
        fun disablePayerList()
        fun enablePayerList()
        fun disableBank()
        fun enableBank()
        fun disableSubbranch()
        fun enableSubbranch()
        fun disableName()
        fun enableName()
        fun disableAccount()
        fun enableAccount()
        fun disableContinue()//下一步
        fun enableContinue()//下一步
        fun showSms()
        fun disableSmsContinue()//下一步
        fun enableSmsContinue()//下一步
        /**
         * Unlike showSms, hiding the SMS step takes a message string for the view to use.
         */
        fun hideSms(errorMsg: String)
        fun updateSmsMessage(mobile: String)
        /**
         * The confirm, success, failure and mistake screens all take an untyped key-value map, so
         * the keys the presenter writes must match the keys the view reads.
         */
        fun showTransferConfirm(data: Map<String, Any>)
        fun showTransferSuccess(data: Map<String, Any>)
        fun showTransferFailure(data: Map<String, Any>)
        //转账错误
        fun showTransferMistake(data: Map<String, Any>)

        fun reset()
        fun gainNoticeData(notice: List<String>)
        //显示对话框
        fun showErrorDialog(message: String?)
    }

    /**
     * Because IPresenter extends IRouter, every presenter must also implement openRecordList.
     */
    interface IPresenter :  BaseContract.IPresenter, IRouter{
        /**
         * 获取所有收款人
         */
        fun needAllPayeeList()
        //获取人民币收款人
        fun needRmbPayeeList()
        /**
         * 获取所有收款人成功
         */
        fun gainAllPayerList(payerList: ArrayList<PayeeItem>)
        //获取人民币收款人成功
        fun gainRmbPayerList(payerList: ArrayList<PayeeItem>)
        //选择收款人
        fun passPayee(payee: PayeeItem)
        //选择转账类型
        fun passType(type: String)
        //选择开户行
        fun passBank(bank: String)
        //选择城市
        fun passCity(city: String)
        //选择支行
        fun passSubbranch(subbranch: String)
        //验证数额
        fun verifyAmount(amount: Float) : Boolean
        //点击下一步
        fun needTransferOrShowSms()
        fun feedAmount(amount: Float)
        fun feedRemark(remark: String)
        fun feedSchedule(schedule: String)
        /**
         * Loop start, period and times arrive as strings, not numbers, so any conversion is left
         * to the implementer.
         */
        fun feedLoop(loopStart: String, loopPeriod: String, loopTimes: String)
        fun feedImmediate()
        fun feedSmsCode(smsCode: String)
        /**
         * Both clear-code methods take the same string. The gain form follows the result-callback
         * naming, and the pass form follows the user-input naming.
         */
        fun gainClearCode(clearCode: String)
        fun passClearCode(clearCode: String)

        fun needClearCode(payee: PayeeEntity)

        fun gainTransfer(transferEntity: TransferEntity)
        fun needTransfer()
        fun needConfirm()
        fun gainConfirm(transferEntity: TransferEntity)
        fun feedAccountIndex(selectedIndex: Int)
        fun feedName(name: String)
        fun feedAccount(account: String)
        fun gainSms()
        fun needSms()
        fun requestNoticeData()
        fun gainNoticeData(notice: List<String>)
        //显示对话框
        fun showErrorDialog(message: String?)
        //给页面传递模版
        fun passTemplate(template: PayeeEntity)
    }

    interface IInteractor : BaseContract.IInteractor{
        /**
         * The three transfer requests share one body type. The confirm flag chooses between two
         * modes of the same request.
         */
        fun requestSelfTransfer(transferBody: TransferBody, confirm: Boolean)
        fun requestOtherTransfer(transferBody: TransferBody, confirm: Boolean)
        fun requestThirdTransfer(transferBody: TransferBody, confirm: Boolean)
        /**
         * The isAll flag mirrors the split between needAllPayeeList and needRmbPayeeList. The
         * force flag is a separate Boolean.
         */
        fun requestPayerList(isAll: Boolean, force: Boolean)
        fun requestSms()
        fun requestClearCode(payee: PayeeEntity)
        /**
         * Unlike the request methods, getMobile and getLocale return a value at once instead of
         * answering through a callback.
         */
        fun getMobile(): String
        fun requestNoticeData()
        fun getLocale(): String
    }

    interface IRouter : BaseContract.IRouter{
        fun openRecordList()
    }
}
