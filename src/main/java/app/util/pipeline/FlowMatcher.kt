package app.util.pipeline

internal class FlowMatcher : Transform<Instruction?> {
    override suspend fun apply(ins: Processor<Instruction?>) {}
}
