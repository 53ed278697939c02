package app.util.pipeline

internal class NameEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
