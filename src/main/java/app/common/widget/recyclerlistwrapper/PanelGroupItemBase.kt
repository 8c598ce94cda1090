package app.common.widget.recyclerlistwrapper

/**
 * One row of a RecyclerListAdapter. The row is bound by parentGroup unless it is an emptyItem, and
 * action, when set, runs on a click or long click of the row as actionType says.
 */
open class PanelGroupItemBase {

    enum class ActionType { CLICK, LONG_CLICK }

    /**
     * Null makes the row use the empty layout and go unbound.
     */
    var parentGroup: PanelGroup? = null

    var emptyItem = false

    var action: ((PanelGroupItemBase) -> Unit)? = null

    /**
     * Ignored while action is null.
     */
    var actionType = ActionType.CLICK
}
