/*
 * Builder collects the settings and hands them to SheetSelection, which reads them in show(). Each
 * show() inflates a new layout into a new BottomSheetDialog and keeps it, so dismiss() closes the
 * sheet shown last. ItemAdapter holds the full item list and a list of the positions shown. The
 * search field's filter replaces those positions, and every row maps back to its full-list
 * position, so the check mark and the click listener use positions in the full list whatever the
 * filter shows.
 */
package com.lorririx.sheetselection

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet that lists [SheetSelectionItem]s under a title, marks the selected one and hands
 * a tapped item (with its position in the full list) to the click listener, then closes. With
 * search enabled, a field above the list filters the items by their value.
 */
class SheetSelection private constructor(private val builder: Builder) {

    /**
     * This is null until show() runs, and dismiss() does nothing before then.
     */
    private var dialog: BottomSheetDialog? = null

    fun show() {
        val context = builder.context
        val sheet = BottomSheetDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.sheet_selection, null, false)
        view.findViewById<View>(R.id.sheetDraggedIndicator).visibility =
            if (builder.showDraggedIndicator) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.sheetTitle).apply {
            text = builder.title
            visibility = if (builder.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // A tap passes the item and its full-list position to the listener, then closes the sheet;
        // with no listener set, the tap only closes it.
        val adapter = ItemAdapter(builder.items, builder.selectedPosition) { item, position ->
            builder.listener?.invoke(item, position)
            sheet.dismiss()
        }
        view.findViewById<EditText>(R.id.sheetSearch).apply {
            // The watcher is attached even when the field is hidden, so a hidden field leaves the
            // full list shown.
            visibility = if (builder.searchEnabled) View.VISIBLE else View.GONE
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Null text becomes an empty query, and every value contains the empty string,
                    // so clearing the field shows all items again.
                    adapter.filter(s?.toString().orEmpty())
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.sheetRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Scrolling happens only for a position inside the list, so the -1 default or an
            // out-of-range value leaves the list at the top.
            if (builder.selectedPosition in builder.items.indices) scrollToPosition(builder.selectedPosition)
        }
        sheet.setContentView(view)
        dialog = sheet
        sheet.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class Builder(internal val context: Context) {
        internal var title: String? = null
        internal var items: List<SheetSelectionItem> = emptyList()
        internal var selectedPosition: Int = -1
        internal var showDraggedIndicator = false
        internal var searchEnabled = false
        internal var listener: ((SheetSelectionItem, Int) -> Unit)? = null

        fun title(title: String?) = apply { this.title = title }

        fun items(items: List<SheetSelectionItem>) = apply { this.items = items }

        /** The position (in the full list) shown as selected; -1 for none. */
        fun selectedPosition(position: Int) = apply { this.selectedPosition = position }

        fun showDraggedIndicator(show: Boolean) = apply { this.showDraggedIndicator = show }

        fun searchEnabled(enabled: Boolean) = apply { this.searchEnabled = enabled }

        fun onItemClickListener(listener: (item: SheetSelectionItem, position: Int) -> Unit) =
            apply { this.listener = listener }

        fun build() = SheetSelection(this)

        fun show(): SheetSelection = build().also { it.show() }
    }

    private class ItemAdapter(
        private val allItems: List<SheetSelectionItem>,
        private val selectedPosition: Int,
        private val onClick: (SheetSelectionItem, Int) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.Holder>() {

        /** Positions in allItems of the rows shown. */
        private var shown: List<Int> = allItems.indices.toList()

        fun filter(query: String) {
            // Example: with the values Red, Green and Blue, the query "re" keeps positions [0, 1],
            // since the match ignores case.
            shown = allItems.indices.filter { allItems[it].value.contains(query, ignoreCase = true) }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_selection_item, parent, false))

        override fun getItemCount() = shown.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The adapter position is mapped to the full-list index. Example: the query "bl" shows
            // only Blue, so row 0 gets index 2, and index 2 is what the check mark test and the
            // click use.
            val index = shown[position]
            val item = allItems[index]
            holder.text.text = item.value
            if (item.icon != null) {
                // Rows are recycled, so a row without an icon clears the drawable explicitly;
                // otherwise it would keep the icon of the item it showed before.
                holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            } else {
                holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            // INVISIBLE keeps the check's space in the layout, so rows with and without the mark
            // line up.
            holder.check.visibility = if (index == selectedPosition) View.VISIBLE else View.INVISIBLE
            holder.itemView.isSelected = index == selectedPosition
            // The listener is set again on every bind because a recycled holder would otherwise
            // report its previous item.
            holder.itemView.setOnClickListener { onClick(item, index) }
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.sheetItemText)
            val check: View = itemView.findViewById(R.id.sheetItemCheck)
        }
    }
}
