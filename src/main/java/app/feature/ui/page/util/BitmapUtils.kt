/*
 * Saves bitmaps as JPEG files. generateLocalFile builds a path inside the application cache
 * directory and passes it to generateFile, which creates the file if absent, writes the bitmap at
 * quality 100, then flushes and closes the stream.
 */
package app.feature.ui.page.util

import android.graphics.Bitmap
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import java.io.File
import java.io.FileOutputStream

internal object BitmapUtils {
    /**
     * Writes the bitmap as JPEG into a file of the app's cache directory.
     */
    fun Bitmap.generateLocalFile(fileName: String): File {
        val newFile = File(MyApplicationJJ.CONTEXT.cacheDir, fileName)
        this.generateFile(newFile)
        return newFile
    }

    fun Bitmap.generateFile(file: File) {
        if (!file.exists()) {
            file.createNewFile()
        }

        val fileOutputStream = FileOutputStream(file)
        compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
    }
}
