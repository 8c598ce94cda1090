/*
 * Builds the enquiry form's views and leaves all checking and sending to the presenter. Each
 * field's view is wrapped in a ValidateViewGroup whose trigger asks the presenter to validate that
 * field, and the presenter reads values back with getFieldVal and restyles the view with
 * changeViewStyle. The page fetched by getHtml enables submit, and a result from either submit
 * path shows the reference and disables submit again.
 */
package app.domain.appointment.generalenquiry

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.StickyHeadEntity
import app.common.base.BaseActivity
import app.domain.appointment.DataValidator
import app.domain.appointment.GeneralEnquiryDataBean
import app.domain.appointment.SpinnerDataBean
import app.domain.appointment.ValidateViewGroup
import app.domain.appointment.generalenquiry.GeneralEnquiryContract.ValidateField

/**
 * The general enquiry form: each field is checked as it is left, all of them on submit; the enquiry goes to the
 * bank's web page once that page is loaded, and its reference is shown.
 */
class GeneralEnquiryActivity : BaseActivity(), GeneralEnquiryContract.IView {
    private lateinit var presenter: GeneralEnquiryContract.IPresenter
    /**
     * Holds one group per ValidateField, so getValue finds an entry for every constant of the
     * enum.
     */
    private val groups = HashMap<ValidateField, ValidateViewGroup>()

    override fun getConfigurator(): IConfigurator = GeneralEnquiryConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as GeneralEnquiryContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_enquiry)
        spinner(R.id.geServiceType, R.array.contact_us_service_types)
        spinner(R.id.gePServiceType, R.array.contact_us_personal_services)
        spinner(R.id.geBServiceType, R.array.contact_us_business_services)
        // Indexed by ValidateField.ordinal, so this order must match the enum exactly: Name is
        // geName at 0 and Message is geMessage at 14. Moving a constant or an id pairs a field
        // with the wrong view.
        val ids = intArrayOf(R.id.geName, R.id.geGender, R.id.geCompany, R.id.geCountryCode, R.id.geAreaCode, R.id.gePhone,
                R.id.geEmail, R.id.geCity, R.id.geOtherCity, R.id.geServiceType, R.id.gePServiceType, R.id.geBServiceType,
                R.id.geOtherServiceType, R.id.geSubject, R.id.geMessage)
        for (field in ValidateField.values()) {
            val group = ValidateViewGroup.setup(findViewById(ids[field.ordinal]))
            group.setTrigger(object : ValidateViewGroup.Trigger {
                // The DataValidator that validateOneField returns is not used here.
                override fun onTriggerFire(target: View) = presenter.validateOneField(field)
            })
            groups[field] = group
        }
        findViewById<View>(R.id.geCity).setOnClickListener {
            val cities = resources.getStringArray(R.array.contact_us_cities)
            // Entries read "code|name". For example, "01|Beijing" shows Beijing and gives the
            // presenter an entity named Beijing, indexed under "B", with "01" as its fourth value.
            AlertDialog.Builder(this).setItems(cities.map { it.substringAfter('|') }.toTypedArray()) { _, i ->
                val name = cities[i].substringAfter('|')
                presenter.updateQueries(hashMapOf("target" to ValidateField.City,
                        "city" to StickyHeadEntity(name, name, name.take(1), cities[i].substringBefore('|'))))
            }.show()
        }
        // Submit stays off until onGetHtml reports the page as loaded.
        findViewById<View>(R.id.geSubmit).isEnabled = false
        findViewById<View>(R.id.geSubmit).setOnClickListener { presenter.onSubmit() }
        presenter.getHtml()
    }

    /**
     * Each array item reads "code|text": the spinner displays the text through
     * SpinnerDataBean.toString and keeps the code with the item.
     */
    private fun spinner(id: Int, items: Int) {
        findViewById<Spinner>(id).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item,
                SpinnerDataBean.of(resources.getStringArray(items)))
    }

    /**
     * Values come straight from the groups, so the presenter sees what is on screen at the moment
     * it asks.
     */
    override fun getFieldVal(field: ValidateField) = groups.getValue(field).getVal()

    override fun changeViewStyle(field: ValidateField, result: DataValidator) = groups.getValue(field).changeStyle(result)

    override fun onListSelect(field: ValidateField, city: StickyHeadEntity) {
        val view = groups.getValue(field).targetView as TextView
        // The view keeps the entity's branchBankCode as its tag, beside the name it shows.
        view.tag = city.branchBankCode
        view.text = city.name
    }

    override fun onQuery(queries: Map<String, Any>?) {}

    override fun onLocalCheckFalse(field: ValidateField) {
        // Moves focus to the field that failed the check.
        groups.getValue(field).targetView.requestFocus()
    }

    override fun onGetHtml() {
        findViewById<View>(R.id.geSubmit).isEnabled = true
    }

    override fun onGetHtmlFail(msg: String) = showErrorInDialog(msg)

    /**
     * The API path reports its message through the same display as the web path.
     */
    override fun onSubmitResult(data: GeneralEnquiryDataBean) = onSubmitWebResult(data.message)

    override fun onSubmitWebResult(result: String) {
        hideLoading()
        // Submit is disabled once any reference is shown, so a loaded page sends a single enquiry.
        findViewById<View>(R.id.geSubmit).isEnabled = false
        findViewById<TextView>(R.id.geResult).text = getString(R.string.text_contact_us_reference, result)
    }

    override fun onSubmitFail(msg: String) {
        // Submit stays enabled after a failure, so the user can send again.
        hideLoading()
        showErrorInDialog(msg)
    }
}
