package com.obdevex.mt5candletimer

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * An alert's document alerts/<id> in Firestore. The price server sets its status to "fired", with
 * triggeredAt; the app sets it to "closed" once it has marked the alert locally.
 */
object AlertFirestore {

    private fun document(alertId: String): DocumentReference =
        FirebaseFirestore.getInstance().document("alerts/$alertId")

    fun notify(alertId: String, callback: (Boolean, Long) -> Unit) {
        document(alertId).get().addOnSuccessListener { snapshot ->
            callback(snapshot.getString("status") == "fired", snapshot.getLong("triggeredAt") ?: 0L)
        }
    }

    fun updateStatus(alertId: String, callback: () -> Unit) {
        document(alertId).update("status", "closed").addOnCompleteListener { callback() }
    }
}
