package expo.modules.escposutils

import android.graphics.Bitmap
import android.graphics.Color

class BitmapProcessor {
    // GS v 0 m xL xH yL yH, then the image scaled to width dots: a bit set where dark and opaque.
    fun processBitmapForPrinting(bitmap: Bitmap, mode: Int, width: Int): ByteArray {
        val image = Bitmap.createScaledBitmap(bitmap, width, bitmap.height * width / bitmap.width, false)
        // Width 10 gives 2 bytes per row.
        val row = (width + 7) / 8
        // Unmasked high bytes are fine, because toByte keeps only the low eight bits.
        val data = intArrayOf(29, 118, 48, mode, row, row shr 8, image.height, image.height shr 8) + IntArray(row * image.height)
        for (y in 0 until image.height) for (x in 0 until width) {
            val p = image.getPixel(x, y)
            // Weights are times 1000, so a result below 128000 means luminance below 128.
            if (Color.alpha(p) > 127 && 299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p) < 128000)
                data[8 + y * row + x / 8] += 128 shr x % 8
        }
        return data.map { it.toByte() }.toByteArray()
    }
}
