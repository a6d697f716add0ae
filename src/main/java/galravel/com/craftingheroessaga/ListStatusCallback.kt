/*
 * Sets how one social-list row looks once the lookup of the opponent in that list finishes. If the
 * opponent's document exists, the label becomes the matching remove action and a tap removes the
 * opponent, closes the dialog and shows a toast. Otherwise the row keeps its add behaviour unless
 * the stored list size has reached 100, when it shows a list-full label and stays disabled.
 */
package galravel.com.craftingheroessaga

import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import galravel.com.craftingheroessaga.bestiary.ListScreen

internal class ListStatusCallback(private val charContainer: LinearLayout, private val tvListName: TextView, private val listName: String, private val social: SocialListCallback, private val socialMap: Map<String, Any?>) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        // A failed lookup leaves the row's label, listener, enabled state and alpha untouched.
        if (task.isSuccessful) {
            if (task.result.exists()) {
                val resId: Int = when (charContainer.id) {
                    R.id.llFollowingUpList -> R.string.stop_following
                    R.id.llBlockList -> R.string.remove_blocking
                    R.id.llMuteList -> R.string.unmute
                    R.id.llEnemyList -> R.string.remove_from_enemies
                    else -> R.string.stop_following
                }
                tvListName.text = social.screen.getString(resId)
                // Replaces the add-to-list listener set earlier, so this row now removes instead
                // of adding.
                charContainer.setOnClickListener { v ->
                    if (social.screen.clickEnabled) {
                        social.screen.showClickFeedback(v, false)
                        social.screen.handler.postDelayed({
                            ListScreen.helper.removeFromList(social.screen.characterName, social.screen.opponentName, listName)
                            social.screen.dismissDialog(social.dialog, true)
                            Toast.makeText(social.screen.applicationContext, social.screen.getString(R.string.character_removed_from_list), Toast.LENGTH_SHORT).show()
                        }, social.screen.shortDelay)
                    }
                }
            } else {
                // Comprobación de capacidad de lista
                val currentSize = with(socialMap.get(listName)) { if (this is Long) this else 0L }
                if (currentSize >= 100) {
                    val resId: Int = when (charContainer.id) {
                        R.id.llFollowingUpList -> R.string.following_up_full
                        R.id.llBlockList -> R.string.block_list_full
                        R.id.llEnemyList -> R.string.enemy_list_full
                        R.id.llMuteList -> R.string.mute_list_full
                        else -> R.string.following_up_full
                    }
                    tvListName.text = social.screen.getString(resId)
                    // No establecemos isEnabled=true, así se mantiene inactivo
                    return
                }
            }
            // Reached both when the opponent is already in the list and when the list still has
            // room.
            charContainer.isEnabled = true
            charContainer.alpha = 1f
        }
    }

}
