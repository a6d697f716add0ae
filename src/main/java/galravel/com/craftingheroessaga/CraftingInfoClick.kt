package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlin.jvm.internal.Ref
import galravel.com.craftingheroessaga.bestiary.ItemResources

/**
 * Only these constructor values are used: item name, screen, dialog.
 */
internal class CraftingInfoClick(private val itemName: String, private val screen: ProfessionsScreen, itemCounts: Ref.BooleanRef, craftingDialog: Dialog, amountCounter: Ref.BooleanRef, craftingProgress: Ref.ObjectRef<*>, private val ingredientMap: Map<*, *>, private val yieldMap: Map<*, *>, private val costMap: Map<*, *>, private val craftButton: Button) : View.OnClickListener {
    private val craftingDialog: Dialog = craftingDialog
    private val itemCounts: Ref.BooleanRef = itemCounts
    private val amountCounter: Ref.BooleanRef = amountCounter
    private val craftingProgress: Ref.ObjectRef<*> = craftingProgress

    /**
     * Shows the item's display name in the dialog's info line after the short delay.
     */
    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, true)
            Handler().postDelayed({
                val tvClickInfo: TextView = craftingDialog.findViewById(R.id.tvClickInfo)
                tvClickInfo.setText(screen.getString(ItemResources.INSTANCE.getNameResource(itemName)))
            }, screen.shortDelay)
        }
    }
}
