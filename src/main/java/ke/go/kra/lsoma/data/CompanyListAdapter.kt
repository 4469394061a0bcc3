/*
 * Shows a list of valuesReport records in a RecyclerView, with one card_layout card per record.
 * RecyclerView asks getItemCount for the size and calls onCreateViewHolder to inflate a card. It
 * then calls onBindViewHolder, which passes the record at that position to ViewHolder.bindItem to
 * fill the card's text fields. The adapter keeps the ArrayList it was given, so later changes to
 * that list appear on screen only after the caller notifies the adapter.
 */
package ke.go.kra.lsoma.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ke.go.kra.lsoma.Modules.Scanner.moreDetails
import ke.go.kra.lsoma.R

class CompanyListAdapter(
    private val list: ArrayList<valuesReport>,
    private val fragment: moreDetails

) : RecyclerView.Adapter<CompanyListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with parent and attachToRoot false gives the card the parent's layout params
        // but leaves attaching the view to RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_layout, parent, false)



        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

         // position runs from 0 to getItemCount() - 1, so it indexes list directly; if the list
         // shrinks without the adapter being notified, this can throw IndexOutOfBoundsException.
         val currentItem=list[position]
        holder.bindItem(currentItem)

    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up every TextView again on each bind instead of keeping them in the holder; each
         * cast throws if card_layout has no view with that id.
         */
        fun bindItem(values: valuesReport) {
            val tin = itemView.findViewById(R.id.txttin) as TextView
            val bhfId = itemView.findViewById(R.id.txtbhfId) as TextView
            val invoiceNumber = itemView.findViewById(R.id.txtinvoiceNumber) as TextView
            val itemSequence = itemView.findViewById(R.id.txtitemSequence) as TextView
            val itemClassCode = itemView.findViewById(R.id.txtitemClassCode) as TextView
            val itemCode = itemView.findViewById(R.id.txtitemCode) as TextView
            val itemName = itemView.findViewById(R.id.txtitemName) as TextView
            val packageUnitCode = itemView.findViewById(R.id.txtpackageUnitCode) as TextView
            val packageQuantity = itemView.findViewById(R.id.txtpackageQuantity) as TextView
            val quantityUnitCode = itemView.findViewById(R.id.txtquantityUnitCode) as TextView
            val quantity = itemView.findViewById(R.id.txtquantity) as TextView
            val price = itemView.findViewById(R.id.txtprice) as TextView
            val supplyAmount = itemView.findViewById(R.id.txtsupplyAmount) as TextView
            val discountRate = itemView.findViewById(R.id.txtdiscountRate) as TextView
            val discountAmount = itemView.findViewById(R.id.txtdiscountAmount) as TextView
            val taxableAmount = itemView.findViewById(R.id.txttaxableAmount) as TextView
            val taxTypeCode = itemView.findViewById(R.id.txttaxTypeCode) as TextView
            val taxAmount = itemView.findViewById(R.id.txttaxAmount) as TextView
            val totalAmount = itemView.findViewById(R.id.txttotalAmount) as TextView
            val bcd = itemView.findViewById(R.id.txtbcd) as TextView
            val isrccCode = itemView.findViewById(R.id.txtisrccCode) as TextView
            val isrccName = itemView.findViewById(R.id.txtisrccName) as TextView
            val isrcRate = itemView.findViewById(R.id.txtisrcRate) as TextView
            val isrcAmount = itemView.findViewById(R.id.txtisrcAmount) as TextView
            val registeredId = itemView.findViewById(R.id.txtregisteredId) as TextView
            val registeredName = itemView.findViewById(R.id.txtregisteredName) as TextView
            val registeredDate = itemView.findViewById(R.id.txtregisteredDate) as TextView
            val modifierId = itemView.findViewById(R.id.txtmodifierId) as TextView
            val modifierName = itemView.findViewById(R.id.txtmodifierName) as TextView
            val modifiedDate = itemView.findViewById(R.id.txtmodifiedDate) as TextView

            // A null String leaves the TextView empty, because TextView shows null text as an
            // empty string.
            tin.text = values.tin
            bhfId.text = values.bhfId
            invoiceNumber.text = values.invoiceNumber
            // Nullable numbers go through Kotlin's Any?.toString(), so a null itemSequence shows
            // the word "null" instead of an empty field, while 42 shows "42".
            itemSequence.text = values.itemSequence.toString()
            itemClassCode.text = values.itemClassCode
            itemCode.text = values.itemCode
            itemName.text = values.itemName
            packageQuantity.text = values.packageQuantity.toString()
            quantityUnitCode.text = values.quantityUnitCode
            quantity.text = values.quantity.toString()
            // BigDecimal.toString keeps the scale, so a price of 99.50 shows "99.50", but a value
            // with a negative scale shows in exponent form, such as "1E+3".
            price.text = values.price.toString()
            supplyAmount.text = values.supplyAmount.toString()
            discountRate.text = values.discountRate.toString()
            discountAmount.text = values.discountAmount.toString()
            // taxableAmount and taxAmount are Double, so 100 shows as "100.0", unlike the Long
            // and BigDecimal fields.
            taxableAmount.text = values.taxableAmount.toString()
            taxTypeCode.text = values.taxTypeCode
            taxAmount.text = values.taxAmount.toString()
            totalAmount.text = values.totalAmount.toString()
            // bcd, isrccCode and isrccName are Any?, so the text is whatever toString the held
            // object returns, or "null" when nothing is set.
            bcd.text = values.bcd.toString()
            isrccCode.text = values.isrccCode.toString()
            isrccName.text = values.isrccName.toString()
            isrcRate.text = values.isrcRate.toString()
            isrcAmount.text = values.isrcAmount.toString()
            registeredId.text = values.registeredId
            registeredName.text = values.registeredName
            // The modifier fields are also Any?, so an unset modifierId, modifierName or
            // modifiedDate shows "null" on the card.
            modifierId.text = values.modifierId.toString()
            modifierName.text = values.modifierName.toString()
            modifiedDate.text = values.modifiedDate.toString()
        }


    }


}
