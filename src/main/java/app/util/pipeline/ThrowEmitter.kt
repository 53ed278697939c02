package app.util.pipeline

internal class ThrowEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
