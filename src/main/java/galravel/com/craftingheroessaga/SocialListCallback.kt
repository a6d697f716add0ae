/*
 * Wires up the social-list rows once the social document lookup completes. The document's fields,
 * if any, are copied into one shared map; each row gets an add-to-list listener and then its own
 * lookup of the opponent in that list, whose ListStatusCallback may swap the listener and label.
 * The same map and this callback go to both, which read the screen and dialog through it.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity

internal class SocialListCallback(screen: PVPCharacterScreen, private val list: List<LinearLayout>, dialog: Dialog) : OnCompleteListener<DocumentSnapshot> {
    val dialog: Dialog = dialog

    val screen: PVPCharacterScreen = screen

    override fun onComplete(task: Task<DocumentSnapshot>) {
        // On failure no row gets a listener or a lookup.
        if (task.isSuccessful) {
            // Declaramos socialLists en el ámbito de la función
            val socialLists = mutableMapOf<String, Any?>()

            // A missing document leaves the map empty, so every list size later reads as 0.
            if (task.result.exists()) {
                val document = task.result.data
                val data = document!!.toMap()
                socialLists.putAll(data)
            }

            for (container in list) {
                // Unknown container ids fall back to the following-up list and its label.
                val listName = when (container.id) {
                    R.id.llFollowingUpList -> "Following up list"
                    R.id.llBlockList -> "Block list"
                    R.id.llMuteList -> "Mute list"
                    R.id.llEnemyList -> "Enemy list"
                    else -> "Following up list"
                }

                container.setOnClickListener(AddToListClick(listName, this, socialLists))

                val tvId = when (container.id) {
                    R.id.llFollowingUpList -> R.id.tvFollowingUpList
                    R.id.llBlockList -> R.id.tvBlockList
                    R.id.llMuteList -> R.id.tvMuteList
                    R.id.llEnemyList -> R.id.tvEnemyList
                    else -> R.id.tvFollowingUpList
                }
                val tvListName = container.findViewById<TextView>(tvId)

                val ref = FirestoreActivity.companion.getCollection(screen.characterName, listName)
                    .document(screen.opponentName)


                ref.get().addOnCompleteListener(ListStatusCallback(container, tvListName, listName, this, socialLists))
            }
        }
    }
}
