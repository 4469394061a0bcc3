/*
 * Shows the line items of one sales record as a list. onCreateView reads JSON text passed in the
 * fragment arguments under "responseBody" and takes its "salesData" array. Each element becomes a
 * valuesReport whose numeric fields are parsed from text, and it is appended to companyList, the
 * list given to CompanyListAdapter. After the loop, one notifyDataSetChanged call refreshes the
 * list. The arguments must be set before the view is created, and the details text view is cleared
 * and left empty.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.data.CompanyListAdapter
import ke.go.kra.lsoma.data.valuesReport

import org.json.JSONArray
import org.json.JSONObject

class moreDetails : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set up in onCreateView, which gives it companyList before any row is added.
     */
    private var adapter: CompanyListAdapter? = null
    private var companyList: ArrayList<valuesReport>?=null
    private var layoutManager: RecyclerView.LayoutManager? = null


    /**
     * Copies param1 and param2 out of the arguments when a bundle was supplied; keys that are
     * absent leave the fields null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_more_details, container, false)

        // The string template turns a missing key into the four-letter text "null" instead of a
        // null value, so each of these five values is always a non-null String.
        val salesData = "${arguments!!.getString("salesData")}"
        val rawResponse = "${arguments!!.getString("rawResponse")}"
        val responseHeaders = "${arguments!!.getString("responseHeaders")}"
        val statusCode = "${arguments!!.getString("statusCode")}"
        val responseBody = "${arguments!!.getString("responseBody")}"


        System.out.println("-----------------------------123456789")
        System.out.println(salesData)
        System.out.println(rawResponse)
        System.out.println(responseHeaders)
        System.out.println(statusCode)
        System.out.println(responseBody)
        System.out.println("-----------------------------123456789")

        var txtShowDetails : TextView =  view.findViewById(R.id.txtMoreDetails)

        var recyclerData = view.findViewById<RecyclerView>(R.id.RecyclerData)

        companyList = ArrayList<valuesReport>()

        layoutManager = LinearLayoutManager(context)
        adapter = CompanyListAdapter(companyList!!,this)

        recyclerData?.layoutManager = layoutManager
        recyclerData?.adapter = adapter

        // The JSONObject constructor throws JSONException when responseBody is not the text of a
        // JSON object.
        val jsonObject = JSONObject(responseBody)







        // optJSONArray gives null when "salesData" is absent or is not an array.
        val salesDataItems: JSONArray? = jsonObject.optJSONArray("salesData")


        System.out.println(salesDataItems)
        txtShowDetails.text=""




        // Each element must be an object holding every key read below. getString throws
        // JSONException when a key is missing and gives numbers as text, so 12.5 becomes "12.5"
        // before it is parsed again below.
        for(i in 0 until salesDataItems!!.length()){

            val company = salesDataItems.getJSONObject(i)

            /** LOAD THE DATA SET THAT IS USED TO BIND DATA TO RECYCLERVIEW LIST VIEW ROWS  **/
            var tin: String = company.getString("tin")
            var bhfId: String = company.getString("bhfId")
            var invoiceNumber: String = company.getString("invoiceNumber")
            var itemSequence: String = company.getString("itemSequence")
            var itemClassCode: String = company.getString("itemClassCode")
            var itemCode: String = company.getString("itemCode")
            var itemName: String = company.getString("itemName")
            var packageQuantity: String = company.getString("packageQuantity")
            var quantityUnitCode: String = company.getString("quantityUnitCode")
            var quantity: String = company.getString("quantity")
            var price: String = company.getString("price")
            var supplyAmount: String = company.getString("supplyAmount")
            var discountRate: String = company.getString("discountRate")
            var discountAmount: String = company.getString("discountAmount")
            var taxableAmount: String = company.getString("taxableAmount")
            var taxTypeCode: String = company.getString("taxTypeCode")
            var taxAmount: String = company.getString("taxAmount")
            var totalAmount: String = company.getString("totalAmount")
            var isrcRate: String = company.getString("isrcRate")
            var isrcAmount: String = company.getString("isrcAmount")
            var registeredId: String = company.getString("registeredId")
            var registeredName: String = company.getString("registeredName")

            // Each element gets its own valuesReport object, so the rows stay independent.
            val valuesReport1 =  valuesReport()

            valuesReport1.tin = tin
            valuesReport1.bhfId = bhfId
            valuesReport1.invoiceNumber = invoiceNumber
            // itemSequence is a whole number, so toLong throws NumberFormatException on text
            // like "1.5". The other amounts keep their decimals as BigDecimal; taxableAmount and
            // taxAmount are parsed as Double.
            valuesReport1.itemSequence = itemSequence.toLong()
            valuesReport1.itemClassCode = itemClassCode
            valuesReport1.itemCode = itemCode
            valuesReport1.itemName = itemName
            // toBigDecimal throws NumberFormatException on text that is not a number, and it keeps
            // the written scale, so "2.50" stays 2.50 and is not shortened to 2.5.
            valuesReport1.packageQuantity = packageQuantity.toBigDecimal()
            valuesReport1.quantityUnitCode = quantityUnitCode
            valuesReport1.quantity = quantity.toBigDecimal()
            valuesReport1.price = price.toBigDecimal()
            valuesReport1.supplyAmount = supplyAmount.toBigDecimal()
            valuesReport1.discountRate = discountRate.toBigDecimal()
            valuesReport1.discountAmount = discountAmount.toBigDecimal()
            // Parsed as Double, so "16.00" becomes 16.0 and its trailing zeros are lost.
            valuesReport1.taxableAmount = taxableAmount.toDouble()
            valuesReport1.taxTypeCode = taxTypeCode
            valuesReport1.taxAmount = taxAmount.toDouble()
            valuesReport1.totalAmount = totalAmount.toBigDecimal()
            valuesReport1.isrcRate = isrcRate.toBigDecimal()
            valuesReport1.isrcAmount = isrcAmount.toBigDecimal()
            valuesReport1.registeredId = registeredId
            valuesReport1.registeredName = registeredName

            // Rows are appended in the order of the JSON array, so the list shows the items in
            // that same order.
            companyList?.add(valuesReport1)


        }

        // This single refresh covers every row added in the loop. With an empty array, it shows an
        // empty list.
        adapter!!.notifyDataSetChanged()

        return view
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment moreDetails.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            moreDetails().apply {
                // Stores the two values under the same keys that onCreate reads back.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
