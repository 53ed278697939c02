package app.util.pipeline

internal class ListDispatcher : Transform<Any?> {
    /**
     * Both properties are lateinit and must be assigned before first read; reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<Transform<Any?>>
    /**
     * Unlike the fallback in HandlerChain, this one takes a Processor receiver and returns Unit,
     * so it acts through that processor rather than producing a value.
     */
    lateinit var fallback: suspend Processor<Any?>.(Array<Any?>) -> Unit

    /** Runs each handler in turn, gathering what they emit, and lets the fallback emit through [processor] for all of it. */
    override suspend fun apply(processor: Processor<Any?>) {
        processor.fallback(collect(handlers))
    }
}
