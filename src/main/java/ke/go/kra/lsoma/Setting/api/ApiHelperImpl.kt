/*
 * Adapts ApiService to the ApiHelper interface. Each argument goes straight to the matching
 * ApiService method, and its Call is returned unchanged, so no request runs until the caller
 * executes or enqueues it. The class holds no state beyond the injected service.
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

class ApiHelperImpl(private val apiService: ApiService) : ApiHelper {


    /**
     * The part is forwarded as is, so its body decides the content type and the length that are
     * sent.
     */
    override fun scanImage(file: MultipartBody.Part): Call<scannedImageResponse> {
        return apiService.scanImage(file)
    }

    override fun scanner(request: scannerRequest): Call<scannerResponse> {
        return apiService.scanner(request)
    }

    override fun badQRCode(request: badQRCodeRequest): Call<badQRCodeResponse> {
        return apiService.badQRCode(request)
    }

    override fun login(request: LoginRequest): Call<LoginResponse> {
        return apiService.login(request)
    }

    /**
     * ApiService.getUserInfo takes no parameters, so the request object stops here and the call
     * goes out as a GET with no body.
     */
    override fun getUserInfo(request: JsonObject): Call<accountResponses> {
        return apiService.getUserInfo()
    }
    /**
     * Kotlin chooses the ApiService.signup overload by argument type. A signupRequest selects the
     * overload that is typed to signupResponses, not the one taking a LoginRequest.
     */
    override fun signup(request: signupRequest): Call<signupResponses> {
        return apiService.signup(request)
    }
    override fun signIn(request: signInRequest): Call<signInResponses> {
        return apiService.signIn(request)
    }
    override fun confirm(request: confirmRequest): Call<confirmResponses> {
        return apiService.confirm(request)
    }



}
