package galravel.com.craftingheroessaga

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Each test starts with an empty in-memory server and no signed-in user. */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    @Before
    fun resetServer() {
        FirebaseFirestore.clearAll()
        FirebaseAuth.getInstance().signOut()
    }

    /** Lets the main looper run what is due within the given time. */
    fun advance(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
