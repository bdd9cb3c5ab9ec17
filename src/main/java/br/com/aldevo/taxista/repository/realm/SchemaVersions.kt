/*
 * Named Realm schema version numbers, starting at zero, used by the migration.
 */
package br.com.aldevo.taxista.repository.realm

object SchemaVersions {
    val INIT_VERSION = 0L
    val PROSPECT_CHANGE_VERSION = 1L
}
