package com.cytaria.memo.concise.repository.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import app.memo.dao.CategoryDao
import app.memo.dao.NoteDao
import com.cytaria.memo.concise.bean.CategoryType
import com.cytaria.memo.concise.bean.EditDataTypeConverter
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.wyapp.MyApplicationJJ

/**
 * The notes store. Its implementation, NoteDatabase_Impl, is written in Room's generated style, as the DAO
 * implementations are.
 */
@Database(entities = [NoteDetailsBean::class, NoteCategoryBean::class], version = 1, exportSchema = false)
@TypeConverters(EditDataTypeConverter::class)
abstract class NoteDatabase : RoomDatabase() {

    abstract fun noteCategoryDao(): CategoryDao

    abstract fun noteDetailsDao(): NoteDao

    companion object {
        /**
         * Changing this name makes Room open a new, empty database file.
         */
        const val DB_NAME = "note.db"

        /** The to-do category: the screens find it by name, the adapters by this id. */
        val TODO = NoteCategoryBean(CategoryType.TODO, "待办", 0, 3L)

        @Volatile
        private var instance: NoteDatabase? = null

        /**
         * The volatile field lets later reads skip the lock. The second check inside the lock
         * keeps two threads from building two instances.
         */
        fun getInstance(): NoteDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(MyApplicationJJ.CONTEXT, NoteDatabase::class.java, DB_NAME)
                .addCallback(SeedCallback)
                .build()
                .also { instance = it }
        }
    }

    /** Notes need a category (foreign key): the built-in ones exist before any note is stored. */
    private object SeedCallback : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            listOf(NoteCategoryBean.DEFAULT, TODO).forEach {
                // This runs only when the file is first created, so a database that already exists
                // never gets these rows again.
                db.execSQL(
                    "INSERT INTO `category` (`type`,`name`,`nameCount`,`id`,`sortValue`) VALUES (?,?,?,?,?)",
                    arrayOf<Any>(it.type, it.name, it.nameCount, it.id, it.sortValue)
                )
            }
        }
    }
}
