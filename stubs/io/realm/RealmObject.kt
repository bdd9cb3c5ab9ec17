// Stand-in for Realm Java's io.realm.RealmObject (Realm's native core has no build for a desktop JVM):
// the base class of the objects that the stand-in Realm stores.
package io.realm

abstract class RealmObject
