/*
 * Describes one report record: identifiers, item codes, quantities, amounts, tax codes, and
 * registration and modification details. Every property is a nullable var that defaults to null,
 * and the class takes no constructor arguments, so an instance starts empty and is filled field by
 * field. CompanyListAdapter reads the fields to fill one card.
 */
package ke.go.kra.lsoma.data

class valuesReport {
    var tin: String? = null
    var bhfId: String? = null
    var invoiceNumber: String? = null
    var itemSequence: Long? = null
    var itemClassCode: String? = null
    var itemCode: String? = null
    var itemName: String? = null
    var packageQuantity: java.math.BigDecimal? = null
    var quantityUnitCode: String? = null
    var quantity: java.math.BigDecimal? = null
    var price: java.math.BigDecimal? = null
    var supplyAmount: java.math.BigDecimal? = null
    var discountRate: java.math.BigDecimal? = null
    var discountAmount: java.math.BigDecimal? = null
    /**
     * taxableAmount and taxAmount are Double; the other amounts are BigDecimal, which keeps
     * their text as sent ("185" or "99.50").
     */
    var taxableAmount: Double? = null
    var taxTypeCode: String? = null
    var taxAmount: Double? = null
    var totalAmount: java.math.BigDecimal? = null
    /**
     * Any? accepts a value of any type; the adapter only ever calls toString on these fields.
     */
    var bcd: Any? = null
    var isrccCode: Any? = null
    var isrccName: Any? = null
    var isrcRate: java.math.BigDecimal? = null
    var isrcAmount: java.math.BigDecimal? = null
    var registeredId: String? = null
    var registeredName: String? = null
    var modifierId: Any? = null
    var modifierName: Any? = null
    var modifiedDate: Any? = null
}
