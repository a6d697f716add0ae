/*
 * Puts the localized name of a promotion activity into the promotion dialog's info line after the
 * screen's long delay, when clicks are enabled.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.TextView
import galravel.com.craftingheroessaga.bestiary.ProfessionManager

internal class PromotionInfoClick(private val promotionName: String, private val screen: ProfessionsScreen, promotionDialog: Dialog) : View.OnClickListener {
    private val promotionDialog: Dialog = promotionDialog

    override fun onClick(v: View) {
        if (screen.clickEnabled) {
            screen.showClickFeedback(v, true)
            Handler().postDelayed({
                // The view is looked up inside the delayed block, so it is found in the dialog as
                // it is when the block runs.
                val tvClickInfo: TextView = promotionDialog.findViewById(R.id.tvClickInfo)
                tvClickInfo.setText(screen.getString(ProfessionManager.getActivityNameRes(promotionName)))
            }, screen.longDelay)
        }
    }
}
