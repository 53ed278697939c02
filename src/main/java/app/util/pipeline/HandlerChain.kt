package app.util.pipeline

internal class HandlerChain : Transform<Any?> {
    /**
     * Both properties are lateinit, so they must be assigned before first read; reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<Transform<Any?>>
    /**
     * The fallback is suspending: it takes the whole argument array and returns a value, so it can
     * only be invoked from a coroutine or another suspend function.
     */
    lateinit var fallback: suspend (Array<Any?>) -> Any?

    /** Runs each handler in turn, gathering what they emit, and emits the fallback's result for all of it. */
    override suspend fun apply(processor: Processor<Any?>) {
        processor.emit(fallback(collect(handlers)))
    }
}
