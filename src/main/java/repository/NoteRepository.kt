/*
 * Routes note and category reads and writes to the DAOs of one NoteDatabase instance, as suspend
 * functions for coroutine callers. Each method gets the database through getDatabase, picks the
 * category or details DAO and forwards its arguments. The star, lock, done and recycle methods
 * first change the passed bean in place and then save the whole bean with update.
 */
package repository

import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.repository.db.NoteDatabase

class NoteRepository {

    /**
     * The database is fetched on first use and reused after that. The JVM name keeps this
     * property's getter from clashing with the explicit getDatabase below.
     */
    @get:JvmName("lazyDatabase")
    private val database by lazy { NoteDatabase.getInstance() }

    fun getDatabase(): NoteDatabase = database


    //获取所有分组
    suspend fun getCategories(): List<NoteCategoryBean> {
        return getDatabase().noteCategoryDao().query()
    }

    //保存单个类型
    suspend fun addCategory(bean: NoteCategoryBean) {
        getDatabase().noteCategoryDao().insertCategory(bean)
    }

    //修改类型
    suspend fun updateCategories(bean: List<NoteCategoryBean>) {
        getDatabase().noteCategoryDao().update(bean)
    }

    /**
     * 删除笔记类型
     */
    suspend fun deleteCategory(bean: NoteCategoryBean) {
        bean.apply {
            getDatabase().noteCategoryDao().delete(this)
        }
    }

    //获取指定类型的所有笔记
    suspend fun getNoteList(bean: NoteCategoryBean?): List<NoteDetailsBean> {
        // A null category means no category filter, so the active-notes query is used instead.
        return if (bean != null) {
            getDatabase().noteDetailsDao().queryByCategory(bean.id)
        } else {
            getDatabase().noteDetailsDao().queryActive()
        }
    }

    //新增或修改note
    suspend fun saveNote(bean: NoteDetailsBean) {
        getDatabase().noteDetailsDao().apply {
            // An id of 0 marks an unsaved note, which is inserted; any other id, such as 5,
            // updates the existing row.
            if (bean.id == 0L) {
                insert(bean)
            } else {
                update(bean)
            }
        }
    }

    //批量保存
    suspend fun insertNotes(bean: List<NoteDetailsBean>) {
        getDatabase().noteDetailsDao().insertAll(bean)
    }

    suspend fun deleteAllNotes(bean: List<NoteDetailsBean>) {
        // The list is copied into a mutable list because deleteList takes that type.
        getDatabase().noteDetailsDao().deleteList(bean.toMutableList())
    }

    //删除笔记
    suspend fun deleteNote(bean: NoteDetailsBean) {
        getDatabase().noteDetailsDao().delete(bean)
    }

    //获取指定时间内笔记
    suspend fun getNotesByMonth(start: Long, end: Long): List<NoteDetailsBean> {
        // Both bounds go to the DAO unchanged, so the DAO query decides whether they are
        // inclusive.
        return getDatabase().noteDetailsDao().queryByMonth(start, end)
    }

    suspend fun getNotesByDay(timestamp: Long): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryByDay(timestamp)
    }

    suspend fun getStarredNotes(): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryStarred()
    }

    suspend fun getLockedNotes(): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryLocked()
    }

    suspend fun getRecycledNotes(): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryRecycled()
    }

    suspend fun getNotesByDoneAndCategory(isDone: Boolean, categoryId: Long): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryByDoneAndCategory(isDone, categoryId)
    }

    suspend fun getAllNotes(): List<NoteDetailsBean> {
        return getDatabase().noteDetailsDao().queryAll()
    }

    suspend fun toggleStar(bean: NoteDetailsBean) {
        // The caller's bean is flipped before the write, so it stays flipped even if update
        // throws.
        bean.isStar = !bean.isStar
        getDatabase().noteDetailsDao().update(bean)
    }

    suspend fun toggleLock(bean: NoteDetailsBean) {
        bean.isLock = !bean.isLock
        getDatabase().noteDetailsDao().update(bean)
    }

    suspend fun toggleDone(bean: NoteDetailsBean) {
        bean.isDone = !bean.isDone
        getDatabase().noteDetailsDao().update(bean)
    }

    suspend fun moveToRecycle(bean: NoteDetailsBean) {
        // The flag is set rather than toggled, so calling this twice still leaves the note
        // recycled.
        bean.isRecycle = true
        getDatabase().noteDetailsDao().update(bean)
    }

    suspend fun restoreNote(bean: NoteDetailsBean) {
        bean.isRecycle = false
        getDatabase().noteDetailsDao().update(bean)
    }

    suspend fun searchNotes(keyword: String): List<NoteDetailsBean> {
        // The keyword is wrapped in % signs so a LIKE query matches it anywhere in the text;
        // "milk" becomes "%milk%".
        return getDatabase().noteDetailsDao().searchNotes("%$keyword%")
    }
}
