/*
 * Turns the SMS retrieval broadcast from Play services into a call on the one listener last set
 * here. On success the listener receives the consent intent taken from the extras. The listener
 * field is the only state, so it has to be set before the broadcast arrives for either callback to
 * reach anyone.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Hands the SMS user-consent prompt from Play services' SMS_RETRIEVED broadcast to the listener.
 * A timeout calls onFailure; other statuses are ignored.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {
    /**
     * Null until setSmsBroadcastReceiverListener runs; every callback goes through ?., so a
     * broadcast that arrives earlier is dropped.
     */
    private var smsBroadcastReceiverListener: SmsBroadcastReceiverListener? = null

    fun setSmsBroadcastReceiverListener(smsBroadcastReceiverListener: SmsBroadcastReceiverListener) {
        this.smsBroadcastReceiverListener = smsBroadcastReceiverListener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
            val extras = intent.extras
            // as? yields null when the extra is missing or is not a Status. A null status code
            // matches no branch of the when, so nothing is called.
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
            when (smsRetrieverStatus?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // May be null when the extra is absent; the listener gets it unchanged.
                    val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    smsBroadcastReceiverListener?.onSuccess(consentIntent)
                }
                CommonStatusCodes.TIMEOUT -> smsBroadcastReceiverListener?.onFailure()
            }
        }
    }

    interface SmsBroadcastReceiverListener {
        fun onSuccess(intent: Intent?)
        fun onFailure()
    }
}
