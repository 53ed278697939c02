package app.util.pipeline

internal class ClassDispatcher : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {}
}
