/*
 * Reports and clears the app's cache. The size is summed recursively over the internal cache
 * directory, plus the external one when external storage is mounted, and turned into a megabyte
 * string. Clearing deletes the same directories recursively. When storage is mounted, it also
 * removes two WebView database files and shows a toast.
 */
package com.talrolia.common.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import pers.victor.ext.toast

/**
 * 缓存清理
 */
object MyDataCleanManager {
    /**
     * 获取缓存大小
     * @param context
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 清除缓存
     * @param context
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
            context.deleteDatabase("webview.db")
            context.deleteDatabase("webviewCache.db")
            toast("缓存清理成功")
        }
    }


    /**
     * Children are deleted first because File.delete fails on a directory that is not empty. The
     * walk stops and returns false at the first failure; on success, dir itself is removed too.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    @Throws(Exception::class)
    private fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件

                if (fileList[i].isDirectory) {
                    size = size + getFolderSize(fileList[i])
                } else {
                    size = size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return size
    }

    private fun getFormatSize(size: Double): String {
        // Converts bytes to megabytes: 1,572,864 bytes gives 1.5. Below one gigabyte the value is
        // rounded half up to one decimal, giving "1.5M".
        val megaByte = size / 1024 / 1024
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result = BigDecimal(megaByte.toString())
            return result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"

        } else
            return gigaByte.toString() + "M"
    }
}
