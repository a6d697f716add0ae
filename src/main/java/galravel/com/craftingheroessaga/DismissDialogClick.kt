/*
 * After the long delay, opens the item selection dialog for the given item and then dismisses the
 * current dialog, so the new dialog is requested before the old one closes.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissDialogClick(private val item: Any, private val screen: ProfessionsScreen, private val itemName: String, private val counter: Ref.BooleanRef, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, false)
            Handler().postDelayed({
                ProfessionsScreen.showItemSelectionDialog(screen, item)
                screen.dismissDialog(dialog, false)
            }, screen.longDelay)
        }
    }

}
