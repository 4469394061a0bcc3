/*
 * Declares the network calls the app can make. Each call returns a Retrofit Call that has not run
 * yet, and the caller runs it with execute() or enqueue(). ApiHelperImpl fulfils the interface by
 * passing each request to the ApiService proxy from RetrofitBuilder. The HTTP verbs, paths and
 * headers are defined on that proxy.
 */
package ke.go.kra.lsoma.Setting.api

import com.google.gson.JsonObject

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
import retrofit2.http.Part

/**
 * Callers depending on this interface can be given any implementation, not only ApiHelperImpl.
 * Retrofit reads annotations only from the interface passed to create(), so these annotations have
 * no effect.
 */
interface ApiHelper {

    fun confirm(@Body request: confirmRequest): Call<confirmResponses>

    fun signIn(@Body request: signInRequest): Call<signInResponses>

    fun signup(@Body request: signupRequest): Call<signupResponses>

    /**
     * The JsonObject is accepted, but the request that ApiHelperImpl issues is a bodiless GET to
     * staff/details.
     */
    fun getUserInfo(@Body request: JsonObject): Call<accountResponses>

    fun login(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * Takes a ready-built multipart part, such as one wrapping an UploadRequestBody so that the
     * upload reports progress.
     */
    fun scanImage(@Part file: MultipartBody.Part): Call<scannedImageResponse>

    fun scanner(@Body request: scannerRequest): Call<scannerResponse>

    fun badQRCode(@Body request: badQRCodeRequest): Call<badQRCodeResponse>
}
