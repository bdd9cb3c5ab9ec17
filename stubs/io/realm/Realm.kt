// Stand-in for Realm Java's io.realm.Realm (Realm's native core has no build for a desktop JVM).
// Keeps the objects in memory for the life of the process, one store per configuration name.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey

class Realm private constructor(val configuration: RealmConfiguration, private val store: Store) {

    internal class Store(var schemaVersion: Long) {
        val tables = mutableMapOf<Class<*>, MutableList<RealmObject>>()
    }

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz) { rows(clazz) }

    /** Adds a copy of [obj]; a class with a @PrimaryKey field replaces the stored object of the same key. */
    fun insertOrUpdate(obj: RealmObject) {
        val key = fields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        synchronized(store) {
            val rows = store.tables.getOrPut(obj.javaClass) { mutableListOf() }
            val index = if (key == null) -1 else rows.indexOfFirst { key.get(it) == key.get(obj) }
            if (index >= 0) rows[index] = copyOf(obj) else rows.add(copyOf(obj))
        }
    }

    fun delete(clazz: Class<out RealmObject>) {
        synchronized(store) { store.tables.remove(clazz) }
    }

    /** Runs at once on the calling thread: the transaction has committed when this returns. */
    /** The store stays for the process; an instance holds nothing of its own to release. */
    fun close() {}

    fun executeTransactionAsync(transaction: Transaction) {
        transact { transaction.execute(it) }
    }

    /** Runs [block] under the store's lock; a throwing block leaves the rows as they were. */
    internal fun transact(block: (Realm) -> Unit): Unit = synchronized(store) {
        val before = store.tables.mapValues { it.value.toMutableList() }
        try {
            block(this)
        } catch (e: Throwable) {
            store.tables.clear()
            store.tables.putAll(before)
            throw e
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E> rows(clazz: Class<E>): List<E> = synchronized(store) { store.tables[clazz]?.toList().orEmpty() as List<E> }

    private fun fields(clazz: Class<*>) =
        generateSequence(clazz) { it.superclass }.takeWhile { it != RealmObject::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }

    private fun copyOf(obj: RealmObject): RealmObject {
        val copy = obj.javaClass.getDeclaredConstructor().newInstance()
        fields(obj.javaClass).forEach { it.set(copy, it.get(obj)) }
        return copy
    }

    companion object {
        private val stores = mutableMapOf<String, Store>()
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            synchronized(stores) { if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build() }
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            synchronized(stores) { defaultConfiguration = configuration }
        }

        /** Opens the store of the default configuration; a lower stored schema version is migrated first. */
        @JvmStatic
        fun getDefaultInstance(): Realm = synchronized(stores) {
            val configuration = checkNotNull(defaultConfiguration) { "Call Realm.init(Context) before using Realm." }
            val store = stores.getOrPut(configuration.name) { Store(configuration.schemaVersion) }
            if (store.schemaVersion < configuration.schemaVersion) {
                configuration.migration?.migrate(DynamicRealm(RealmSchema(store.tables.keys)), store.schemaVersion, configuration.schemaVersion)
                store.schemaVersion = configuration.schemaVersion
            }
            Realm(configuration, store)
        }
    }
}
