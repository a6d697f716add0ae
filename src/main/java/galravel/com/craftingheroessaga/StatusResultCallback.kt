/*
 * Result callback that does nothing with the Status it receives. signOut passes the shared
 * instance to the Google sign-in sign-out call, so the result is discarded.
 */
package galravel.com.craftingheroessaga

import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

internal class StatusResultCallback<R : com.google.android.gms.common.api.Result> : ResultCallback<Status> {
    companion object {
        val instance: StatusResultCallback<*> = StatusResultCallback<com.google.android.gms.common.api.Result>()
    }

    override fun onResult(status: Status) {}
}
