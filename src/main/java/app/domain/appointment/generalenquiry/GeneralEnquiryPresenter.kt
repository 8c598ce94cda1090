/*
 * Checks a general-enquiry form one field at a time, posts it as a web form, and reads the pages
 * that come back. The framework passes in the interactor and the view through the two onConfigure
 * methods. Both lateinit fields must be set before any other method runs. getHtml loads the form
 * page and takes postUrl from it. onSubmit checks every field with validateOneField, then sends
 * the interactor's built data to postUrl and parses the reply with Jsoup. A successful post calls
 * getHtml again, so postUrl is refreshed for the next enquiry.
 */
package app.domain.appointment.generalenquiry

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log

import app.R
import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.base.BasePresenter
import app.domain.appointment.DataValidator
import app.domain.appointment.GeneralEnquiryDataBean
import app.util.ProxyUtils
import app.util.getStringValue

import org.jsoup.Jsoup

import guard.Bootstrap
import guard.StringLookup

/**
 * 一般问询的Presenter
 */
class GeneralEnquiryPresenter:BasePresenter(),GeneralEnquiryContract.IPresenter {

    /**
     * Starts as the view from onConfigureView. onDetach replaces it with a proxy, so callbacks
     * that arrive later reach the proxy instead of the detached screen.
     */
    private lateinit var mView:GeneralEnquiryContract.IView
    private lateinit var mInteractor:GeneralEnquiryInteractor
    /**
     * Set again from mView on every validateOneField call, so the view must be an Activity or the
     * cast throws.
     */
    var activity:Activity?=null
    /**
     * Rejects any string containing "。". Otherwise it allows any mix of characters U+0391 to
     * U+9FA5, ASCII letters, middle dot, period, space and comma. The count is {0,} (possessive),
     * so an empty string matches. Callers test emptiness separately where a field is required.
     */
    var nameReg = Regex("(?!.*。)^[\\u0391-\\u9fa5a-zA-Z·. ,]{0,}+\$")
    /**
     * Replaced by the trimmed second-form action whenever getHtml succeeds.
     */
    var postUrl=StringLookup.get(1220)

    companion object {
        init {
            // A companion object's init runs once when the class is initialized, before any
            // instance exists. So it always runs before the postUrl initializer above.
            Bootstrap.initialize()
        }
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I?) {
        super.onConfigureInteractor(interactor)
        // A different interactor type fails this cast with ClassCastException.
        this.mInteractor = interactor as GeneralEnquiryInteractor
    }

    override fun <V : IView> onConfigureView(view: V?) {
        super.onConfigureView(view)
        this.mView = view as GeneralEnquiryContract.IView
    }

    override fun updateQueries(queries: MutableMap<String, Any>?) {
        // "target" is used together with "city". If "city" is missing or of another type, the cast
        // below throws.
        if(queries!=null&&queries.containsKey("target")){
            val validateField = queries["target"
            ] as GeneralEnquiryContract.ValidateField
            val CityEntity=queries[
                    "city"]as  app.common.StickyHeadEntity
            // Only the selection reaches the view here. onQuery then receives the whole map,
            // including when it is null.
            mView.onListSelect(validateField,CityEntity)
        }
        super.updateQueries(queries)
        mView.onQuery(queries)
    }

    @SuppressLint("ResourceType")
    override fun validateOneField(field: GeneralEnquiryContract.ValidateField): DataValidator {
        activity = mView as Activity
        // The result starts as passing. Each branch can only turn it to failing, so a field with
        // no matching rule passes.
        val data = DataValidator(true, "", "")
        val value=mView.getFieldVal(field)
        // The value is saved before it is checked, so the interactor also holds values that fail.
        mInteractor.saveData(field,value)
        when(field){
            GeneralEnquiryContract.ValidateField.Name->{
                // The first matching branch wins. A blank name gets the "empty" message, and a
                // 20-character CJK name gets the Chinese-length message, not the 35-character one.
                when{
                    value.isBlank()->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_name)
                    }
                    !value.matches(nameReg)->{
                        data.isOk = false
                        data.error=activity!!
                                .getStringValue(R.string.text_contact_us_tips_error_name_invalidate)
                    }
                  // Any single character in the range is enough. A mixed name of 16 characters,
                  // such as one CJK character plus 15 letters, fails here even though it is under
                  // 35. Length is measured on the trimmed value, but the regexes above test the
                  // raw value.
                  value.matches(".*[\\u0391-\\u9fa5]+.*".toRegex())&&value.trim().length>15->{//中文名字
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.
                                text_contact_us_tips_error_name_cn_too_large)
                    }
                    value.trim().length > 35->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.
                                text_contact_us_tips_error_name_en_too_large)
                    }
                }
            }
            GeneralEnquiryContract.ValidateField.Gender->{
                when{
                    value.isEmpty()->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_gender)
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.AreaCode->{
                // Only the length is checked: one to four characters of any kind pass.
                if(value == null||value.length>4||value.isEmpty()) {
                    data.isOk = false
                    data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_area_code)
                }

            }
            GeneralEnquiryContract.ValidateField.CountryCode -> {
                // Accepts one to five characters, with no check on content.
                if(value.length>5||value.isEmpty()) {
                    data.isOk = false
                    data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_counter_code)
                }

            }
            GeneralEnquiryContract.ValidateField.Phone->{
                when{
                    value.isEmpty()->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_phone)
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.Company->{
                // The field is optional. Empty passes, and any other value must match nameReg.
                if(!value.isEmpty()&&!value.matches(nameReg)){
                    data.isOk = false
                    data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_company)
                }
            }
            GeneralEnquiryContract.ValidateField.Email->{
                // The domain needs at least one dot-separated part after the first label. A value
                // with no dot after the @ fails, as do empty values and values with spaces.
                if(!value.matches("[0-9a-zA-Z_.\\-]+@[0-9a-zA-Z_\\-]++(\\.[0-9a-zA-Z_\\-]+)+".toRegex())){
                    data.isOk = false
                    data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_email)
                }
            }

            GeneralEnquiryContract.ValidateField.City->{

                    when{
                        value.isEmpty()->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_city)
                        }
                        !value.isEmpty()->{
                            // A non-empty value other than "21" restyles OtherCity with the
                            // current result, which is still passing at this point. The OtherCity
                            // branch also passes in that case, so both paths give it the same
                            // state.
                            if(value!="21") {//value！==其它则改变当前的View状态
                               mView.changeViewStyle(GeneralEnquiryContract.ValidateField.OtherCity, data)
                            }
                        }
                    }



            }

            GeneralEnquiryContract.ValidateField.OtherCity->{
                // OtherCity is required and checked against nameReg only when City is "21". In
                // every other case it passes, whatever it holds.
                if(mView.getFieldVal(GeneralEnquiryContract.ValidateField.City)=="21"){
                    when{
                        value.isEmpty()||!value.matches(nameReg)->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_city)
                        }

                    }
                }
            }
            GeneralEnquiryContract.ValidateField.ServiceType->{
                when{
                    value.isEmpty()->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_service)
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.P_ServiceType->{
                val personalServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.ServiceType)
                // Checked only when ServiceType is "P". For "B" or empty, this field passes.
                if(personalServiceType=="P"){
                    when{
                        value.isEmpty()->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_service)
                        }
                        // Any subtype except "8" shows Other_ServiceType as passing, which matches
                        // that branch's result when ServiceType is "P".
                        value != "8" -> {
                            mView.changeViewStyle(GeneralEnquiryContract.ValidateField.Other_ServiceType,data)

                        }
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.B_ServiceType->{

                val businessServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.ServiceType)
                // Mirrors the P branch: checked only for ServiceType "B", with "7" as the subtype
                // that requires Other_ServiceType.
                if(businessServiceType=="B"){
                    when{
                        value.isEmpty()->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_service)
                        }
                        value != "7" -> {
                            mView.changeViewStyle(GeneralEnquiryContract.ValidateField.Other_ServiceType,data)

                        }
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.Other_ServiceType->{
                val ServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.ServiceType)
                val otherServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.Other_ServiceType)
                val personalServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.P_ServiceType)
                val businessServiceType=mView.getFieldVal(GeneralEnquiryContract.ValidateField.B_ServiceType)
                Log.d("TAG","personalServiceType="+personalServiceType+" "+businessServiceType)
                // Free text is required only for the pairs P with "8" and B with "7". Any other
                // combination passes.
                if(ServiceType=="P" && personalServiceType=="8"){
                    when
                    {

                        otherServiceType.isEmpty()||!otherServiceType.matches(nameReg)->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_service)
                        }

                    }
                }
                if(ServiceType=="B" && businessServiceType=="7"){
                    when{
                        otherServiceType.isEmpty()||!otherServiceType.matches(nameReg)->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_service)
                        }

                    }

                }


            }
            GeneralEnquiryContract.ValidateField.Subject->{
                when{
                    value.isEmpty()->{
                        data.isOk = false
                        data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_subject)
                    }

                }
            }
            GeneralEnquiryContract.ValidateField.Message->{
                when{
                    value.isEmpty()->{
                            data.isOk = false
                            data.error=activity!!.getStringValue(R.string.text_contact_us_tips_error_message)
                    }

                }
            }
        }
        return data
    }

    override fun onSubmit() {
        var errorField:GeneralEnquiryContract.ValidateField?=null
        // Every field is checked in enum declaration order, and each one is restyled with its own
        // result, so all errors show at once. Only the first failing field is reported to
        // onLocalCheckFalse.
        for (field in GeneralEnquiryContract.ValidateField.values()) {
            val data = validateOneField((field))
            mView.changeViewStyle(field, data)
            if (errorField == null && !data.isOk) {
                errorField = field
            }
        }
        if (errorField != null) {
            mView.onLocalCheckFalse(errorField)
        }else{
            //执行提交
            val data=mInteractor.buildPostData()
            mView.showLoading()
            mInteractor.doSubmitForWeb(data,postUrl,object :GeneralEnquiryContract.CallbackHtml{
                override fun onSuccess(html: String) {
                    val pageDom=Jsoup.parse(html)
                    val select=pageDom.select(".thm16_sucess_msg")
                    if (!select.isEmpty()){
                        // Takes the text before the first ")" and drops its first six characters.
                        // For example, "ABCDEF12345) ok" gives "12345". The text needs at least
                        // six characters before the ")".
                        val result = select.get(0).text().split(")").get(0).substring(6)
                        mView.onSubmitWebResult(result)
                        // The page's token is spent: a fresh form for the next enquiry
                        getHtml()
                    }else{
                        // a reply without the thanks, such as an error page, is no submission
                        mView.onSubmitFail("ERROR_SERVER_ERROR")
                    }

                }

                // The interactor's message is passed on unchanged here. getHtml's failure path
                // does not do this.
                override fun onFail(msg: String) {
                    mView.onSubmitFail(msg)
                }

            })
        }
    }

    override fun getHtml() {
        mInteractor.getHtml(object :GeneralEnquiryContract.CallbackHtml{
            override fun onSuccess(html: String) {
                val pageDom=Jsoup.parse(html)
                val select=pageDom.select("form")
                // At least two forms are needed. The post target is the second form's action with
                // its last character removed, so an action of 10 characters yields the first 9.
                if (select.size>1){
                    val tempAttr=select.get(1).attr("action")
                    postUrl=tempAttr.substring(0,tempAttr.length-1)
                    mView.onGetHtml()
                }else{
                    mView.onGetHtmlFail("ERROR_NETWORK_ERROR")
                }
            }

            override fun onFail(msg: String) {
                // The interactor's msg is dropped. Every failure of this step reports the same
                // network error code.
                mView.onGetHtmlFail("ERROR_NETWORK_ERROR")
            }

        })
    }

    override fun onDetach() {
        super.onDetach()
        // Done after super.onDetach so that any callback still pending on a network call is sent
        // to the proxy.
        mView = ProxyUtils.proxy(GeneralEnquiryContract.IView::class.java)
    }

    /**
     * 一般问诊的提交回调
     */
    internal inner class GeneralEnquiryOnSubmitCallback :GeneralEnquiryContract.Callback{
        override fun onSuccess(data: GeneralEnquiryDataBean) {
            // getResultOk decides the route. On failure, the bean's own msg goes to the view.
            if (data.getResultOk()){
                mView.onSubmitResult(data)
            }else{
                mView.onSubmitFail(data.msg)
            }
        }

        override fun onFail(msg: String) {
            mView.onSubmitFail(msg)
        }
    }

}
