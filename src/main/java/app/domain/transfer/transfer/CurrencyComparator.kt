/*
 * Orders payee items by currency using compareValues; non-PayeeItem arguments throw
 * ClassCastException.
 */
package app.domain.transfer.transfer

import app.repository.service.PayeeItem

class CurrencyComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as PayeeItem).currency, (p1 as PayeeItem).currency)
    }
}
