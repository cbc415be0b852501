/*
 * Array adapter that colors item text, using the shared text color for the selected view and black
 * for drop-down rows. Both mode values behave the same way.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.ui2.ShopViewsKt.colorText as COLOR_TEXT

/** ArrayAdapter that tints the item text; drop-down items are drawn in black. */
class TintedArrayAdapter(context: Context, resource: Int, objects: List<Any>, val mode: Int) : ArrayAdapter<Any>(context, resource, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super.getView must return a TextView, so the resource has to be a plain text item layout
        // or the cast throws.
        when (mode) { 0 -> { val tv = super.getView(position, convertView, parent) as TextView; tv.setTextColor(COLOR_TEXT); return tv } else -> { val tv = super.getView(position, convertView, parent) as TextView; tv.setTextColor(COLOR_TEXT); return tv } }
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Drop-down rows are forced to opaque black, whatever the text color of the closed view.
        when (mode) { 0 -> { val tv = super.getDropDownView(position, convertView, parent) as TextView; tv.setTextColor(0xFF000000.toInt()); return tv } else -> { val tv = super.getDropDownView(position, convertView, parent) as TextView; tv.setTextColor(0xFF000000.toInt()); return tv } }
    }
}
