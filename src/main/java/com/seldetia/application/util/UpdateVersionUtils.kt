/*
 * Decides whether the server version is newer than the local version. It compares the
 * dot-separated numeric parts from left to right and returns at the first part that differs.
 */
package com.seldetia.application.util

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 升级版本的工具
 */
object UpdateVersionUtils {
    /**
     * 是否需要更新
     *
     * @param serverVersion 服务器版本
     * @param localVersion  本地版本
     * @return  true 需要更新
     */
    @JvmStatic
    fun needUpdate(serverVersion: String, localVersion: String): Boolean {
        // A blank version on either side, or two identical strings, always means no update is
        // needed.
        if (StringUtils.isTrimEmpty(serverVersion)) {
            return false
        }
        if (StringUtils.isTrimEmpty(localVersion)) {
            return false
        }
        LogUtils.i("本地版本号：$localVersion \t 服务器版本号：$serverVersion")
        if (serverVersion == localVersion) {
            return false
        }
        // 需要拆分更新
        try {
            // Numbers are compared only when both versions contain a dot. So 2 against 1 returns
            // false, even though the two strings differ.
            if (localVersion.contains(".") && serverVersion.contains(".")) {
                val localSplit = localVersion.split(".")
                val serverSplit = serverVersion.split(".")
                if (localSplit.size != serverSplit.size) { // 位数不同时不比较
                    return false
                }
                // For server 1.2.10 and local 1.2.9, parts 0 and 1 are equal and 10 > 9 returns
                // true. For server 1.2.0 and local 1.3.0, 2 < 3 returns false at index 1.
                for (i in serverSplit.indices) {
                    val localNum = localSplit[i].toInt()
                    val serverNum = serverSplit[i].toInt()
                    if (serverNum < localNum) {
                        return false
                    }
                    if (serverNum > localNum) { // 不遍历了
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
