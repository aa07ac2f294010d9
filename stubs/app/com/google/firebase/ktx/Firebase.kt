// Stand-in for firebase-common-ktx's Firebase object, which the registry does not serve: the
// receiver of the Kotlin extension properties (Firebase.firestore).
package com.google.firebase.ktx

object Firebase
