package core.runtime.functions

/** The kind of a chained transform: nothing reads a member of it. */
interface ChainedFunction

/** The kind of a nested transform: nothing reads a member of it. */
interface NestedFunction
