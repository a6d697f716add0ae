/*
 * Shows, in the crafting dialog's info line, an ingredient's localized name followed by how many
 * of it the player owns, after the screen's short delay.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlin.jvm.internal.Ref
import galravel.com.craftingheroessaga.bestiary.ItemResources

/**
 * The owned-materials reference must hold a map from item name to number when clicked.
 */
internal class CraftingCostClick(private val itemName: String, private val screen: ProfessionsScreen, hasMaterials: Ref.BooleanRef, craftingDialog: Dialog, hasEquipment: Ref.BooleanRef, ownedMaterials: Ref.ObjectRef<*>, private val ingredientMap: Map<*, *>, private val ownedItems: Map<*, *>, private val costMap: Map<*, *>, private val craftButton: Button) : View.OnClickListener {
    private val craftingDialog: Dialog = craftingDialog
    private val hasMaterials: Ref.BooleanRef = hasMaterials
    private val hasEquipment: Ref.BooleanRef = hasEquipment
    /**
     * Read only when the posted block runs, so it sees whatever map the reference holds at that
     * moment, not at construction.
     */
    private val ownedMaterials: Ref.ObjectRef<*> = ownedMaterials

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, true)
            Handler().postDelayed({
                // The text is the item's name, a colon, then the owned count as a whole number; a
                // stored 3.0 shows as 3 because it goes through toLong.
                val tvClickInfo: TextView = craftingDialog.findViewById(R.id.tvClickInfo)
                // getValue throws if the item has no entry in the owned-materials map.
                tvClickInfo.setText(screen.getString(ItemResources.INSTANCE.getNameResource(itemName)) + ": " + ((ownedMaterials.element as Map<String, *>).getValue(itemName) as Number).toLong())
            }, screen.shortDelay)
        }
    }
}
