/*
 * Exposes the payeeEntity of one bound TransferPresenter as a mutable property object; get returns
 * the current field value, set overwrites it, and the owner and signature identify the getter on
 * TransferPresenter for reflection.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import strings.StringLookup

// Bound mutable reference to TransferPresenter.payeeEntity
internal class NeedThirdTransferEntityProperty2(presenter: TransferPresenter) : MutablePropertyReference0(presenter) {

    override fun get(): Any? {
        return (receiver as TransferPresenter).payeeEntity
    }

    override fun set(value: Any?) {
        (receiver as TransferPresenter).payeeEntity =
            value as PayeeEntity
    }

    override val name: String
        get() = StringLookup.lookup(214)

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TransferPresenter::class.java)
    }

    /**
     * Getter descriptor with no parameters and a PayeeEntity return type; it must match the
     * presenter's accessor for reflection to resolve it.
     */
    override fun getSignature(): String {
        return "getPayeeEntity()Lapp/repository/service/PayeeEntity;"
    }
}
