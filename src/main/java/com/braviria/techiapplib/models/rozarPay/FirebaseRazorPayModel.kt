/*
 * Firestore payment-key model; all-default params give the no-arg constructor, and the annotations
 * fix the field name is_active.
 */
package com.braviria.techiapplib.models.rozarPay

import com.google.firebase.firestore.PropertyName

data class FirebaseRazorPayModel(
    var key_id: String = "",
    var key_secret: String = "",
    var header: String = "",
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
)
