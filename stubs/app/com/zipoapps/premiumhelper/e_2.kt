// Stand-in for the premium/billing service's helper (not served here).
package com.zipoapps.premiumhelper

class e_2 private constructor() {

    /** Lets the next return to the app go without an app-open ad; this stand-in shows none. */
    fun g() {
    }

    companion object {
        private val instance = e_2()

        fun a(): e_2 = instance
    }
}
