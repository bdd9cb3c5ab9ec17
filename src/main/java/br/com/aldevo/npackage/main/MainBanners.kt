/*
 * Enumerates five banner kinds, from Alert through Idle, in declaration order.
 */
package br.com.aldevo.npackage.main

enum class MainBanners{
    Alert, Warning, Prospect, PositiveInfo, Idle
}
