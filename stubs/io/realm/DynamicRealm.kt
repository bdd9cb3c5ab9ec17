// Stand-in for Realm Java's io.realm.DynamicRealm, RealmSchema and RealmObjectSchema (Realm's native core
// has no build for a desktop JVM): the schema of the stand-in Realm's store as a migration sees it. The
// stored objects are instances of the app's classes, so a field that a class declares is there already.
package io.realm

class DynamicRealm internal constructor(val schema: RealmSchema)

class RealmSchema internal constructor(classes: Collection<Class<*>>) {
    private val objectSchemas = classes.associate { it.simpleName to RealmObjectSchema(it) }

    operator fun get(className: String): RealmObjectSchema? = objectSchemas[className]
}

class RealmObjectSchema internal constructor(val clazz: Class<*>) {
    fun addField(fieldName: String, fieldType: Class<*>): RealmObjectSchema = this
}
