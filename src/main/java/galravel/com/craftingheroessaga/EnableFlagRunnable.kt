/*
 * Sets the shared boolean reference to true when run; it never resets it.
 */
package galravel.com.craftingheroessaga

import kotlin.jvm.internal.Ref

internal class EnableFlagRunnable(private val flag: Ref.BooleanRef) : Runnable {
    override fun run() {
        flag.element = true
    }

}
