package app.util.pipeline

internal class ScopeEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
