package expo.modules.escposutils

import android.graphics.BitmapFactory
import android.util.Base64
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.net.URL

class ExpoEscPosUtilsModule : Module() {
    // The definition consists of components that describe the module's functionality and behavior.
    override fun definition() = ModuleDefinition {
        // Sets the name of the module that JavaScript code will use to refer to the module.
        // The module will be accessible from `requireNativeModule('ExpoEscPosUtils')` in JavaScript.
        Name("ExpoEscPosUtils")

        // Sets constant properties on the module.
        Constants(
            "PI" to Math.PI
        )

        // Defines event names that the module can send to JavaScript.
        Events("onChange")

        // Defines a JavaScript synchronous function.
        Function("hello") {
            "Hello world! \uD83D\uDC4B"
        }

        // Defines a JavaScript function that always returns a Promise.
        AsyncFunction("setValueAsync") { value: String ->
            // Send an event to JavaScript.
            sendEvent("onChange", mapOf(
                "value" to value
            ))
        }

        // Converts a base64 encoded image into printer data bytes, resolved as unsigned ints.
        AsyncFunction("convertBase64ToGsV0Data") { imageBase64: String, width: Int, promise: Promise ->
            try {
                // A string that is not valid base64 throws here and is reported through the reject
                // below.
                val imageBytes = Base64.decode(imageBase64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                // Bytes the decoder cannot read as an image make the bitmap null, so the !! throws
                // and the promise is rejected rather than handed an empty result.
                val printData = BitmapProcessor().processBitmapForPrinting(bitmap!!, 0, width)
                // Kotlin bytes are signed, so masking with 0xFF makes 0x80 arrive in JavaScript as
                // 128 instead of -128.
                val intArray = printData.map { it.toInt() and 0xFF }.toIntArray()

                promise.resolve(intArray)
                // The bitmap is recycled only after success; when processing throws, it is left
                // for the garbage collector.
                bitmap.recycle()
            } catch (e: Exception) {
                // The whole error text goes into one string, so callers see the PRINT_ERROR prefix
                // followed by the cause's message.
                promise.reject(CodedException("PRINT_ERROR: ${e.message ?: "Failed to process image"}"))
            }
        }

        // Enables the module to be used as a native view.
        View(ExpoEscPosUtilsView::class) {
            // Defines a setter for the `url` prop.
            Prop("url") { view: ExpoEscPosUtilsView, url: URL ->
                view.webView.loadUrl(url.toString())
            }
            // Defines an event that the view can send to JavaScript.
            Events("onLoad")
        }
    }
}
