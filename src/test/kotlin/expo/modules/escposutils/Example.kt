/*
 * Loads the module class named by the first dotted "...Module" name in expo-module.config.json,
 * calls its defined functions by reflection, wires a view to its events and joins the results into
 * one string, which ModuleTest checks.
 */
package expo.modules.escposutils

import android.util.Base64
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import java.io.File
import java.net.URL

// The start: the Expo runtime's part.
@RunWith(RobolectricTestRunner::class)
open class Example {
    fun start(value: String, image: String, width: Int, url: String): String {
        // The class needs a no-argument constructor.
        val module = Class.forName(Regex("[\\w.]+Module").find(File("expo-module.config.json").readText())!!.value).newInstance() as Module
        val definition = module.definition()
        // Fetches the stored body by name (an undefined name throws) and calls its invoke method
        // with the arguments in order.
        fun call(name: String, vararg args: Any?) = definition[name]!!.let { f -> f.javaClass.methods.first { it.name == "invoke" }(f, *args) }
        call("setValueAsync", value)
        // The value is read right after the call, so it is set only if the function settles the
        // promise before returning.
        val data = Promise().also { call("convertBase64ToGsV0Data", Base64.encodeToString(File(image).readBytes(), 0), width, it) }.value
        val view = ExpoEscPosUtilsView(getApplication()) { module.sendEvent("onLoad", it) }
        call("url", view, URL(url))
        with(view.webView) { webViewClient.onPageFinished(this, this.url) } // as a page engine would
        return "${definition["Name"]} ${definition["PI"]} ${call("hello")} ${(data as? IntArray)?.toList() ?: data} ${module.events}"
    }

    @Test
    open fun run() = println(start(System.getProperty("value"), System.getProperty("image"), System.getProperty("width").toInt(), System.getProperty("url")))
}

class ModuleTest : Example() {
    @Test
    override fun run() {
        // Width 10 gives (10+7)/8 = 2 bytes per row, and 192 sets the two leftmost dots of each
        // row.
        assertEquals("ExpoEscPosUtils ${Math.PI} Hello world! 👋 [29, 118, 48, 0, 2, 0, 2, 0, 192, 192, 192, 192] [(onChange, {value=x}), (onLoad, {url=http://a/})]", start("x", "src/test/resources/black-white-clear-white-grey.png", 10, "http://a/"))
        assertEquals("PRINT_ERROR", start("x", "pom.xml", 8, "http://a/").split(": ")[1])
    }
}
