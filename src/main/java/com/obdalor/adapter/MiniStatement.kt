/*
 * Turns a list of mini-statement entries into list rows, one row per entry. When no recycled view
 * is given, getView inflates a new row, finds its text views once and stores them in a listHolder
 * kept as the row's tag. It then fills in the narration, the date and the amount in either the
 * credit or the debit column. The balance views are hidden on every row.
 */
package com.obdalor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.BasePage
import com.obdalor.Beans.MINIStatemntGese
import com.obdalor.R
import java.io.File

class MiniStatement(private val context: Activity, var layoutResourceId: Int, var data: ArrayList<MINIStatemntGese>?)
    : ArrayAdapter<MINIStatemntGese>(context, layoutResourceId, data!!) {

    /**
     * Both fields are overwritten on each getView call, so they only hold the row bound last.
     */
    var holder: listHolder? = null
    var entry: MINIStatemntGese? = null
    private var baseP: BasePage? = null
    private var extBaseDir: File? = null

    class listHolder {
        var particulars: TextView? = null
        var trndate: TextView? = null
        var credit: TextView? = null
        var debit: TextView? = null
        var balance: TextView? = null
        var txtbal: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val layoutInflater = context.layoutInflater
        val row: View
        if (convertView == null) {
            row = layoutInflater.inflate(layoutResourceId, parent, false)
            holder = listHolder()
            holder!!.particulars = row.findViewById(R.id.particulars)
            holder!!.trndate = row.findViewById(R.id.trndate)
            holder!!.credit = row.findViewById(R.id.credit)
            holder!!.debit = row.findViewById(R.id.debit)
            holder!!.txtbal = row.findViewById(R.id.txtbal)
            holder!!.balance = row.findViewById(R.id.bal)
            row.tag = holder

        } else {
            row = convertView
            holder = row.tag as listHolder
        }
        entry = data!![position]
        holder!!.particulars!!.text = entry!!.narration
        holder!!.trndate!!.text = entry!!.date
        // Example: with txntyp "Cr" and amount "500", 500 goes under credit and debit is blanked.
        // With "Dr", 500 goes under debit.
        if (entry!!.txntyp == "Cr") {
            holder!!.credit!!.text = entry!!.amount
            // Clearing the other column matters because a recycled row still shows text from the
            // entry it last displayed.
            holder!!.debit!!.text = ""
        } else {
            holder!!.credit!!.text = ""
            holder!!.debit!!.text = entry!!.amount
        }

        // Balance columns are not used in the mini statement
        holder!!.txtbal!!.visibility = View.GONE
        holder!!.balance!!.visibility = View.GONE


        return row
    }

}
