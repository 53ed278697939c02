/*
 * Limits category type ints to four constants, with the annotation kept at runtime.
 */
package com.cytaria.memo.concise.bean

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    CategoryType.ESSAY,
    CategoryType.TODO,
    CategoryType.WORK,
    CategoryType.CUSTOM
)
annotation class CategoryType {
    companion object {
        const val ESSAY = 1
        const val TODO = 3
        const val WORK = 2
        const val CUSTOM = 4
    }
}
