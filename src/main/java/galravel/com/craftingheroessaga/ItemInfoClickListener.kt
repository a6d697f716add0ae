/*
 * Click handler for one reward square in the new-level dialog. After the activity's click
 * feedback, it waits shortDelay and writes the item's display name and its amount from counts into
 * the dialog's tvClickInfo.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import galravel.com.craftingheroessaga.bestiary.ItemResources

internal class ItemInfoClickListener(private val itemName: String,
                                     private val activity: BaseGameActivity,
                                     private val counts: Map<String, Long>,
                                     private val dialog: Dialog,
                                     private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showClickFeedback(view, true)
        activity.handler.postDelayed( {
            val tvClickInfo = dialog.findViewById(R.id.tvClickInfo) as TextView
            // An item missing from counts prints as null.
            tvClickInfo.text = activity.getString(ItemResources.INSTANCE.getNameResource(itemName)) + ": " + counts[itemName]
        }, activity.shortDelay)
    }
}
