package app.util.pipeline

object FunctionFactory {
    /**
     * Converts a suspending lambda into a [Transform] by wrapping it in
     * [TransformBuilder].
     */
    @JvmStatic
    fun <T> wrap(block: suspend (Processor<T>) -> Unit): Transform<T> {
        return TransformBuilder<T>(block)
    }
}
