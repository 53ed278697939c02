package app.util.pipeline

internal class CallMatcher : Transform<Instruction?> {
    override suspend fun apply(processor: Processor<Instruction?>) {}
}
