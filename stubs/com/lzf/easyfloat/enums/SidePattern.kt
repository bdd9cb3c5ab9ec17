// Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat.enums): not the library.
package com.lzf.easyfloat.enums

/** Where a dragged floating view settles. RESULT_HORIZONTAL: on release, at the nearer side edge. */
enum class SidePattern { RESULT_HORIZONTAL }
