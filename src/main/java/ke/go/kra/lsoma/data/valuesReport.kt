package ke.go.kra.lsoma.data

/**
 * Every field is nullable and starts as null, so a new instance has no values until they are set.
 */
class valuesReport {
    var tin: String? = null
    var bhfId: String? = null
    var invoiceNumber: String? = null
    var itemSequence: Long? = null
    var itemClassCode: String? = null
    var itemCode: String? = null
    var itemName: String? = null
    var packageQuantity: Long? = null
    var quantityUnitCode: String? = null
    var quantity: Long? = null
    var price: Long? = null
    var supplyAmount: Long? = null
    var discountRate: Long? = null
    var discountAmount: Long? = null
    /**
     * Only taxableAmount and taxAmount are Double; the other amounts hold whole numbers.
     */
    var taxableAmount: Double? = null
    var taxTypeCode: String? = null
    var taxAmount: Double? = null
    var totalAmount: Long? = null
    var bcd: Any? = null
    var isrccCode: Any? = null
    var isrccName: Any? = null
    var isrcRate: Long? = null
    var isrcAmount: Long? = null
    var registeredId: String? = null
    var registeredName: String? = null
    var modifierId: Any? = null
    var modifierName: Any? = null
    var modifiedDate: Any? = null
}
