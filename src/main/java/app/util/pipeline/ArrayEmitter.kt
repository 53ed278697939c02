package app.util.pipeline

internal class ArrayEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
