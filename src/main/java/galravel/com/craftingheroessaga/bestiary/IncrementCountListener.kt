package galravel.com.craftingheroessaga.bestiary

/**
 * The name of this class means exactly what it does, every time this object is triggered, a counter
 * will be updated
 */
internal class IncrementCountListener<TResult>(
    private val amounts: Map<String, Any>,
    private val field: String,
    private val characterName: String
) : com.google.android.gms.g.c_2<com.google.firebase.firestore.c_2> {

    override fun a(task: com.google.android.gms.g.g<com.google.firebase.firestore.c_2>) {

        if (task.b()) {

            val document = task.d()

            // A missing or non-Long entry in amounts counts as 0, so the stored value is kept
            // unchanged.
            val amount = amounts[field] as Long? ?: 0L
            // A missing document or a null field also counts as 0, so the first write stores
            // amount alone.
            val count = if (document.c() && document.d(field) != null) document.d(field)!!
            else 0L

            // Only this one field is written, as the sum of the stored count and the added amount.
            val newAmounts = mutableMapOf<String, Any>()
            newAmounts[field] = amount + count

            FirestoreActivity.getCharacterDocument(characterName, field)
                .a(newAmounts)

        }
    }
}
