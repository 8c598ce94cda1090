/*
 * Lists the customer's own accounts and other payees. A "more" button fetches further other
 * payees. Each row calls the presenter with its item: an own account opens a transfer, another
 * payee its detail. The presenter decides whether a fetch replaces the other-payee list
 * (updateOtherPayeeList) or extends it (addOtherPayeeList), and it removes a deleted payee by its
 * row tag.
 */
package app.domain.transfer.payee

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.PayeeDetailEntity
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem

/**
 * The customer's own accounts and other payees, the latter paged by "more"; an own account opens a transfer
 * to it, another payee its detail.
 */
class PayeeActivity : BaseActivity(), PayeeContract.IView {
    /**
     * lateinit: row clicks and the more button rely on onConfigurePresenter having run first.
     */
    private lateinit var presenter: PayeeContract.IPresenter

    override fun getConfigurator(): IConfigurator = PayeeConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as PayeeContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payee)
        findViewById<View>(R.id.moreButton).setOnClickListener { presenter.needOtherPayeeList() }
        // Both lists are requested on creation. The more button repeats only the other-payee
        // request.
        presenter.needOwnPayeeList()
        presenter.needOtherPayeeList()
    }

    override fun updateOwnPayeeList(payeeList: List<PayeeItem>) {
        val list = findViewById<LinearLayout>(R.id.ownPayeeList)
        list.removeAllViews()
        payeeList.forEach { payee ->
            list.addView(TextView(this).apply {
                // Own rows are rebuilt from scratch on each update and carry no tag.
                text = "${payee.accountNumberFormat} ${payee.currency}"
                setOnClickListener { presenter.openTransfer(payee) }
            })
        }
    }

    override fun updateOtherPayeeList(payeeList: List<PayeeEntity>) {
        // A replace is a clear followed by the same append path that "more" uses.
        findViewById<LinearLayout>(R.id.otherPayeeList).removeAllViews()
        addOtherPayeeList(payeeList)
    }

    override fun addOtherPayeeList(payeeList: List<PayeeEntity>) {
        val list = findViewById<LinearLayout>(R.id.otherPayeeList)
        payeeList.forEach { payee ->
            list.addView(TextView(this).apply {
                text = "${payee.payeeName} ${payee.payeeAccountNumber}"
                // The entity is the row's tag, so deletePayeeInOtherPayeeList can find the row.
                // findViewWithTag compares with equals, so an equal entity also matches.
                tag = payee
                setOnClickListener { presenter.openPayeeDetail(payee) }
            })
        }
    }

    override fun deletePayeeInOtherPayeeList(payee: PayeeEntity) {
        val list = findViewById<LinearLayout>(R.id.otherPayeeList)
        // Removes the first row whose tag equals the payee.
        list.removeView(list.findViewWithTag(payee))
    }

    override fun updatePayeeDetail(payeeDetail: PayeeDetailEntity) {
    }

    override fun updateState(state: String) {
    }
}
