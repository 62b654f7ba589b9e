package com.talrolia.invoices.filter

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Refuses GIFs smaller than minWidth x minHeight pixels or larger than maxSizeInBytes; every other
 * picture passes. A side or size the picker could not read (-1) is not held against the GIF.
 */
class GifSizeFilter(
    private val minWidth: Int,
    private val minHeight: Int,
    private val maxSizeInBytes: Int
) : Filter() {

    override fun constraintTypes(): Set<MimeType> {
        return setOf(MimeType.GIF)
    }

    override fun filter(context: Context?, item: Item?): IncapableCause? {
        // needFiltering limits the checks to the types in constraintTypes, so non-GIF pictures
        // return null here.
        if (item == null || !needFiltering(context, item)) {
            return null
        }
        // "0 until minWidth" covers 0 to minWidth-1, so an unread side of -1 passes. With a
        // minWidth of 320, widths from 0 to 319 are refused.
        if ((item.width in 0 until minWidth) || (item.height in 0 until minHeight)) {
            return IncapableCause(IncapableCause.DIALOG, "图片尺寸太小, 不能小于 ${minWidth}x${minHeight}")
        }
        if (item.size > maxSizeInBytes) {
            // Filter.K is 1024, so the limit shows in whole MB rounded down. For example, 5 * 1024
            // * 1024 bytes reads 5M.
            return IncapableCause(IncapableCause.DIALOG, "图片太大, 不能超过 ${maxSizeInBytes / Filter.K / Filter.K}M")
        }
        return null
    }
}
