package app.util.pipeline

internal class LongDispatcher : Transform<Long?> {
    override suspend fun apply(processor: Processor<Long?>) {}
}
