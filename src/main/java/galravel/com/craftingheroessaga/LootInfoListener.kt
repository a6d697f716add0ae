/*
 * Each tap gives click feedback and, after the short delay, writes the loot's name and count into
 * tvClickInfo, for example "name: 3"; getValue throws if name is absent.
 */
package galravel.com.craftingheroessaga

import android.app.Dialog
import android.view.View
import android.widget.TextView

import galravel.com.craftingheroessaga.bestiary.ItemResources

 internal class LootInfoListener(private val name: String, private val screen: HuntingScreen, private val map: Map<String, Any>, private val dialog: Dialog?) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.showClickFeedback(v, true)
        screen.handler.postDelayed({ dialog!!.findViewById<TextView>(R.id.tvClickInfo).text = screen.getString(ItemResources.INSTANCE.getNameResource(name)) + ": " + (map.getValue(name) as Number).toLong() }, screen.shortDelay)
    }

}
