/*
 * Realm schema migration: when the stored schema is at the initial version, it adds a boolean
 * "prospect" field to the driver filter object. Any other starting version, or a null realm or
 * schema, leaves the schema unchanged.
 */
package br.com.aldevo.taxista.repository.realm

import android.util.Log

import br.com.aldevo.taxista.ride.filter.driver.DriverFilterRealmObject

import io.realm.DynamicRealm
import io.realm.RealmMigration

class Migration : RealmMigration {
    override fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long) {
        val schema = realm?.schema

        Log.d("REALM_PROBLEM", "current schema - $oldVersion")

        if (oldVersion == SchemaVersions.INIT_VERSION && schema != null) {
            schema[DriverFilterRealmObject::class.simpleName!!]
                ?.addField("prospect", Boolean::class.java)
        }
    }
}
