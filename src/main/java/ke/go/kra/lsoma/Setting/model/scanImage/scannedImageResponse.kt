/*
 * Pairs a message string with a url string, both read-only and non-null.
 */
package ke.go.kra.lsoma.Setting.model.scanImage

data class scannedImageResponse(val message: String, val url: String)
