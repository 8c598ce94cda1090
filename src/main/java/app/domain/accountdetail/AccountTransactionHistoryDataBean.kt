package app.domain.accountdetail

import app.common.ApiDataBase

/** A page of an account's transactions, newest first; the next page starts at cursor while moreFlag is "Y". */
class AccountTransactionHistoryDataBean : ApiDataBase() {
    var result: Result? = null

    /**
     * Every field starts empty, so a reply without them reads as an empty last page.
     */
    class Result {
        var historyList = ArrayList<HistoryBean>()
        var cursor = ""
        var moreFlag = ""
    }

    /** debitCredit "1" is a credit. */
    class HistoryBean {
        var debitCredit = ""
        var transactionkind = ""
        var transactionDate = ""
        var transactionAmount = ""
        var descriptionList = ArrayList<String>()
    }
}
