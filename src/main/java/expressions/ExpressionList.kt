package expressions

/** A list of expressions: either constant values, or expressions of any kind. */
sealed interface ExpressionList

/** A list of constant values. */
data class ConstantExpressionList(val values: List<Any?>) : ExpressionList

/** A list of expressions, constant or not. */
data class MixedExpressionList(val expressions: List<Expression>) : ExpressionList
