/*
 * Shows a time deposit's early-withdrawal screen and passes each user action to the presenter,
 * which answers through the gain callbacks. Once gainAccountDetail has the deposit, the view
 * itself asks for the payer list and the withdrawal figures. The figures reveal the confirm
 * button, and the post result hides it again. The payer spinner and the list callback both report
 * the chosen position to the presenter, and gainSelectedPayee shows whichever payer comes back.
 */
package app.domain.opentd.earlywithdraw

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.AccountDetailModel
import app.repository.service.EarlyDrawalGetResult
import app.repository.service.EarlyDrawalPostResult
import app.repository.service.PayeeItem

/**
 * Withdraws a time deposit (the `content` query, a NavigationEntity) before maturity: its details and figures, the
 * settlement account, then the result.
 */
class EarlyWithDrawActivity : BaseActivity(), EarlyWithDrawContract.IView {
    /**
     * lateinit: any use before onConfigurePresenter has run throws.
     */
    private lateinit var presenter: EarlyWithDrawContract.IPresenter

    override fun getConfigurator(): IConfigurator = EarlyWithDrawConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // The cast throws ClassCastException if the configurator supplies any other presenter
        // type.
        this.presenter = presenter as EarlyWithDrawContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_early_withdraw)
        // A Spinner can report the selection it starts with once an adapter is set. Together with
        // the explicit call in gainPayerList, the presenter may get the same position twice.
        findViewById<Spinner>(R.id.payerSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                presenter.setSelectedPayee(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<View>(R.id.confirmButton).setOnClickListener { presenter.requestPostEarlyDrawal() }
    }

    override fun gainAccountDetail(entity: AccountDetailModel) {
        findViewById<TextView>(R.id.detailText).text = getString(R.string.text_deposit_detail, entity.accountNumberFormat,
            entity.depositAmount, entity.accountCurrency, entity.depositTerm, entity.interestRate, entity.startDate,
            entity.maturityDate)
        // The deposit detail drives the next two requests. Both use its formatted number, currency
        // and product type or follow from it.
        presenter.getPayerList(entity.accountNumberFormat, entity.accountCurrency, entity.accountProductType)
        presenter.requestGetEarlyDrawal()
    }

    override fun gainEarlyDrawalData(maturityDate: String, entity: EarlyDrawalGetResult) {
        findViewById<TextView>(R.id.figuresText).text = getString(R.string.text_early_withdraw_figures,
            entity.principal, entity.interestRate, entity.interestAmount, entity.totalAmount, maturityDate)
        // The button appears only after the figures are shown. gainSuccessDatas hides it again
        // after a successful post.
        findViewById<View>(R.id.confirmButton).visibility = View.VISIBLE
    }

    override fun gainPayerList(datas: ArrayList<PayeeItem>, selectedPosition: Int) {
        val spinner = findViewById<Spinner>(R.id.payerSpinner)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            datas.map { "${it.accountNumberFormat} ${it.currency} ${it.balance}" })
        // setSelection alone may not call the listener when the position is unchanged, so the
        // presenter is also told directly.
        spinner.setSelection(selectedPosition)
        presenter.setSelectedPayee(selectedPosition)
    }

    override fun gainSelectedPayee(payer: PayeeItem) {
        findViewById<TextView>(R.id.settlementText).text = payer.accountNumberFormat
    }

    override fun gainSuccessDatas(entity: EarlyDrawalPostResult) {
        findViewById<TextView>(R.id.successText).text = getString(R.string.text_early_withdrawn,
            entity.accountNumber, entity.totalAmount, entity.currency, entity.settlementAccountNumber2)
        findViewById<View>(R.id.confirmButton).visibility = View.GONE
    }

    /**
     * "DEFAULT" is the key showErrorInDialog is given for any system error.
     */
    override fun showSystemError() = showErrorInDialog("DEFAULT")
}
