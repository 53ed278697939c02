package app.util.pipeline

internal class RuleDispatcher : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {}
}
