package app.util.pipeline

/** Receives the values a transform pushes. */
interface Processor<T> {
    /**
     * This may suspend, and the transform waits until each value is taken.
     */
    suspend fun emit(value: T)
}
