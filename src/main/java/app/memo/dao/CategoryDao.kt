/*
 * Room data-access interface for note categories that inserts and deletes single rows, updates a
 * list, and reads all categories in ascending sortValue order.
 */
package app.memo.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.cytaria.memo.concise.bean.NoteCategoryBean

@Dao
interface CategoryDao {
    @Insert
    suspend fun insertCategory(category: NoteCategoryBean)

    @Delete
    suspend fun delete(category: NoteCategoryBean)

    /**
     * Writes every category in the list in one call, matching rows by primary key.
     */
    @Update
    suspend fun update(categories: List<NoteCategoryBean>)

    @Query("SELECT * FROM category ORDER BY sortValue")
    suspend fun query():MutableList<NoteCategoryBean>

}
