package app.util.pipeline

internal class LoopDispatcher : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {}
}
