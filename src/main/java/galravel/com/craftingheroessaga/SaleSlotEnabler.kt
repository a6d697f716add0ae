/*
 * Completion listener for an item query: when the query succeeds with at least one document, it
 * enables the given slot and makes it fully opaque. Failed or empty results leave the slot
 * unchanged.
 */
package galravel.com.craftingheroessaga

import android.widget.LinearLayout

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class SaleSlotEnabler(private val layout: LinearLayout) : OnCompleteListener<QuerySnapshot> {

    override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful && task.result != null) {
            if (!task.result!!.isEmpty) {
                layout.isEnabled = true
                layout.alpha = 1.0f
            }
        }
    }
}
