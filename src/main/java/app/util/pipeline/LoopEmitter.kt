package app.util.pipeline

internal class LoopEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
