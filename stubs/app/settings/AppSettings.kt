// Stand-in for the com.gzh SDK's settings (not served): its flags answer "off".
package app.settings

class AppSettings private constructor() {
    fun shouldUploadCache(): Boolean = false

    companion object {
        private val instance = AppSettings()

        fun getInstance() = instance
    }
}
