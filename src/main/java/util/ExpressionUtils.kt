package util

import expressions.ConstantExpression
import expressions.Expression
import expressions.ExpressionList

object ExpressionUtils {

    /** Both null are equal and one null is not; otherwise the same kind with equal content. */
    fun expressionsEqual(a: Expression?, b: Expression?): Boolean = a == b

    fun isConstant(e: Expression?): Boolean = e is ConstantExpression

    fun isConstantOrNull(e: Expression?): Boolean = e == null || isConstant(e)

    /** The same rules as expressionsEqual, for lists. */
    fun expressionListsEqual(l1: ExpressionList?, l2: ExpressionList?): Boolean = l1 == l2
}
