/*
 * Holds one flat record of required strings and numbers plus optional untyped values; as a data
 * class it gets equals, hashCode, toString, copy and componentN built from every constructor
 * property, so two instances match only when all fields match.
 */
package ke.go.kra.lsoma.Setting.model.scanner

/**
 * Every Any? field defaults to null and may be left out, while every other field must be passed;
 * no check ties price, quantity, supplyAmount and totalAmount together.
 */
data class SalesDatum(
    val tin: String,
    val bhfId: String,
    val invoiceNumber: String,
    val itemSequence: Long,
    val itemClassCode: String,
    val itemCode: String,
    val itemName: String,
    val packageUnitCode: Any? = null,
    val packageQuantity: Long,
    val quantityUnitCode: String,
    val quantity: Long,
    val price: Double,
    val supplyAmount: Double,
    val discountRate: Any? = null,
    val discountAmount: Any? = null,
    val taxableAmount: Any? = null,
    val taxTypeCode: String,
    val taxAmount: Any? = null,
    val totalAmount: Double,
    val bcd: String,
    val isrccCode: Any? = null,
    val isrccName: Any? = null,
    val isrcRate: Any? = null,
    val isrcAmount: Any? = null,
    val registeredId: String,
    val registeredName: String,
    val registeredDate: Any? = null,
    val modifierId: String,
    val modifierName: String,
    val modifiedDate: Any? = null
)
