// Stand-in for the HTTP client's annotations that ApiServiceJJ names under hidden names (the client itself is not
// at hand): a method annotation's value is the request's path, an object parameter goes as the JSON body, and a map
// parameter's entries go as fields.
package u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class u8c9cu9b1au9dd9_2(val value: String)

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class u7ac8u7229_2(val value: String)

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2(val value: String)

/** Marks a method whose map parameter is sent as fields; the fields are sent so in any case. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class u7c72u8836u9c45u77e1_2

/** An object parameter: the JSON body. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class u8836u9c45u9f15

/** A map parameter: its entries are fields. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class u9f15u8836u9c45u7229u9b1au8836u9b1a_2

/** A map parameter: its entries are fields. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
