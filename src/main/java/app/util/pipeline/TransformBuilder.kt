package app.util.pipeline

/** A transform made from a suspending block that pushes into the processor it is given. */
internal class TransformBuilder<T>(private val block: suspend (Processor<T>) -> Unit) : Transform<T> {
    override suspend fun apply(processor: Processor<T>) = block(processor)
}

/** Everything [handlers] emit, in their order. */
internal suspend fun collect(handlers: Array<Transform<Any?>>): Array<Any?> {
    val values = mutableListOf<Any?>()
    // Each handler finishes before the next starts. An exception from one stops the rest, and
    // nothing is returned.
    handlers.forEach { it.apply(object : Processor<Any?> {
        override suspend fun emit(value: Any?) {
            values += value
        }
    }) }
    return values.toTypedArray()
}
