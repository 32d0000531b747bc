/*
 * Copies an input stream into the file at a path in 1024-byte chunks. It returns false for a null
 * or empty path, a null stream, or a failure while reading, writing or closing the stream.
 */
package iot.everlong.tws.tool

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {
    fun copyToFile(filePath: String?, stream: InputStream?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        if (stream == null) return false
        var state = true
        val copyFile = File(filePath)
        // When the parent directory is missing it is created, and no file can exist there yet.
        // Otherwise any existing file is deleted so the copy starts empty.
        if (copyFile.parentFile?.exists() == false) {
            copyFile.parentFile?.mkdirs()
        } else {
            copyFile.delete()
        }
        // Exceptions from createNewFile or from opening the output stream reach the caller instead
        // of being returned as false.
        if (!copyFile.exists()) copyFile.createNewFile()
        FileOutputStream(copyFile).use { fos ->
            try {
                val byteArray = ByteArray(1024)
                var read = stream.read(byteArray)
                while (read != -1) {
                    fos.write(byteArray, 0, read)
                    read = stream.read(byteArray)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                state = false
            } finally {
                // A failure to close the stream also returns false, even when every byte was
                // written.
                try {
                    stream.close()
                } catch (e: Exception) {
                    state = false
                }
            }
        }
        return state
    }
}
