/*
 * Map marker value: a GeoJSON point plus the bitmap drawn there.
 */
package br.com.aldevo.taxista.map.mapbox

import android.graphics.Bitmap
import com.mapbox.geojson.Point

data class MarkerVDT(
        val point: Point,
        val drawableRes: Bitmap
)
