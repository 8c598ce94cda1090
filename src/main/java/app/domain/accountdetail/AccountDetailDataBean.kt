/*
 * Models the account-detail reply: result holds one SingleTypeBean for each AccountType name, and
 * the detail screen reads only the fields that its account's type needs.
 */
package app.domain.accountdetail

import app.common.ApiDataBase

/** An account's detail under its type's key; funds (MUT, QDU) come a page at a time, from cursor while moreFlag is "Y". */
class AccountDetailDataBean : ApiDataBase() {
    var result: Result? = null

    /**
     * There are nine beans, one for each AccountType constant, and each starts as a fresh empty
     * bean rather than null.
     */
    class Result {
        var SDA = SingleTypeBean()
        var DDA = SingleTypeBean()
        var CDA = SingleTypeBean()
        var ILA = SingleTypeBean()
        var MXI = SingleTypeBean()
        var INV = SingleTypeBean()
        var MUT = SingleTypeBean()
        var QDU = SingleTypeBean()
        var NONE = SingleTypeBean()
    }

    /**
     * CDA uses term, rate and maturity, and the other grid types use availableBalance. Every type
     * except MUT and QDU also shows currency and balance; MUT and QDU use mutList with cursor and
     * moreFlag.
     */
    class SingleTypeBean {
        var accountNumberFormat = ""
        var currency = ""
        var balance = ""
        var availableBalance = ""
        var depositTerm = ""
        var interestRate = ""
        var maturityDate = ""
        var mutList = ArrayList<MUTBean>()
        var cursor = ""
        var moreFlag = ""
    }

    class MUTBean {
        var fundName = ""
        var fundCode = ""
        var productName = ""
        var productCode = ""
        var currency = ""
        var navCurrency = ""
        var investmentCurrency = ""
        var netAssetValue = ""
        var referenceMarketValue = ""
        var currentHoldings = ""
        var availableHoldings = ""
        var nav = ""
        var navDate = ""
        var floatingPLRatio = ""
    }
}
