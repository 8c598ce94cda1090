package app.domain.branch.map

/**
 * The reply of more_branches_{zh|en}.json.
 */
data class CityData(val code: String, val data: Data) {
    /**
     * The branch list of the reply sits under data.items.
     */
    data class Data(val items: List<Item>)
}
