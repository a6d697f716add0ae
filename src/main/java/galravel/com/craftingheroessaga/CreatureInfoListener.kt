/*
 * Each tap, with no actionsEnabled check, gives click feedback and then, after the long delay,
 * writes the creature's name from ItemResources into the dialog's tvClickInfo.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.widget.TextView

import galravel.com.craftingheroessaga.bestiary.ItemResources

internal class CreatureInfoListener(private val name: String, private val screen: HuntingScreen, private val dialog: Dialog?) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.showClickFeedback(v, true)
        screen.handler.postDelayed({ dialog!!.findViewById<TextView>(R.id.tvClickInfo).text = screen.getString(ItemResources.INSTANCE.getNameResource(name)) }, screen.longDelay)
    }

}
