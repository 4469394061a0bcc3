/*
 * Adds an HTTP Basic Authorization header, Base64-encoded from a fixed id:secret pair, and a JSON
 * Accept header to each request, then passes it on with its original method and body.
 */
package ke.go.kra.lsoma.Setting.interceptors

import android.os.Build
import androidx.annotation.RequiresApi

import java.util.Base64

import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor : Interceptor {
    /**
     * java.util.Base64 needs API 26, and header() replaces any Authorization or Accept value
     * already on the request.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun intercept(chain: Interceptor.Chain): Response {
        val credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
        val base64Credential = Base64.getEncoder().encodeToString(credentials.toByteArray())

        val requestBuilder = chain.request().newBuilder()
            .header("Authorization", "Basic $base64Credential")
            .header("Accept", "application/json")

        return chain.proceed(requestBuilder.method(chain.request().method, chain.request().body).build())
    }
}
