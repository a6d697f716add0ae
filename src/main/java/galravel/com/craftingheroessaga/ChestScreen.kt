package galravel.com.craftingheroessaga

import android.os.Bundle

/**
 * The chest screen, opened from the Cabin, the merchant and the auction house (which passes the
 * extra "Screen"). Its sections and the auction listing are written in its own issue.
 */
class ChestScreen : BaseGameActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
