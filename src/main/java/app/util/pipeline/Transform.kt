/*
 * Suspending step that is handed a Processor of the same type T.
 */
package app.util.pipeline

interface Transform<T> {
    suspend fun apply(processor: Processor<T>)
}
