/*
 * Shows a reward stat's localized name and amount in the result dialog's info line after the short
 * delay.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.TextView
import galravel.com.craftingheroessaga.bestiary.ItemResources

internal class ResultDialogClick(private val statName: String, private val screen: PVPCharacterScreen, resultDialog: Dialog) : View.OnClickListener {
    private val resultDialog: Dialog = resultDialog
    override fun onClick(v: View) {
        // No enabled check guards this tap, unlike the other clicks.
        screen.showClickFeedback(v, true)
        Handler().postDelayed({
            val tvClickInfo: TextView = resultDialog.findViewById(R.id.tvClickInfo)
            // getValue throws if the stat has no reward entry; a stored 12.0 is shown as 12.
            tvClickInfo.setText(screen.getString(ItemResources.INSTANCE.getNameResource(statName)) + ": " +
                    (screen.rewards.getValue(statName) as Number).toLong())
        }, screen.shortDelay)
    }
}
