/*
 * Deletes a character's "Data" document in its "Jobs" collection once a read of that document
 * succeeds and finds it present. A failed read or a missing document leads to no delete.
 */
package galravel.com.craftingheroessaga.bestiary;

final class ClearJobCallback implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {
    final String character;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> jobTask) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jobTask, "jobTask");
        if (jobTask.isSuccessful() && jobTask.getResult().exists()) {
            FirestoreActivity.companion.getCollection(character, "Jobs").document("Data").delete();
        }
    }

    ClearJobCallback(String character) {
        this.character = character;
    }
}
