/*
 * Exposes the presenter's payer field, a PayeeItem, through KMutableProperty0; the constructor
 * binds the presenter as receiver, get and set cast it to TransferPresenter, and the signature
 * names the getPayer getter for reflection.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeItem
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import strings.StringLookup

// Bound mutable reference to TransferPresenter.payer
internal class UpdatePayerListPayerProperty(presenter: TransferPresenter) : MutablePropertyReference0(presenter) {

    override fun get(): Any? {
        return (receiver as TransferPresenter).payer
    }

    /**
     * A null or non-PayeeItem value throws at the cast, leaving payer unchanged.
     */
    override fun set(value: Any?) {
        (receiver as TransferPresenter).payer = value as PayeeItem
    }

    override val name: String
        get() = StringLookup.lookup(136)

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TransferPresenter::class.java)
    }

    override fun getSignature(): String {
        return "getPayer()Lapp/repository/service/PayeeItem;"
    }
}
