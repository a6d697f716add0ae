/*
 * Follows the package's real launch intent and checks that it opens the SplashScreen with its
 * loading text visible. After 2000 ms of advanced time with no signed-in user, the splash must
 * have started LoginScreen.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LaunchTest : GameTest() {
    @Test
    fun launcherShowsTheSplashThenGoesToLoginWithoutAUser() {
        val app = RuntimeEnvironment.getApplication()
        // Taking the launcher intent from the package manager makes the test follow whatever
        // activity the manifest declares as the launcher.
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start and resume, so its layout and delayed
        // work are in place.
        val splash = Robolectric.buildActivity(screen, launch).setup().get()
        assertEquals(SplashScreen::class.java, splash.javaClass)
        assertEquals(android.view.View.VISIBLE, splash.findViewById<TextView>(R.id.tvLoading).visibility)

        advance(2000)
        assertEquals(LoginScreen::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
