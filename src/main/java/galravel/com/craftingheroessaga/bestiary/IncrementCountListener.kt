package galravel.com.craftingheroessaga.bestiary

/**
 * The name of this class means exactly what it does, every time this object is triggered, a counter
 * will be updated
 */
internal class IncrementCountListener(
    private val amounts: Map<String, Any>,
    private val field: String,
    private val characterName: String
) : com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

    override fun onComplete(task: com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot>) {

        if (task.isSuccessful) {

            val document = task.result

            // A missing or non-Long entry in amounts counts as 0, so the stored value is kept
            // unchanged.
            val amount = amounts[field] as Long? ?: 0L
            // A missing document or a null field also counts as 0, so the first write stores
            // amount alone.
            val count = if (document.exists() && document.getLong(field) != null) document.getLong(field)!!
            else 0L

            // Only this one field is written, as the sum of the stored count and the added amount.
            val newAmounts = mutableMapOf<String, Any>()
            newAmounts[field] = amount + count

            FirestoreActivity.companion.getDocument(characterName, field)
                .set(newAmounts, com.google.firebase.firestore.SetOptions.merge())

        }
    }
}
