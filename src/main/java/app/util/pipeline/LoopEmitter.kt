package app.util.pipeline

internal class LoopEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
