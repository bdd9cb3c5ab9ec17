/*
 * Carries two strings, hour and data, with value-based equality.
 */
package br.com.aldevo.npackage.main

data class DataSchedulingBanner(
    val hour: String,
    val data: String
)
