package app.util.pipeline

internal class CallEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
