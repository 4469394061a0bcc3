/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports progress as a whole
 * percentage to an UploadCallback. After each chunk, writeTo posts a ProgressUpdater to the main
 * looper. The callback therefore runs on the UI thread, while the copying stays on the calling
 * thread.
 */
package ke.go.kra.lsoma.Setting.api

import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

class UploadRequestBody(
    private val file: File,
    private val contentType: String,
    private val callback: UploadCallback
) : RequestBody() {

    override fun contentType(): MediaType? {
        return "$contentType/*".toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val inputStream = FileInputStream(file)
        var uploaded = 0L
        inputStream.use {
            var read: Int
            val handler = Handler(Looper.getMainLooper())
            // For a 5000-byte file the chunks end at 2048, 4096 and 5000 bytes, posting 40, 81 and
            // 100 percent. An empty file returns -1 on the first read, so no progress is posted.
            while (inputStream.read(buffer).also { read = it } != -1) {
                sink.write(buffer,0,read)
                uploaded += read
                handler.post(ProgressUpdater(uploaded, fileLength))
            }
        }

    }

    interface UploadCallback {
        fun onProgressUpdate(percentage: Int)
    }

    inner class ProgressUpdater(
        private val uploaded: Long,
        private val total: Long
    ) :
        Runnable {
        override fun run() {
            callback.onProgressUpdate((100 * uploaded / total).toInt())
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }
}
