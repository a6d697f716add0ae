/*
 * Starts the app from its launcher intent and walks through up to six screens, building each
 * activity from the intent the previous one started and printing the visible texts of the screen,
 * any dialog still showing, and the latest toast. At the sign-in screen it taps the Google button
 * and answers the request with the account from the account property, or stops with a hint when
 * that property is missing. The walk ends when a screen starts nothing further.
 */
package galravel.com.craftingheroessaga

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start command (see README): launches the manifest's launcher activity on the in-memory
 * server and follows the screens it opens, printing each screen and the texts it shows. At the
 * sign-in screen it hands back the Google account given as -Daccount=idToken,email; without one it
 * stops there.
 */
class Start : GameTest() {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // "idToken,email" splits into two parts; an unset property gives a single empty part,
        // which ends the walk at the sign-in screen.
        val account = System.getProperty("account", "").split(",")
        for (step in 1..6) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Three seconds pass before printing, so texts loaded after the screen starts are
            // included.
            advance(3000)
            println("== ${screen.simpleName}")
            texts(activity.window.decorView).forEach { println("   $it") }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog -> texts(dialog.window!!.decorView).forEach { println("   [dialog] $it") } }
            ShadowToast.getTextOfLatestToast()?.let { println("   [toast] $it") }
            if (activity is LoginScreen) {
                if (account[0].isEmpty()) return println("Sign in with -Daccount=idToken,email to go on.")
                activity.findViewById<View>(R.id.btGoogleSignIn).performClick()
                advance(500)
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                        GoogleSignInAccount.putInto(Intent(), account[0], account.getOrNull(1)))
                advance(3000)
            }
            // Returns when nothing was started or the intent names no component, since
            // Class.forName above needs a class name.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } ?: return
        }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden or gone view drops its whole subtree, so texts on invisible layouts are not
        // printed.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
