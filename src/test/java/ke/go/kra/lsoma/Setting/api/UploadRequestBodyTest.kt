/*
 * Tests UploadRequestBody end to end. A 5000-byte temp file is wrapped with an image type and a
 * progress callback, then sent as the multipart part named file through ApiHelperImpl.scanImage.
 * The bytes the local API stored are compared with the file's bytes. No progress is recorded until
 * the main looper is idled, so the updates are posted to the main thread rather than delivered
 * during the write.
 */
package ke.go.kra.lsoma.Setting.api

import android.os.Looper

import java.io.File

import ke.go.kra.lsoma.TestApi

import okhttp3.MultipartBody

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadRequestBodyTest {

    @Before
    fun standIn() {
        TestApi.server
    }

    /** A file uploaded as the "file" part: the stand-in receives its bytes; progress is posted to the main looper. */
    @Test
    fun streamsTheFileAndReportsProgress() {
        val file = File.createTempFile("receipt", ".jpg").apply {
            deleteOnExit()
            // Bytes 0 to 255 repeat through the file, so a shifted or truncated upload fails the
            // byte comparison.
            writeBytes(ByteArray(5000) { it.toByte() })
        }
        val progress = mutableListOf<Int>()
        val body = UploadRequestBody(file, "image", object : UploadRequestBody.UploadCallback {
            override fun onProgressUpdate(percentage: Int) {
                progress += percentage
            }
        })
        assertEquals("image/*", body.contentType().toString())
        assertEquals(5000L, body.contentLength())

        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val answer = ApiHelperImpl(RetrofitBuilder.apiService).scanImage(part).execute().body()!!
        // The reply's url ends in the stored upload's name, which TestApi.server.upload looks up.
        assertArrayEquals(file.readBytes(), TestApi.server.upload(answer.url.substringAfterLast('/')))

        // Nothing is recorded yet, although the upload has finished: the updates are still queued
        // on the main looper.
        assertEquals(emptyList<Int>(), progress)
        // Idling delivers the queued updates. 2048*100/5000 is 40.96 and 4096*100/5000 is 81.92,
        // so the expected 40 and 81 show the percentages are truncated, not rounded.
        shadowOf(Looper.getMainLooper()).idle()
        // 2048-byte chunks: 2048, 4096 and 5000 of 5000 bytes.
        assertEquals(listOf(40, 81, 100), progress)
    }
}
