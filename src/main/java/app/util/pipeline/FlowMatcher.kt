package app.util.pipeline

internal class FlowMatcher : Transform<Instruction?> {
    override suspend fun apply(processor: Processor<Instruction?>) {}
}
