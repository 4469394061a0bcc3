/*
 * Defines the HTTP endpoints as a Retrofit interface, which RetrofitBuilder turns into a working
 * proxy. Gson serializes each @Body and parses the JSON reply into the declared response type.
 * Paths without a leading slash resolve relative to the base URL. Paths starting with '/' replace
 * any path the base URL carries.
 */
package ke.go.kra.lsoma.Setting.api

import ke.go.kra.lsoma.Setting.model.accountDetails.accountResponses
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeRequest
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeResponse
import ke.go.kra.lsoma.Setting.model.confirm.confirmRequest
import ke.go.kra.lsoma.Setting.model.confirm.confirmResponses
import ke.go.kra.lsoma.Setting.model.login.LoginRequest
import ke.go.kra.lsoma.Setting.model.login.LoginResponse
import ke.go.kra.lsoma.Setting.model.scanImage.scannedImageResponse
import ke.go.kra.lsoma.Setting.model.scanner.scannerRequest
import ke.go.kra.lsoma.Setting.model.scanner.scannerResponse
import ke.go.kra.lsoma.Setting.model.signIn.signInRequest
import ke.go.kra.lsoma.Setting.model.signIn.signInResponses
import ke.go.kra.lsoma.Setting.model.signup.signupRequest
import ke.go.kra.lsoma.Setting.model.signup.signupResponses

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {

    @Headers("Content-Type: application/json")
    @POST("access/confirm")
    fun confirm(@Body request: confirmRequest): Call<confirmResponses>

    @Headers("Content-Type: application/json")
    @POST("access/signIn")
    fun signIn(@Body request: signInRequest): Call<signInResponses>

    @Headers("Content-Type: application/json")
    @POST("access/signup")
    fun signup(@Body request: signupRequest): Call<signupResponses>

    /**
     * A GET carries no body, so this call sends only the path and the header.
     */
    @GET("staff/details")
    @Headers("Content-Type: application/json")
    fun getUserInfo(): Call<accountResponses>

    @Headers("Content-Type: application/json")
    @POST("/access/login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>


    /**
     * Overloads signup by parameter type on the same path. A LoginRequest argument selects this
     * method, and its reply is parsed as LoginResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("/access/signup")
    fun signup(@Body request: LoginRequest): Call<LoginResponse>

    @Multipart
    @POST("upload")
    fun scanImage(@Part file: MultipartBody.Part): Call<scannedImageResponse>

    @Headers("Content-Type: application/json")
    @POST("etims/verify")
    fun scanner(@Body request: scannerRequest): Call<scannerResponse>

    @Headers("Content-Type: application/json")
    @POST("etims/report")
    fun badQRCode(@Body request: badQRCodeRequest): Call<badQRCodeResponse>
}
