// Stand-in for net.kuama.documentscanner.domain.FindPaperSheetContours2 (a variant of the Kuama document scanner's
// use case, not served): finds the corners of a paper sheet in an image file, in the file's pixel space;
// null when there is none or the file cannot be read.
package net.kuama.documentscanner.domain

import android.graphics.BitmapFactory
import net.kuama.documentscanner.data.Corners

class FindPaperSheetContours2 {

    class Params(val path: String)

    operator fun invoke(params: Params, onResult: (Corners?) -> Unit) {
        val corners = try {
            BitmapFactory.decodeFile(params.path)?.let { SheetFinder.find(it) }
        } catch (e: Exception) {
            null
        }
        onResult(corners)
    }
}
