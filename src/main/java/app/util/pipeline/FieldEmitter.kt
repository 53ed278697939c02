package app.util.pipeline

internal class FieldEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
