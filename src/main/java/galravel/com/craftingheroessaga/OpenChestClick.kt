/*
 * After the short delay, shows an opening-chest loader, records the item as the selected
 * equipment, closes the crafting dialog and opens the equipment switch dialog; the selection is
 * stored before the switch dialog is requested.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Button
import kotlin.jvm.internal.Ref

internal class OpenChestClick(private val itemName: String,
                              private val screen: ProfessionsScreen,
                              hasMaterials: Ref.BooleanRef,
                              private val craftingDialog: Dialog,
                              hasEquipment: Ref.BooleanRef, ownedMaterials: Ref.ObjectRef<*>,
                              ingredientMap: Map<*, *>,
                              ownedItems: Map<*, *>,
                              costMap: Map<*, *>,
                              craftButton: Button) : View.OnClickListener {

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, false)
            // All steps run in this one posted block, so they happen in order on the handler's
            // thread with no gap between them.
            Handler().postDelayed({
                screen.showLoadingDialog(screen.getString(R.string.opening_chest))
                ProfessionsScreen.setSelectedEquipment(screen, itemName)
                screen.dismissDialog(craftingDialog, false)
                ProfessionsScreen.showEquipmentSwitchDialogStatic(screen)
            }, screen.shortDelay)
        }
    }

}
