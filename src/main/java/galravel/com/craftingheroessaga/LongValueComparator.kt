/*
 * Orders Pair elements by their second component, read as a Long, ascending; the first component
 * is ignored.
 */
package galravel.com.craftingheroessaga

import java.util.Comparator

class LongValueComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                ((o1 as Pair<*, *>).second as Number).toLong(),
                ((o2 as Pair<*, *>).second as Number).toLong())
    }
}
