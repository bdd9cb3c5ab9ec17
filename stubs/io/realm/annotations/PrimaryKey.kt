// Stand-in for Realm Java's io.realm.annotations.PrimaryKey (Realm's native core has no build for a
// desktop JVM): marks the field by which the stand-in Realm's insertOrUpdate replaces a stored object.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
