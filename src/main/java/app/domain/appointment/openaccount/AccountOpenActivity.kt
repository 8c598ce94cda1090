/*
 * Collects an account-opening reservation. Five visible fields are wrapped in ValidateViewGroups
 * that ask the presenter to check them when triggered, and the presenter reads values through
 * getFieldVal. The content-host settings fetched at creation replace config, which supplies both
 * the campaign id and the city choices. Submit is enabled from the start, and a result shows the
 * returned reference.
 */
package app.domain.appointment.openaccount

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.StickyHeadEntity
import app.common.base.BaseActivity
import app.domain.appointment.AccountOpeningDataBean
import app.domain.appointment.ContactUsDataBean
import app.domain.appointment.DataValidator
import app.domain.appointment.ValidateViewGroup
import app.domain.appointment.openaccount.AccountOpenContract.ValidateField

/**
 * The account-opening reservation form: the campaign and cities come from the content host; each field is checked
 * as it is left, all of them on submit, and the reservation's reference is shown.
 */
class AccountOpenActivity : BaseActivity(), AccountOpenContract.IView {
    private lateinit var presenter: AccountOpenContract.IPresenter
    private val groups = HashMap<ValidateField, ValidateViewGroup>()
    /**
     * Starts empty, so until onGetContactUsData arrives the campaign id is "" and the city dialog
     * has no entries.
     */
    private var config = ContactUsDataBean()

    override fun getConfigurator(): IConfigurator = AccountOpeningConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as AccountOpenContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_open)
        // CampaignId is missing here because it has no view and so no group; getFieldVal answers
        // it from config.
        mapOf(ValidateField.Name to R.id.aoName, ValidateField.Title to R.id.aoTitle, ValidateField.Phone to R.id.aoPhone,
                ValidateField.City to R.id.aoCity, ValidateField.CheckBox to R.id.aoCheckBox).forEach { (field, id) ->
            val group = ValidateViewGroup.setup(findViewById(id))
            group.setTrigger(object : ValidateViewGroup.Trigger {
                override fun onTriggerFire(target: View) = presenter.validateOneField(field)
            })
            groups[field] = group
        }
        findViewById<View>(R.id.aoCity).setOnClickListener {
            AlertDialog.Builder(this).setItems(config.cities.toTypedArray()) { _, i ->
                val name = config.cities[i]
                // The entity is the name twice plus its first letter as index, and carries no
                // code, so onListSelect stores the name as the tag.
                presenter.updateQueries(hashMapOf("target" to ValidateField.City, "city" to StickyHeadEntity(name, name, name.take(1))))
            }.show()
        }
        // Submit works even before the settings arrive.
        findViewById<View>(R.id.aoSubmit).setOnClickListener { presenter.onSubmit() }
        presenter.getContactUsData()
    }

    override fun getFieldVal(field: ValidateField) =
            if (field == ValidateField.CampaignId) config.campaignId else groups.getValue(field).getVal()

    override fun changeViewStyle(field: ValidateField, result: DataValidator) {
        // The safe call skips CampaignId, which has no view to restyle.
        groups[field]?.changeStyle(result)
    }

    override fun onListSelect(field: ValidateField, city: StickyHeadEntity) {
        val view = groups.getValue(field).targetView as TextView
        view.tag = city.name
        view.text = city.name
    }

    override fun onQuery(queries: Map<String, Any>?) {}

    override fun onLocalCheckFalse(field: ValidateField) {
        // Does nothing for CampaignId, which has no view to focus.
        groups[field]?.targetView?.requestFocus()
    }

    override fun onGetContactUsData(data: ContactUsDataBean) {
        // Later city-dialog taps and later value reads see the new config.
        config = data
    }

    override fun onGetContactUsDataFail(message: String) = showErrorInDialog(message)

    override fun onSubmitResult(data: AccountOpeningDataBean) {
        hideLoading()
        findViewById<TextView>(R.id.aoResult).text = getString(R.string.text_contact_us_reference, data.reference)
    }

    override fun onSubmitFail(msg: String) {
        hideLoading()
        showErrorInDialog(msg)
    }
}
