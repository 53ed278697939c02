package app.util.pipeline

internal class ImportEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
