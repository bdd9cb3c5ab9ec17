// Stand-in for Realm's Kotlin extension io.realm.kotlin.executeTransactionAwait (Realm's native core has
// no build for a desktop JVM): runs the transaction on the stand-in Realm and returns once it has committed.
package io.realm.kotlin

import io.realm.Realm

suspend fun Realm.executeTransactionAwait(transaction: (realm: Realm) -> Unit) = transact(transaction)
