package app.util.pipeline

internal class BlockDispatcher : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {}
}
