package expressions

/** An expression: either a constant that holds its value, or one that is worked out later. */
sealed interface Expression

/** A constant expression holding its value. */
data class ConstantExpression(val value: Any?) : Expression

/** A non-constant expression: a reference by name, resolved when evaluated. */
data class ReferenceExpression(val name: String) : Expression
