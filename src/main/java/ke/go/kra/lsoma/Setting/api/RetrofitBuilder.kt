/*
 * Builds one Retrofit-backed ApiService for the app, configured when the object is first accessed,
 * with Gson conversion, one-minute timeouts and basic request logging.
 */
package ke.go.kra.lsoma.Setting.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    /**
     * The JVM system property lsoma.baseUrl overrides the build-time value. This field must stay
     * declared above apiService, because object properties initialize in declaration order.
     */
    private val BASE_URL: String = System.getProperty("lsoma.baseUrl") ?: ke.go.kra.lsoma.BuildConfig.BASE_URLs

    private fun getRetrofit(): Retrofit {
        // Create a logging interceptor
        val interceptor = HttpLoggingInterceptor()
        interceptor.apply {
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
        }
        // Create a custom OkHttpClient with the logging interceptor
        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build()
        // Ensure BASE_URL is properly formatted
        check(!BASE_URL.isNullOrEmpty()) { "BASE_URL is null or empty" }

        // Retrofit rejects a base URL whose path does not end in '/' by throwing
        // IllegalArgumentException here.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL) // Use the base URL as a string
            .client(client)
            .build()
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, whereas apiService keeps the single
     * instance made at initialization.
     */
    fun getUserService(): ApiService {
        return getRetrofit().create(ApiService::class.java)
    }

    val apiService: ApiService = getUserService()
}
