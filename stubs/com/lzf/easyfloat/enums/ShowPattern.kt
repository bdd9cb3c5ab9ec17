// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat.enums): not the library.
package com.lzf.easyfloat.enums

/** When a floating view is visible. BACKGROUND: only while none of the app's screens is started. */
enum class ShowPattern { BACKGROUND }
