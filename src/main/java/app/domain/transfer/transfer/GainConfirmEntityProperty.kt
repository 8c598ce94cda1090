/*
 * Gives the presenter's payeeEntity a KMutableProperty0 form: the presenter passed to the
 * constructor becomes the receiver, which get and set cast to TransferPresenter to reach the
 * field, while getOwner and getSignature point reflection at its getter.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import strings.StringLookup

// Bound mutable reference to TransferPresenter.payeeEntity
internal class GainConfirmEntityProperty(presenter: TransferPresenter) : MutablePropertyReference0(presenter) {

    override fun get(): Any? {
        return (receiver as TransferPresenter).payeeEntity
    }
    override fun set(value: Any?) {
        (receiver as TransferPresenter).payeeEntity =
            value as PayeeEntity
    }

    override val name: String
        get() = StringLookup.lookup(754)

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TransferPresenter::class.java)
    }

    /**
     * JVM descriptor of the getter: it takes no arguments and returns PayeeEntity, which lets
     * reflection match this reference to the real accessor.
     */
    override fun getSignature(): String {
        return "getPayeeEntity()Lapp/repository/service/PayeeEntity;"
    }
}
