/*
 * Immutable value types built from expressions and grouped into sealed hierarchies, where each
 * kind wraps a nested Data class. An Element kind refers to Span, Extent, Option, TextStyle and
 * ExpressionList values. A Filter refers to a FilterMode, which in turn refers to Size and Range.
 * Apart from the sealed bases, every type is a data class or data object, so values compare field
 * by field down to the expressions. Two values built separately with the same content are
 * therefore equal, and a reference expression never equals a constant one, even when both hold the
 * same text.
 */
package model

import expressions.Expression
import expressions.ExpressionList

// The model objects that ElementComparator compares. Each kind of a sealed type keeps its fields
// in `data`; a field is nullable where it may be left out.

data class Style(
    val color: Expression,
    val family: Expression,
    val weight: Expression,
    val size: Expression,
    val spacing: Expression?,
    val lineHeight: Expression?
)

data class Bounds(val start: Expression, val end: Expression)

/**
 * Amount comes before unit here, while Span.Fixed and Extent.Ranged put unit first.
 */
data class Range(val amount: Expression, val unit: Expression)

/**
 * The unit sits between width and height, so positional arguments must keep that order.
 */
data class Size(val width: Expression, val unit: Expression, val height: Expression)

data class TextStyle(val color: Expression, val font: Expression, val size: Expression, val weight: Expression)

sealed class Time {
    data class Measured(val data: Data) : Time() {
        data class Data(val duration: Expression?, val unit: Expression?)
    }

    data class Simple(val data: Data) : Time() {
        data class Data(val value: Expression)
    }
}

sealed class Value {
    data class Ranged(val data: Data) : Value() {
        data class Data(val amount: Expression, val unit: Expression)
    }

    data class Simple(val data: Data) : Value() {
        data class Data(val value: Expression?)
    }

    /**
     * The on and off states are whole Range values, not single expressions.
     */
    data class Toggled(val data: Data) : Value() {
        data class Data(val enabled: Expression?, val onState: Range?, val offState: Range?)
    }
}

sealed class Span {
    data class Fixed(val data: Data) : Span() {
        data class Data(val unit: Expression, val amount: Expression)
    }

    data class Simple(val data: Data) : Span() {
        data class Data(val value: Expression)
    }
}

/**
 * Flag is a data object, so every flag equals every other flag.
 */
sealed class Option {
    data class Valued(val data: Data) : Option() {
        data class Data(val value: Expression)
    }

    /** A flag carries no expression. */
    data object Flag : Option()
}

/**
 * Shaped is the only kind, so a Filter always has a level expression; its mode and size are
 * optional.
 */
sealed class Filter {
    data class Shaped(val data: Data) : Filter() {
        data class Data(val level: Expression, val mode: FilterMode?, val size: Size?)
    }
}

sealed class FilterMode {
    data class Full(val data: Data) : FilterMode() {
        data class Data(val level: Expression?, val size: Size?, val outer: Range?, val middle: Range?, val inner: Range?)
    }

    data class Basic(val data: Data) : FilterMode() {
        data class Data(val level: Expression?, val size: Size?, val range: Range?)
    }
}

sealed class Extent {
    data class Ranged(val data: Data) : Extent() {
        data class Data(val unit: Expression, val amount: Expression)
    }

    data class Simple(val data: Data) : Extent() {
        data class Data(val value: Expression)
    }
}

sealed class Element {
    /**
     * Plain data-class equality tells null options apart from an empty list, but the tests expect
     * ElementComparator to count them as equal.
     */
    data class Composite(val data: Data) : Element() {
        data class Data(
            val amount: Expression,
            val mainSetting: Expression,
            val crossSetting: Expression,
            val options: List<Option>?,
            val source: Expression,
            val toggle: Expression,
            val mode: Expression
        )
    }

    /**
     * Every field is nullable, so a Spanned may hold no expression at all.
     */
    data class Spanned(val data: Data) : Element() {
        data class Data(val startSpan: Span?, val endSpan: Span?, val items: ExpressionList?, val extent: Extent?)
    }

    data class Linked(val data: Data) : Element() {
        data class Data(val uri: Expression, val textStyle: TextStyle?)
    }

    data class Listed(val data: Data) : Element() {
        data class Data(val number: Expression, val items: ExpressionList?)
    }

    data class Plain(val data: Data) : Element() {
        data class Data(val value: Expression)
    }
}
