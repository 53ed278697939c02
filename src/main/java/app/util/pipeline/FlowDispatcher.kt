package app.util.pipeline

internal class FlowDispatcher : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {}
}
