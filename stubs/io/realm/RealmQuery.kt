// Stand-in for Realm Java's io.realm.RealmQuery (Realm's native core has no build for a desktop JVM):
// reads the rows of one class from the stand-in Realm's store.
package io.realm

class RealmQuery<E> internal constructor(val clazz: Class<E>, private val rows: () -> List<E>) {

    /** The first stored object of the class, in the order of insertion, or null. */
    fun findFirst(): E? = rows().firstOrNull()
}
