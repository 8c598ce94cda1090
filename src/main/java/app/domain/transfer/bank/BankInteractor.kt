/*
 * Fetches three lists for the bank screen and hands each to the presenter as StickyHeadEntity
 * rows. Each request runs through MFNetworkScheduler and answers in a success or failure callback.
 * The hot-bank list is deduplicated. Cities are sorted by pinyin and come with a sorted array of
 * their index letters. Sub-branch results pair each branch name with its code. Every failure
 * reports one message through presenter.onError, so the view's loading state ends on either path.
 */
package app.domain.transfer.bank

import android.util.Log
import app.arch.viper.generic.Interactor
import app.common.StickyHeadEntity
import app.config.contentPrefix
import app.config.defaultAuthHeaders
import app.config.idvHost
import app.repository.service.BankEntity
import app.repository.service.BankService
import app.repository.service.CityEntity
import app.repository.service.SubBranchSearch
import app.util.HanziToPinyinUtil
import app.util.PinyinComparator
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import java.io.Reader
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import retrofit2.Response

class BankInteractor : Interactor<BankPresenter>(), BankContract.Interactor {

    companion object {
        private const val TAG = "BankInteractor"
    }

    override fun loadBankDatas() {
        // Hot banks and cities come from the contentPrefix host, while branch search uses idvHost
        // with auth headers.
        val apiService = MFBaseServiceApi.getApiService(BankService::class.java, contentPrefix)
        apiService.requestBankAPI()
                .compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<BankEntity>() {
                    override fun failure(statusCode: Int, response: Reader?, retrofitResponse: Response<*>?, throwable: Exception) {
                        // Without a response (no connection) the view is told the network error key.
                        presenter.onError(retrofitResponse?.message() ?: "ERROR_NETWORK_ERROR")
                    }

                    override fun success(bankEntity: BankEntity) {
                        val mDatas = ArrayList<StickyHeadEntity>()
                        // An empty hot list still reaches the presenter as an empty list, so
                        // loading is dismissed.
                        if (bankEntity.hot.isNotEmpty()) {
                            for (name in bankEntity.hot) {
                                val standardEntity = StickyHeadEntity(name, "", "")
                                // Skips a name the list already contains, as judged by contains,
                                // so a repeated name appears once in first-seen order.
                                if (!mDatas.contains(standardEntity)) {
                                    mDatas.add(standardEntity)
                                }
                            }
                        }
                        presenter.loadBankDatasSuccess(mDatas)
                    }
                })
    }

    override fun loadCityDatas() {
        val apiService = MFBaseServiceApi.getApiService(BankService::class.java, contentPrefix)
        apiService.requestCityAPI()
                .compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<CityEntity>() {

                    override fun failure(statusCode: Int, response: Reader?, retrofitResponse: Response<*>?, throwable: Exception) {
                        presenter.onError(retrofitResponse?.message() ?: "ERROR_NETWORK_ERROR")
                    }

                    override fun success(standard: CityEntity) {
                        val mDatas = ArrayList<StickyHeadEntity>()

                        // Each city keeps its own name, its full pinyin for sorting, and the first
                        // pinyin character uppercased as its index letter. A pinyin result of ""
                        // gives an index letter of "".
                        for (s in standard.cities) {
                            //                拼音排序 起
                            val standardEntity = StickyHeadEntity(
                                    s,
                                    HanziToPinyinUtil.getPinYinResult(s),
                                    HanziToPinyinUtil.getPinYinResult(s).take(1).toUpperCase()
                            )
                            //                拼音排序 止
                            mDatas.add(standardEntity)
                        }

                        // Sorting happens before letters are collected, so rows for one letter sit
                        // together under their sticky header.
                        Collections.sort(mDatas, PinyinComparator())

                        // The set keeps one copy of each letter. For example, pinyin first
                        // characters b, s, b give the set {B, S}. A HashSet has no order, so the
                        // letters are sorted afterwards.
                        val set = HashSet<String>()
                        if (mDatas.isNotEmpty()) {
                            for (entity in mDatas) {
                                set.add(entity.firstLetter)
                            }
                        }
                        val letters = set.toMutableList().toTypedArray()
                        // Plain string order, so {S, B} becomes [B, S]. An empty letter would sort
                        // ahead of every other letter.
                        letters.sortWith(Comparator { gp1, gp2 -> gp1.compareTo(gp2) })

                        presenter.loadCityDatasSuccess(letters, mDatas)
                    }
                })
    }

    override fun searchSubBank(keyWord: String) {
        Log.d(TAG, "keyWord -> $keyWord")
        // The keyword is passed as given, and the one in the debug log is the same string.
        val apiService = MFBaseServiceApi.getApiService(BankService::class.java, idvHost)
        apiService.requestSubBranch(defaultAuthHeaders(), keyWord)
                .compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<SubBranchSearch>() {
                    override fun failure(statusCode: Int, response: Reader?, retrofitResponse: Response<*>?, throwable: Exception) {
                        Log.d(TAG, "BRANCH_SEARCH failure -> $retrofitResponse")
                        presenter.onError(retrofitResponse?.message() ?: "ERROR_NETWORK_ERROR")
                    }

                    override fun success(data: SubBranchSearch) {
                        Log.d(TAG, "BRANCH_SEARCH success -> $data")
                        val mDatas = ArrayList<StickyHeadEntity>()

                        val codes = data.branchBankCodeList
                        // Names and codes are paired by position, so branchBankCodeList must be at
                        // least as long as branchBankList. A shorter list throws inside success.
                        data.branchBankList.forEachIndexed { index, item ->
                            val standardEntity = StickyHeadEntity(item, "", "", branchBankCode = codes[index])
                            mDatas.add(standardEntity)
                        }

                        presenter.getSearchSubBankResults(mDatas)
                    }
                })
    }

    /**
     * Has no work to do. The presenter's onDestroy still calls it.
     */
    override fun unregister() {}
}
