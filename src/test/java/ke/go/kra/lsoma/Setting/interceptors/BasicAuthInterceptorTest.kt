package ke.go.kra.lsoma.Setting.interceptors

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// OkHttp finds Android classes on the class path and then needs them working.
@RunWith(RobolectricTestRunner::class)
class BasicAuthInterceptorTest {

    /** A client with the interceptor: the server gets Basic credentials, one Accept, and the request's method and body. */
    @Test
    fun sendsBasicAuthorizationAndAcceptJson() {
        val seen = mutableListOf<Any>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            seen.addAll(listOf(ex.requestMethod, ex.requestHeaders["Authorization"]!!, ex.requestHeaders["Accept"]!!,
                String(ex.requestBody.readAllBytes())))
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        try {
            val client = OkHttpClient.Builder().addInterceptor(BasicAuthInterceptor()).build()
            val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/x")
                .header("Accept", "text/html").post("{}".toRequestBody()).build()
            client.newCall(request).execute().close()
        } finally {
            server.stop(0)
        }
        // Base64 of YOUR_CLIENT_ID:YOUR_CLIENT_SECRET
        assertEquals(listOf("POST", listOf("Basic WU9VUl9DTElFTlRfSUQ6WU9VUl9DTElFTlRfU0VDUkVU"),
            listOf("application/json"), "{}"), seen)
    }
}
