package app.domain.appointment

/**
 * One choice of a form's spinner: the code sent and the text shown.
 */
class SpinnerDataBean(val code: String, val text: String) {
    /**
     * ArrayAdapter shows toString(), so the spinner shows the text while the code stays with the
     * item.
     */
    override fun toString() = text

    companion object {
        /** The code of a spinner's selected item, or null when it is not a SpinnerDataBean. */
        fun getCode(item: Any?): String? = (item as? SpinnerDataBean)?.code

        /** The choices of a string-array whose items read "code|text". */
        fun of(items: Array<String>) = items.map { SpinnerDataBean(it.substringBefore('|'), it.substringAfter('|')) }
    }
}
