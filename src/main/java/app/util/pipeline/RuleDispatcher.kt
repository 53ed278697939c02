package app.util.pipeline

internal class RuleDispatcher : Transform<Any?> {
    override suspend fun apply(ins: Processor<Any?>) {}
}
