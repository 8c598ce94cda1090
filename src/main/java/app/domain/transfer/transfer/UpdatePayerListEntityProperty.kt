/*
 * Makes TransferPresenter.payeeEntity available as a mutable property object bound to one
 * presenter; get and set cast the receiver to reach the field, and owner and signature describe
 * the property for reflection.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import strings.StringLookup

// Bound mutable reference to TransferPresenter.payeeEntity
internal class UpdatePayerListEntityProperty(presenter: TransferPresenter) : MutablePropertyReference0(presenter) {
    override fun get(): Any? {
        return (receiver as TransferPresenter).payeeEntity
    }

    /**
     * Casting to non-null PayeeEntity means null or another type throws here instead of being
     * stored.
     */
    override fun set(value: Any?) {
        (receiver as TransferPresenter).payeeEntity = value as PayeeEntity
    }

    override val name: String
        get() = StringLookup.lookup(147)

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TransferPresenter::class.java)
    }

    override fun getSignature(): String {
        return "getPayeeEntity()Lapp/repository/service/PayeeEntity;"
    }
}
