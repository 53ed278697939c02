package app.util.pipeline

internal class TypeEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
