// Host program for the README's start: Robolectric stands in for the phone. It starts the stub API
// server, gives the device a gravity sensor, launches the manifest's launcher activity as Android
// does, follows the activities it starts and prints the screen it reaches. Not a test: surefire
// runs it only when named (-Dtest=StartApp).
package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import com.normelia.hd.android.wallpapersmaker.addGravitySensor
import com.normelia.hd.android.wallpapersmaker.idleUntil
import com.normelia.hd.android.wallpapersmaker.shownTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubapi.StubApiServer

@RunWith(AndroidJUnit4::class)
class StartApp {

    @Test
    fun start() {
        val server = StubApiServer().start()
        try {
            addGravitySensor()
            val context = ApplicationProvider.getApplicationContext<Context>()
            var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            var activity: Activity? = null
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                println("Started ${type.simpleName}")
                idleUntil(5_000) { shadowOf(activity).peekNextStartedActivity() != null }
                intent = shadowOf(activity).nextStartedActivity
            }
            idleUntil(3_000) { false }
            printScreen(activity!!)
        } finally {
            server.stop()
        }
    }

    private fun printScreen(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}")
        activity.findViewById<TabLayout?>(com.normelia.hd.android.wallpapersmaker.R.id.tab_layout)?.let { tabs ->
            val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }
            println("Tabs: $titles, selected: ${titles[tabs.selectedTabPosition]}")
        }
        println("Texts: ${shownTexts(activity.window.decorView)}")
        fun lists(view: android.view.View): List<RecyclerView> = when (view) {
            is RecyclerView -> if (view.isShown) listOf(view) else emptyList()
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
            else -> emptyList()
        }
        lists(activity.window.decorView).forEach {
            println("List ${activity.resources.getResourceEntryName(it.id)}: ${it.adapter?.itemCount} items")
        }
    }
}
