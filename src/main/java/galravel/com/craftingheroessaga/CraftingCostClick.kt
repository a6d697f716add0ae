package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlin.jvm.internal.Ref
import galravel.com.craftingheroessaga.bestiary.ItemResources

/**
 * The crafting-progress reference must hold a map from item name to number when clicked.
 */
internal class CraftingCostClick(private val itemName: String, private val screen: ProfessionsScreen, itemCounts: Ref.BooleanRef, craftingDialog: Dialog, amountCounter: Ref.BooleanRef, craftingProgress: Ref.ObjectRef<*>, private val ingredientMap: Map<*, *>, private val yieldMap: Map<*, *>, private val costMap: Map<*, *>, private val craftButton: Button) : View.OnClickListener {
    private val craftingDialog: Dialog = craftingDialog
    private val itemCounts: Ref.BooleanRef = itemCounts
    private val amountCounter: Ref.BooleanRef = amountCounter
    private val craftingProgress: Ref.ObjectRef<*> = craftingProgress

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, true)
            Handler().postDelayed({
                val tvClickInfo: TextView = craftingDialog.findViewById(R.id.tvClickInfo)
                // getValue throws if the item has no entry in the progress map.
                tvClickInfo.setText(screen.getString(ItemResources.INSTANCE.getNameResource(itemName)) + ": " + ((craftingProgress.element as Map<String, *>).getValue(itemName) as Number).toLong())
            }, screen.shortDelay)
        }
    }
}
