/*
 * Read and update access to the driver's profile values, discount and hash state. Ranking and
 * discount come back as plain Int values.
 */
package br.com.aldevo.taxista.profile

interface ProfileDataSource {
    fun loadDriverId(): String
    fun loadDriverUserId(): String?
    fun loadDriverHash(): String?
    fun loadDriverName(): String?
    fun loadDriverAvatarUrl(): String?
    fun loadDriverRanking(): Int
    fun loadDriverRating(): String?
    fun loadDriverCarAndPlate(): String
    fun loadDriverDiscount(): Int
    fun updateDriverDiscount(discountPercentage: Int)
    fun updateDriverHash(hash: String)
    fun updateHashStatus(updatingHash: Boolean)
    fun loadHashUpdating(): Boolean
}
