package app.util.pipeline

internal class TypeEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
