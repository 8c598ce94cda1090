/*
 * Shows one payee and offers delete and transfer, both passed to the presenter with that payee.
 * The presenter supplies the payee through updatePayee, which also fills the text.
 */
package app.domain.transfer.payeedetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.PayeeEntity

/** A payee's details, with the ways to pay it and to delete it. */
class PayeeDetailActivity : BaseActivity(), PayeeDetailContract.IView {
    private lateinit var presenter: PayeeDetailContract.IPresenter
    /**
     * Set only in updatePayee. A button tapped before that throws, because the field is lateinit.
     */
    private lateinit var payee: PayeeEntity

    override fun getConfigurator(): IConfigurator = PayeeDetailConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as PayeeDetailContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payee_detail)
        // The listeners read the field at tap time, so they always act on the latest payee given.
        findViewById<View>(R.id.deleteButton).setOnClickListener { presenter.needPayeeDelete(payee) }
        findViewById<View>(R.id.transferButton).setOnClickListener { presenter.openTransfer(payee) }
    }

    override fun updatePayee(payee: PayeeEntity) {
        this.payee = payee
        // Name, account number and bank name, one per line.
        findViewById<TextView>(R.id.payeeText).text = "${payee.payeeName}\n${payee.payeeAccountNumber}\n${payee.bankName}"
    }
}
