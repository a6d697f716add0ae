/*
 * Shows only the localized name of an ingredient in the crafting dialog's info line, after the
 * screen's short delay, when clicks are enabled.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlin.jvm.internal.Ref
import galravel.com.craftingheroessaga.bestiary.ItemResources

internal class CraftingInfoClick(private val itemName: String, private val screen: ProfessionsScreen, hasMaterials: Ref.BooleanRef, craftingDialog: Dialog, hasEquipment: Ref.BooleanRef, ownedMaterials: Ref.ObjectRef<*>, private val ingredientMap: Map<*, *>, private val ownedItems: Map<*, *>, private val costMap: Map<*, *>, private val craftButton: Button) : View.OnClickListener {
    private val craftingDialog: Dialog = craftingDialog
    private val hasMaterials: Ref.BooleanRef = hasMaterials
    private val hasEquipment: Ref.BooleanRef = hasEquipment
    private val ownedMaterials: Ref.ObjectRef<*> = ownedMaterials

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, true)
            // A new Handler is made per tap; with no Looper argument it binds to the calling
            // thread's looper, here the thread that delivered the click.
            Handler().postDelayed({
                val tvClickInfo: TextView = craftingDialog.findViewById(R.id.tvClickInfo)
                // No owned count is appended, so the owned-materials reference is never read here.
                tvClickInfo.setText(screen.getString(ItemResources.INSTANCE.getNameResource(itemName)))
            }, screen.shortDelay)
        }
    }
}
