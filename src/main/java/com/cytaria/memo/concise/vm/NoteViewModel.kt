/*
 * Exposes note and category operations to the UI. Each public method launches a coroutine in
 * viewModelScope, calls one NoteRepository method and, for most methods, then posts the result or
 * the argument to a LiveData field. The UI reads results only by observing these fields. Several
 * fields are shared by more than one method, so an observer cannot tell which call produced a
 * value.
 */
package com.cytaria.memo.concise.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import repository.NoteRepository
import com.cytaria.memo.concise.bean.NoteCategoryBean
import com.cytaria.memo.concise.bean.NoteDetailsBean
import com.cytaria.memo.concise.vm.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Because the launches run on the main dispatcher, each LiveData is set with value rather than
 * postValue. If a repository call throws, the assignment after it is skipped and no result is
 * posted.
 */
class NoteViewModel(private val noteRepository: NoteRepository) : BaseViewModel() {
    /**
     * Fed by queryAllNoteList, queryRecycleNotes and queryNotesByCategory. Whichever of these
     * coroutines finishes last sets the visible list.
     */
    val noteList = MutableLiveData<List<NoteDetailsBean>>()
    val categories = MutableLiveData<List<NoteCategoryBean>>()
    /**
     * Only ever set to true, and only once saveNote has returned.
     */
    val saveResult = MutableLiveData<Boolean>()
    /**
     * Set by both doneNote and starNote, so it signals a change without telling which one.
     */
    val doneNote = MutableLiveData<NoteDetailsBean>()
    val lockNote = MutableLiveData<NoteDetailsBean>()
    /**
     * Shared by deleteNote, recycleNote and revertNote.
     */
    val deletedNote = MutableLiveData<NoteDetailsBean>()
    val collectNotes = MutableLiveData<List<NoteDetailsBean>>()
    val searchNotes = MutableLiveData<List<NoteDetailsBean>>()
    val lockedNotes = MutableLiveData<List<NoteDetailsBean>>()
    val calendarNotes = MutableLiveData<List<NoteDetailsBean>>()
    val monthNotes = MutableLiveData<List<NoteDetailsBean>>()
    val backLogNotes = MutableLiveData<List<NoteDetailsBean>>()
    /**
     * Holds the exact list passed to deleteAllNote, posted after that call completes.
     */
    val recycleNotes = MutableLiveData<List<NoteDetailsBean>>()
    val addedCategory = MutableLiveData<NoteCategoryBean>()
    val deletedCategory = MutableLiveData<NoteCategoryBean>()

    fun saveNote(noteDetailsBean: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.saveNote(noteDetailsBean)
            saveResult.value = true
        }
    }

    fun queryLockedNotes() {
        viewModelScope.launch {
            lockedNotes.value = noteRepository.getLockedNotes()
        }
    }

    fun querySearchNotes(key: String) {
        viewModelScope.launch {
            searchNotes.value = noteRepository.searchNotes(key)
        }
    }

    fun queryCollectNotes() {
        viewModelScope.launch {
            collectNotes.value = noteRepository.getStarredNotes()
        }
    }

    /**
     * month1 and month2 are handed unchanged to getNotesByMonth. The result goes to monthNotes,
     * separate from the single-day calendarNotes.
     */
    fun queryMonthCalendar(month1: Long, month2: Long) {
        viewModelScope.launch {
            monthNotes.value = noteRepository.getNotesByMonth(month1, month2)
        }
    }

    fun queryCalendar(time: Long) {
        viewModelScope.launch {
            calendarNotes.value = noteRepository.getNotesByDay(time)
        }
    }

    fun queryAllNoteList() {
        viewModelScope.launch {
            noteList.value = noteRepository.getAllNotes()
        }
    }

    fun queryRecycleNotes() {
        viewModelScope.launch {
            noteList.value = noteRepository.getRecycledNotes()
        }
    }
 /**
  * A null category is passed straight to getNoteList.
  */
 fun queryNotesByCategory(category: NoteCategoryBean?) {
        viewModelScope.launch {
            noteList.value = noteRepository.getNoteList(category)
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
            categories.value = noteRepository.getCategories()
        }
    }

    /**
     * Posts the same item instance it was given, so observers see it in whatever state toggleDone
     * left it.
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

    fun deleteAllNote(item: List<NoteDetailsBean>) {
        viewModelScope.launch {
            noteRepository.deleteAllNotes(item)
            recycleNotes.value = item
        }
    }

    fun lockNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.toggleLock(item)
            lockNote.value = item
        }
    }

    fun recycleNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.moveToRecycle(item)
            deletedNote.value = item
        }
    }

    fun starNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.toggleStar(item)
            doneNote.value = item
        }
    }

    /**
     * Sends both categories in one list, targetItem first and toItem second, to updateCategories.
     * No LiveData is updated, so the UI gets no completion signal.
     */
    fun updateCategorySort(targetItem: NoteCategoryBean,toItem: NoteCategoryBean) {
       viewModelScope.launch {
            val list = listOf(targetItem,toItem)
            noteRepository.updateCategories(list)
        }
    }
    /**
     * Filters by both done state and categoryId, and writes to backLogNotes rather than noteList.
     */
    fun queryBackLogNotes(isDone:Boolean,categoryId:Long){
        viewModelScope.launch {
            backLogNotes.value = noteRepository.getNotesByDoneAndCategory(isDone,categoryId)
        }
    }

    fun revertNote(item: NoteDetailsBean) {
        viewModelScope.launch {
            noteRepository.restoreNote(item)
            deletedNote.value = item
        }
    }

}
