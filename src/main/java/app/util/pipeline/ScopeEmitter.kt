package app.util.pipeline

internal class ScopeEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
