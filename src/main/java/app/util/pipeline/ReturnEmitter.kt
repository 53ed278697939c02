package app.util.pipeline

internal class ReturnEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
