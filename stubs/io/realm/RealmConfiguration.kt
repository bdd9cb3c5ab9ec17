// Stand-in for Realm Java's io.realm.RealmConfiguration (Realm's native core has no build for a desktop JVM):
// the name that selects the in-memory store, its schema version and its migration.
package io.realm

class RealmConfiguration private constructor(val name: String, val schemaVersion: Long, val migration: RealmMigration?) {

    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun name(name: String) = apply { this.name = name }

        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration) = apply { this.migration = migration }

        fun build() = RealmConfiguration(name, schemaVersion, migration)
    }
}
