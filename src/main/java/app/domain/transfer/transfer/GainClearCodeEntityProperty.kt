/*
 * Lets callers read and write the presenter's payeeEntity through Kotlin's KMutableProperty0
 * interface: the constructor binds the presenter as receiver, get and set cast it back to
 * TransferPresenter, and owner, name and signature describe the property to reflection.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import strings.StringLookup

// Bound mutable reference to TransferPresenter.payeeEntity
internal class GainClearCodeEntityProperty(presenter: TransferPresenter) : MutablePropertyReference0(presenter) {

    override fun get(): Any? {
        return (receiver as TransferPresenter).payeeEntity
    }

    /**
     * A null or non-PayeeEntity value fails the cast and throws before the field changes.
     */
    override fun set(value: Any?) {
        (receiver as TransferPresenter).payeeEntity =
            value as PayeeEntity
    }

    override val name: String
        get() = StringLookup.lookup(764)

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TransferPresenter::class.java)
    }

    override fun getSignature(): String {
        return "getPayeeEntity()Lapp/repository/service/PayeeEntity;"
    }
}
