package iot.everlong.tws.common

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter base that holds the shown list.
 */
abstract class CommonAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList = mutableListOf<T>()

    override fun getItemCount() = dataList.size

    fun getItem(position: Int): T? = dataList.getOrNull(position)

    /** Redraws the row that holds this very item (identity, not equality). */
    fun notifyTargetDataChange(item: T?) {
        val index = dataList.indexOfFirst { it === item }
        if (index >= 0) notifyItemChanged(index)
    }

    fun setDataSet(list: List<T>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }
}
