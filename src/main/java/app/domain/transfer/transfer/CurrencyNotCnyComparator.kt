package app.domain.transfer.transfer

import app.repository.service.PayeeItem
import strings.StringLookup

// Orders CNY payers before all others (false sorts before true)
class CurrencyNotCnyComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Each item is cast to PayeeItem, so a list holding anything else throws
        // ClassCastException mid-sort.
        return compareValues(!(o1 as PayeeItem).currency.contentEquals(StringLookup.lookup(2596)), !(o2 as PayeeItem).currency.contentEquals("CNY"))
    }
}
