package ke.go.kra.lsoma

/**
 * Values the screens share while the app runs. Each starts empty; the login and OTP screens,
 * MainActivity and the scan screens set them.
 */
var status: String = ""
var username: String = ""
var staffID: String = ""
var department: String = ""
var region: String = ""
var userGroup: String = ""
var token: String = ""
var name: String = ""
var pin: String = ""
var trackIDaction: String = ""
var trackID: String = ""
var placeOfBirth: String = ""
var doB: String = ""
var idPhoneDetails: String = ""
var latitudeDetails: String = ""
var messageQRKRA: String = ""
var usedMessageDetailsPhoto: String = ""
