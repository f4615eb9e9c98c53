// Stand-in for the premium/billing service (not served here). No store is reached, so no
// purchase is ever active.
package com.zipoapps.premiumhelper

object d_2 {
    /** True when the user has an active premium purchase: never, here. */
    fun b(): Boolean = false
}
