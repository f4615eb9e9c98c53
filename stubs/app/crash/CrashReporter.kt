// Stand-in for the crash reporting service (not served here): it logs what it is given.
package crash

import android.util.Log

class CrashReporter private constructor() {

    fun recordException(e: Throwable) {
        Log.e("CrashReporter", "recordException", e)
    }

    companion object {
        private val instance = CrashReporter()

        fun getInstance(): CrashReporter = instance
    }
}
