package com.cytaria.memo.concise.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import repository.NoteRepository
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.vm.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Holds query results and action outcomes as LiveData. Every job runs in viewModelScope, so it is
 * cancelled when the ViewModel is cleared and then posts nothing.
 */
class NoteViewModel(private val noteRepository: NoteRepository) : BaseViewModel() {
    val noteList = MutableLiveData<List<NoteDetailsBean>>()
    val categoryList = MutableLiveData<List<NoteCategoryBean>>()
    val saveResult = MutableLiveData<Boolean>()
    val doneNote = MutableLiveData<NoteDetailsBean>()
    val lockNote = MutableLiveData<NoteDetailsBean>()
    val deletedNote = MutableLiveData<NoteDetailsBean>()
    val backLogNotes = MutableLiveData<List<NoteDetailsBean>>()
    val calendarNotes = MutableLiveData<List<NoteDetailsBean>>()
    val lockedNotes = MutableLiveData<List<NoteDetailsBean>>()
    val collectNotes = MutableLiveData<List<NoteDetailsBean>>()
    val searchNotes = MutableLiveData<List<NoteDetailsBean>>()
    val starNote = MutableLiveData<List<NoteDetailsBean>>()
    val recycleNotes = MutableLiveData<List<NoteDetailsBean>>()
    val addedCategory = MutableLiveData<NoteCategoryBean>()
    val deletedCategory = MutableLiveData<NoteCategoryBean>()

    fun saveNote(noteDetailsBean: NoteDetailsBean) {
        // Assigning value directly, not postValue, relies on viewModelScope running on the main
        // dispatcher.
        viewModelScope.launch {
            noteRepository.saveNote(noteDetailsBean)
            // Set only after saveNote returns. If it throws, nothing is posted, and false is never
            // posted.
            saveResult.value = true
        }
    }

    fun queryAllLock() {
        viewModelScope.launch {
            lockedNotes.value = noteRepository.queryLockedNotes()
        }
    }

    fun querySearchKeyNoteList(key: String) {
        viewModelScope.launch {
            calendarNotes.value = noteRepository.searchNotes(key)
        }
    }

    fun queryCollectNoteList() {
        viewModelScope.launch {
            backLogNotes.value = noteRepository.queryCollectNotes()
        }
    }

    fun queryMonthCalender(month1: Long, month2: Long) {
        viewModelScope.launch {
            searchNotes.value = noteRepository.queryMonthCalendar(month1, month2)
        }
    }

    fun queryCalender(time: Long) {
        viewModelScope.launch {
            collectNotes.value = noteRepository.queryCalendar(time)
        }
    }

    fun queryAllNoteList() {
        viewModelScope.launch {
            noteList.value = noteRepository.queryAllNotes()
        }
    }

    fun queryRecycleNoteList() {
        viewModelScope.launch {
            noteList.value = noteRepository.queryRecycleNotes()
        }
    }
 /**
  * A null category is passed to the repository as is.
  */
 fun queryNoteList(category: NoteCategoryBean?) {
        viewModelScope.launch {
            noteList.value = noteRepository.queryNotesByCategory(category)
        }
    }
    fun addCategory(noteCategoryBean: NoteCategoryBean) {
        viewModelScope.launch {
            noteRepository.addCategory(noteCategoryBean)
            addedCategory.value = noteCategoryBean
        }
    }

    fun deleteCategory(noteCategoryBean: NoteCategoryBean) {
        viewModelScope.launch {
            noteRepository.deleteCategory(noteCategoryBean)
            deletedCategory.value = noteCategoryBean
        }
    }

    fun queryCategoryList() {
        viewModelScope.launch {
            categoryList.value = noteRepository.queryCategoryList()
        }
    }

    /**
     * Posts the same instance that was passed in, after the toggle has finished.
     */
    fun doneNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.toggleDone(item)
            doneNote.value = item
        }
    }

    fun deleteNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.deleteNote(item)
            deletedNote.value = item
        }
    }

    /**
     * Posts the list that was passed in, not a fresh query, so observers see what was asked to be
     * deleted.
     */
    fun deleteAllNote(item: List<NoteDetailsBean>) {
        viewModelScope.launch {
            noteRepository.deleteAllNotes(item)
            recycleNotes.value = item
        }
    }

    fun lockNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.lockNote(item)
            lockNote.value = item
        }
    }

    /**
     * recycleNote, revertNote and deleteNote all post to deletedNote, so an observer cannot tell
     * which action ran.
     */
    fun recycleNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.recycleNote(item)
            deletedNote.value = item
        }
    }

    /**
     * Posts to doneNote, so doneNote observers also fire after starring.
     */
    fun starNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.starNote(item)
            doneNote.value = item
        }
    }

    /**
     * Only these two categories go to the repository, and nothing is posted, so callers must
     * requery to see the new order.
     */
    fun updateCategorySort(targetItem: NoteCategoryBean,toItem: NoteCategoryBean) {
       viewModelScope.launch {
            val list = listOf(targetItem,toItem)
            noteRepository.updateCategorySort(list)
        }
    }
    fun queryBackLogNoteList(isDone:Boolean,categoryId:Long){
        viewModelScope.launch {
            starNote.value = noteRepository.queryBackLogNotes(isDone,categoryId)
        }
    }

    fun revertNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.revertNote(item)
            deletedNote.value = item
        }
    }

}
