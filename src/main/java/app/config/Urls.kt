/*
 * Builds the URLs and relative paths the app uses to reach its banking, SMS, contact-us and
 * content servers. Hosts, environments and versions are read from ConfigManager through getters on
 * each access. Every plain val below is computed once, in source order, when the file's top-level
 * properties are first initialized, so it keeps the values seen at that moment. Locale-dependent
 * names come in two kinds: vals fixed at initialization, and getter-backed vars rebuilt from
 * locale on every read. The const values are endpoint names and paths that are joined onto these
 * hosts and prefixes.
 */
package app.config

import app.manager.ConfigManager
import guard.Bootstrap
import guard.StringLookup

/**
 * Initializing this runs Bootstrap.initialize() once, before any computed prefix below, because
 * top-level initializers run in declaration order. Reading only a const value does not trigger it,
 * since consts are inlined where they are used.
 */
private val bootstrapped = Bootstrap.initialize()

/***** Static Data *****/
const val LOGIN_EAPI = "logon"
const val LOGIN_VERIFY = "/1/2/?idv_cmd=idv.Authentication&json=true"
const val LOGIN_SECOND_PASSWORD = "/1/2/site-pages/internetbanking/PIB-Lite/piblite-resetcam30-mobile"
const val REGISTRATION_PATH = "_registrationType=PIB-Registration&chglang.x=zh&changelanguage.language=zh&changelanguage.country=CN&DVersion=M&DestFun=null"
/**
 * Differs from LOGOUT_CAM40 only in the nextPage value.
 */
const val LOGOUT_CAM30 = "/1/3/?__IWCountry=US&idv_cmd=idv.Logoff&__IWLang=en&json=true&nextPage=LOGON_CAM30_JSON"
const val LOGOUT_CAM40 = "/1/3/?__IWCountry=US&idv_cmd=idv.Logoff&__IWLang=en&json=true&nextPage=LOGON_JSON"
/****************************/

val tpHost: String get() = ConfigManager.instance.getProperty("tpHost")
const val SMS = "sms"

val contactUsEnvironment: String get() = ConfigManager.instance.getProperty("contactUsEnvironment")
val contactUsVersion: String get() = ConfigManager.instance.getProperty("contactUsVersion")
/**
 * Fixed at initialization. With tpHost "h", environment "e" and version "v", this is "h/e/v/", and
 * later ConfigManager changes do not alter it. smsPrefix and bankPrefix follow the same pattern.
 */
val contactUsPrefix: String = "$tpHost/${contactUsEnvironment}/${contactUsVersion}/"

val smsEnvironment: String get() = ConfigManager.instance.getProperty("smsEnvironment")
val smsVersion: String get() = ConfigManager.instance.getProperty("smsVersion")
val smsPrefix: String = "$tpHost/${smsEnvironment}/${smsVersion}/"

val bankEnvironment: String get() = ConfigManager.instance.getProperty("bankEnvironment")
val bankVersion: String get() = ConfigManager.instance.getProperty("bankVersion")
val bankPrefix: String = "$tpHost/${bankEnvironment}/${bankVersion}/"

val idvHost: String get() = ConfigManager.instance.getProperty("idvHost")
val webHost: String = idvHost
/**
 * Replaces every occurrence of the string returned by StringLookup.lookup with a credential
 * prefix. If that string is absent, the host comes back unchanged.
 */
val webHtmlHost: String = webHost.replace(StringLookup.lookup(0x70b), "https://USER:PASSWORD@")

/**
 * Evaluated once, and only a locale exactly equal to "zh" picks the Chinese page. The
 * getter-backed links below use startsWith instead, so a value such as "zh_CN" gets English here
 * but Chinese there.
 */
val webGeneralEnquiry: String = if(locale.contentEquals("zh")) "$webHtmlHost/1/2/others-chi/important-notice" else "$webHtmlHost/1/2/others/important-notice"

/**
 * Reassigning this var later does not update contentHtmlHost or the content prefixes, which copied
 * its value at initialization.
 */
var contentHost: String = idvHost
val contentHtmlHost: String = contentHost.replace("https://", "https://USER:PASSWORD@")
val contentPrefix: String = "$contentHost/1/PA_esf-ca-app-content/content/mobile_app/appcontent/"
val contentHtmlPrefix: String = "$contentHtmlHost/1/PA_esf-ca-app-content/content/mobile_app/appcontent/"
/**
 * These names embed the locale as it was at initialization. Unlike the getter-backed vars below,
 * they do not follow a later locale change.
 */
val contentHome: String = "config/page_home_${locale}.json"
val contentWealth: String = "config/page_wealth_${locale}.json"
val contentLaw01: String = "content/terms_for_usage_${locale}.html"
val contentLaw02: String = "content/private_safety_${locale}.html"
val contentLaw03: String = "content/website_link_policy_${locale}.html"
val CONTENT_URL_INV_INFORMATION: String = "content/investment_information_${locale}.html"
val HOME_MORE_QA_API: String = "more_qa_${locale}.json"

val REGISTRATION_UAT_HOST = "$webHtmlHost/1/2/HUB_IDV2/IDV_EPP?__IWCountry=CN&__IWLang=zh&__Destination=HUB_IDV_REGISTRATION&"
/**
 * Ends with & so further query parameters can be appended directly.
 */
val REGISTRATION_PROD_HOST = "$webHtmlHost/1/2/HUB_IDV2/IDV_EPP?_IWCountry=CN&IWLang=zh&Destination=HUB_IDV_REGISTRATION&"

/* Web links */
var webMobile = "$webHtmlHost/mobile"
/**
 * Same text as contentTransferAndTmd below, but frozen at initialization instead of recomputed on
 * each read.
 */
val contentTransferAndTmd1: String = "notice_${locale}.json"
var webFunds = contentHtmlPrefix + "content/MRF/mrf.html"

// The following are recomputed from the current locale on each read; assigned values are ignored.
var BDE_EN_PATH: String
    get() = "content/tmd_terms_for_usage_${locale}.html"
    set(value) {}
var contentTransferAndTmd: String
    get() = "notice_${locale}.json"
    set(value) {}
var fingerprintTAndC: String
    get() = contentHtmlPrefix + "content/touchid_terms_for_usage_${locale}.html"
    set(value) {}
var webPersonalLoan: String
    get() = if(locale.startsWith("zh")) "$webHtmlHost/1/2/personal-chi/onlineapplicationloanform" else "$webHtmlHost/1/2/personal/onlineapplicationloanform"
    set(value) {}

var webInvestment: String
    get() = if(locale.startsWith("zh")) contentHtmlPrefix + "content/investment-chi/investment.html" else contentHtmlPrefix + "content/investment/investment.html"
    set(value) {}
var webInsurance: String
    get() = if(locale.startsWith("zh")) contentHtmlPrefix + "content/insurance-chi/index.html" else contentHtmlPrefix + "content/insurance/index.html"
    set(value) {}

/**
 * Maps any zh-prefixed locale to the zh file and every other locale to the en file, rather than
 * embedding locale in the name.
 */
var locationBranches: String
    get() = if(locale.startsWith("zh")) "more_branches_zh.json" else "more_branches_en.json"
    set(value) {}

const val contentConfig = "config.json"
const val contentUpdate = "update.json"
const val contentDevices = "device_whitelist.json"
const val contentContactUsData = "online-reservation-config.json"


/****** API Endpoints after enviroment  ******/


const val CONTACT_US_ACCOUNT_OPENING_API = "cuor-form-validation" //for online reservation opening
const val CONTACT_US_GENERAL_ENQUIRY_FOR_WEB_API = "1/2/contact-us-chi/email-us/" //for contact us  general enquiry
const val CONTACT_US_GENERAL_ENQUIRY_API = "cuge-form-validation"
const val ACCOUNT_SUMMARY = "account-summary"
const val ACCOUNT_SUMMARY_DETAIL = "account-detail"
const val ACCOUNT_SUMMARY_DETAIL_TRANSACTION = "account-history"

const val TMD_DEPOSIT_TERM = "tmd_deposit_term.json"

const val INTEREST_RATE_API = "interest-rate"
const val TERM_DEPOSIT_API = "term-deposit"
const val EARLY_WITH_DRAWAL_API = "early-withdrawal"
const val TD_ACCOUNT_DETAIL_API = "td-mat"
const val SCHEDULED_TRANSFER_DELETE_API = "scheduled-transfer-delete"
const val TRANSFER_SCHEDULE_LIST_API = "scheduled-transfer-history"
const val TRANSFER_SELFNAME_API = "transfer-selfname"
const val TRANSFER_THIRDPARTY_API = "transfer-thirdparty"
const val TRANSFER_OTHERBANK_API  = "transfer-otherbank"
const val PAYEE_DELETE_API = "payee-delete"
const val PAYEE_DETAIL_API = "payee-detail"
const val PAYEE_API = "payees"
const val RATES_REF_API = "tmd-rates-refer"
const val FATCA_DATA_API = "fatca-data"


const val BANK_SELECT_API = "transfer_bank.json"
const val CITY_SELECT_API = "transfer_city.json"

/**
 * Starts with a slash, unlike the names above, so appending it to a prefix that already ends in /
 * yields a double slash.
 */
const val SUBBRANCH_API = "/1/PA_P2G_PortalWeb/SmartSearchServletMobile"
