// Stand-in for the Mapbox Maps SDK's logo plugin (a map renderer, not rebuilt here): keeps whether it is on.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

class LogoPlugin internal constructor() {
    var enabled: Boolean = true
}

val MapView.logo: LogoPlugin get() = plugin(LogoPlugin::class.java) { LogoPlugin() }
