package app.repository.service

/** The hot banks' names. */
class BankEntity(val hot: List<String>)

/** The cities' names. */
class CityEntity(val cities: List<String>)

/** Sub-branches found by a search: names and, at the same positions, their bank codes. */
class SubBranchSearch(val branchBankList: List<String>, val branchBankCodeList: List<String>)
