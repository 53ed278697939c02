package app.util.pipeline

internal class FieldMatcher : Transform<Instruction?> {
    override suspend fun apply(processor: Processor<Instruction?>) {}
}
