/*
 * Checks that moreDetails, opened with a "responseBody" string holding salesData, shows one
 * card_layout row per sale item in array order, with name, quantity, price, taxable amount and
 * total taken from each item. The item helper builds a line with every key the screen reads. The
 * third item overrides some of those keys with decimals, so the test covers both whole and
 * fractional numbers. The RecyclerView is measured to its full height before reading, so every row
 * exists as a child.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ke.go.kra.lsoma.R

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class moreDetailsTest {

    /** A sale line with the keys moreDetails reads. */
    private fun item(sequence: Int, name: String, quantity: Int, price: Int, taxable: Double, tax: Double) = JSONObject(mapOf(
        "tin" to "P051234567Z", "bhfId" to "00", "invoiceNumber" to "101", "itemSequence" to sequence,
        "itemClassCode" to "5020230100", "itemCode" to "KE2NTU000000$sequence", "itemName" to name, "packageQuantity" to quantity,
        "quantityUnitCode" to "U", "quantity" to quantity, "price" to price, "supplyAmount" to quantity * price,
        "discountRate" to 0, "discountAmount" to 0, "taxableAmount" to taxable, "taxTypeCode" to "B", "taxAmount" to tax,
        "totalAmount" to quantity * price, "isrcRate" to 0, "isrcAmount" to 0, "registeredId" to "cashier1", "registeredName" to "cashier1"))

    /** Job 16: nav_moreDetails with a responseBody holding salesData shows one card_layout row per item, with its values. */
    @Test
    fun oneRowPerSaleItem() {
        val main = Receipts.dashboard("30016666")
        // The first two items total quantity × price, as in 2 × 185 = 370. The third replaces
        // quantity, price and totalAmount with 1.5, 99.66 and 149.5, so the shown values must come
        // from those keys and not be computed.
        val body = JSONObject().put("status", "1").put("salesData",
            JSONArray().put(item(1, "MAIZE FLOUR 2KG", 2, 185, 318.97, 51.03)).put(item(2, "COOKING OIL 1L", 1, 320, 275.86, 44.14))
                .put(item(3, "SUGAR LOOSE", 1, 0, 128.88, 20.62).put("quantity", 1.5).put("price", 99.66).put("totalAmount", 149.5)))
        // The body goes in as a JSON string under "responseBody", the argument the screen parses.
        main.mNavController.navigate(R.id.nav_moreDetails, Bundle().apply { putString("responseBody", body.toString()) })
        Receipts.idle()
        val rows = Receipts.shown<moreDetails>(main).requireView().findViewById<RecyclerView>(R.id.RecyclerData)
        // The small test screen shows one card: the list is laid out at its full height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // After measuring with no height limit, the layout pass creates a child view for every
        // item and not just the ones that fit on screen.
        rows.layout(0, 0, rows.measuredWidth, rows.measuredHeight)
        // For each laid-out row, the five text fields are read in a fixed order: name, quantity,
        // price, taxable amount, total.
        val shown = (0 until rows.childCount).map { i ->
            listOf(R.id.txtitemName, R.id.txtquantity, R.id.txtprice, R.id.txttaxableAmount, R.id.txttotalAmount)
                .map { rows.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
        // Whole numbers show without a decimal part ("2", "185", "370") and fractions show as
        // given ("1.5", "99.66", "149.5").
        assertEquals(listOf(listOf("MAIZE FLOUR 2KG", "2", "185", "318.97", "370"), listOf("COOKING OIL 1L", "1", "320", "275.86", "320"),
            listOf("SUGAR LOOSE", "1.5", "99.66", "128.88", "149.5")), shown)
    }
}
