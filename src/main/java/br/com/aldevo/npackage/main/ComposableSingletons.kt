/*
 * Holds a reusable composable lambda that shows WaitingRideScreen with null.
 */
package br.com.aldevo.npackage.main

import androidx.compose.runtime.Composable

val lambda1: @Composable () -> Unit =
    @Composable { WaitingRideScreen(null) }
