/*
 * Lowers by one the opponent's counter of players who put them on a given list. That counter is
 * kept in the opponent's "Social" document under the field name from
 * ListHelper.getAddedByDescription. A failed read writes nothing, and a missing document, missing
 * field or non-Long value counts as zero.
 */
package galravel.com.craftingheroessaga.bestiary;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class DecrementOpponentCountCallback implements OnCompleteListener<DocumentSnapshot> {
    final String opponent;
    final String listName;

    @Override
    public final void onComplete(Task<DocumentSnapshot> socialTask) {
        Intrinsics.checkParameterIsNotNull(socialTask, "socialTask");
        if (socialTask.isSuccessful()) {
            long count;
            if (socialTask.getResult().exists()) {
                // For example, listName "Block list" reads the field "Players that added you to
                // Block list". Any name without its own case falls back to the Following up field.
                Object value = socialTask.getResult().get(ListScreen.helper.getAddedByDescription(listName));
                if (!(value instanceof Long))
                    value = null;
                if (value == null)
                    count = 0L;
                else
                    count = ((Long)value).longValue();
            }
            else
                count = 0L;
            // The counter never goes below zero.
            long newCount = count > 0L ? count - 1L : 0L;
            FirestoreActivity.companion.getDocument(opponent, "Social").set(MapsKt.mapOf(TuplesKt.to(ListScreen.helper.getAddedByDescription(listName), newCount)), SetOptions.merge());
        }
    }

    DecrementOpponentCountCallback(String listName, String opponent) {
        this.listName = listName;
        this.opponent = opponent;
    }
}
