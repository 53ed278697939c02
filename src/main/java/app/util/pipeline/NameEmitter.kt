package app.util.pipeline

internal class NameEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
