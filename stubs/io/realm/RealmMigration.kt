// Stand-in for Realm Java's io.realm.RealmMigration (Realm's native core has no build for a desktop JVM):
// run by the stand-in Realm when a store of a lower schema version is opened.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long)
}
