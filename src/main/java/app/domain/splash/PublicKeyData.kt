package app.domain.splash

import strings.StringLookup

data class PublicKeyData(
    var name: String? = null,
    var tags: ArrayList<String>? = null
) {
    /**
     * The prefix comes from StringLookup; the closing parenthesis is appended here.
     */
    override fun toString(): String {
        return """${StringLookup.lookup(1923)}$name, tags=$tags)"""
    }
}
