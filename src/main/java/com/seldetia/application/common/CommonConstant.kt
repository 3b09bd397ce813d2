/*
 * Holds app-wide constants grouped by nested interface, each value in a companion object, for
 * example CommonConstant.File.UPLOAD_IMAGE_MAX_SIZE.
 */
package com.seldetia.application.common

/**
 * 常量
 */
interface CommonConstant {

    companion object {
        const val MODULE_LIST_ROWS = 20000
    }

    interface Notification {
        companion object {
            const val CHANNEL_ID_LOCATION = "location"
            const val CHANNEL_NAME_LOCATION = "位置上传"
        }
    }

    interface JPush {
        companion object {
            const val RETRY_CODE = 6002L
        }
    }

    interface File {
        companion object {
            /**
             * 1024 × 1024 × 10 = 10,485,760 bytes; the L suffix makes the value a Long.
             */
            const val UPLOAD_IMAGE_MAX_SIZE = 1024 * 1024 * 10L
        }
    }
}
