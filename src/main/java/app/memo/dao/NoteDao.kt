/*
 * Room data-access interface for note rows, with insert, update and delete calls plus reads
 * filtered on isLock, isRecycle, isStar, isDone, categoryId and createTime. Most reads leave out
 * both locked and recycled notes. queryAll returns every row, queryRecycled returns only unlocked
 * recycled notes, and queryLocked returns only non-recycled locked notes.
 */
package app.memo.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.cytaria.memo.concise.bean.NoteDetailsBean

@Dao
interface NoteDao {
    @Insert
    suspend fun insert(note: NoteDetailsBean)

    @Insert
    suspend fun insertAll(notes: List<NoteDetailsBean>)

    @Update
    suspend fun update(note: NoteDetailsBean)

    @Delete
    suspend fun delete(note: NoteDetailsBean)

    /**
     * Room matches each note in the list by primary key.
     */
    @Delete
    suspend fun deleteList(notes: MutableList<NoteDetailsBean>)

    @Query("SELECT * FROM note WHERE isStar = 1  AND isLock = 0 AND isRecycle = 0 ")
    suspend fun queryStarred(): MutableList<NoteDetailsBean>

    /**
     * searchName goes into LIKE unchanged, so callers must add their own % wildcards for substring
     * matches. A note matches if its content text, title or tag name fits the pattern.
     */
    @Query("SELECT * FROM note WHERE isRecycle = 0  AND isLock = 0 AND (contentText LIKE :searchName OR title LIKE :searchName OR tagName LIKE :searchName) ")
    suspend fun searchNotes(searchName: String?): MutableList<NoteDetailsBean>


    @Query("SELECT * FROM note WHERE isRecycle = 0 AND isLock = 0")
    suspend fun queryActive(): MutableList<NoteDetailsBean>

    @Query("SELECT * FROM note WHERE isRecycle = 0 AND isLock = 0 AND categoryId = :categoryId")
    suspend fun queryByCategory(categoryId: Long): MutableList<NoteDetailsBean>

    // createTime within 24 hours of :time and in the next whole-day bucket (milliseconds / 86400000) after :time's
    @Query("SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND (createTime-:time<86400000)AND( createTime-:time>-86400000  ) AND (createTime/86400000)=(:time/86400000+1) ")
    suspend fun queryByDay(time: Long): MutableList<NoteDetailsBean>

    @Query("SELECT * FROM note")
    suspend fun queryAll(): MutableList<NoteDetailsBean>

    @Query("SELECT * FROM note WHERE isRecycle = 1 AND isLock = 0")
    suspend fun queryRecycled(): MutableList<NoteDetailsBean>



    /**
     * Both bounds are inclusive millisecond createTime values.
     */
    @Query("SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND createTime>=:month1 AND createTime<=:month2")
    suspend fun queryByMonth(month1: Long, month2: Long): MutableList<NoteDetailsBean>

    @Query("SELECT * FROM note WHERE isLock = 1 AND isRecycle = 0")
    suspend fun queryLocked(): MutableList<NoteDetailsBean>

    /**
     * Room stores isDone as 0 or 1, so the Boolean argument compares directly.
     */
    @Query("SELECT * FROM note WHERE isLock = 0 AND isRecycle = 0 AND isDone=:isDone and categoryId = :categoryId")
    suspend fun queryByDoneAndCategory(isDone: Boolean, categoryId: Long): MutableList<NoteDetailsBean>

}
