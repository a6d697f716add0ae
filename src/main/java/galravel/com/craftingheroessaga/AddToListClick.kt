/*
 * Handles a tap on one social-list row: after the screen's short delay it shows a toast naming the
 * opponent, adds the opponent to the named list for the current character, and closes the social
 * dialog.
 */
package galravel.com.craftingheroessaga

import android.view.View
import android.widget.Toast
import galravel.com.craftingheroessaga.bestiary.ListScreen

internal class AddToListClick(private val listName: String, private val social: SocialListCallback, private val socialMap: Map<String, Any?>) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps are ignored while the screen has clicks disabled.
        if (social.screen.clickEnabled) {
            social.screen.showClickFeedback(v, false)
            social.screen.handler.postDelayed({
                Toast.makeText(social.screen.applicationContext, social.screen.opponentName + " " + social.screen.getString(ListScreen.helper.getAddedToListMessageRes(listName)), Toast.LENGTH_SHORT).show()
                ListScreen.helper.addOpponentCharacter(social.screen.characterName, social.screen.opponentName, listName)
                social.screen.dismissDialog(social.dialog, true)
            }, social.screen.shortDelay)
        }
    }

}
