// Replacement for RxPermissions 0.10 (not served), over the served RxJava 2: asks Android for the permissions
// through a fragment without a view, and emits each answer.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {

    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /** One answer for each permission, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.defer { requester().request(permissions) }

    /** One answer for all the permissions together: granted when each one is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { list ->
            Permission(list.joinToString { it.name }, list.all { it.granted }, list.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()

    fun request(vararg permissions: String): Observable<Boolean> =
        requestEachCombined(*permissions).map { it.granted }

    private fun requester(): RequestFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? RequestFragment)?.let { return it }
        return RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        private val pending = HashMap<String, PublishSubject<Permission>>()

        fun request(permissions: Array<out String>): Observable<Permission> {
            val asked = permissions.filter {
                ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            val answers = permissions.map { name ->
                if (name in asked) pending.getOrPut(name) { PublishSubject.create() } else Observable.just(Permission(name, true))
            }
            if (asked.isNotEmpty()) {
                @Suppress("DEPRECATION")
                requestPermissions(asked.toTypedArray(), REQUEST_CODE)
            }
            return Observable.concat(answers)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, name ->
                pending.remove(name)?.apply {
                    @Suppress("DEPRECATION")
                    onNext(Permission(name, grantResults[i] == PackageManager.PERMISSION_GRANTED, shouldShowRequestPermissionRationale(name)))
                    onComplete()
                }
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
