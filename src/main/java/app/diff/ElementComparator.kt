/*
 * Provides paired helpers for each model type. One compares two values field by field, passing
 * each expression through ExpressionUtils.expressionsEqual. The other treats a value as empty when
 * it is null or every expression it holds is constant. The larger checks reuse the smaller ones:
 * the filter checks call the Size and Range helpers, and the element checks call the Span and
 * Option helpers. No state is kept, so calls may run in any order, and two values of different
 * variants never compare equal.
 */
package app.diff

import expressions.ConstantExpressionList
import model.Bounds
import model.Element
import model.Extent
import model.Filter
import model.FilterMode
import model.Option
import model.Range
import model.Size
import model.Span
import model.Style
import model.Time
import model.Value
import util.ExpressionUtils

/**
 * Field-by-field comparison of model objects built from expressions, and checks
 * whether all of their expressions are constant.
 */
object ElementComparator {

    /**
     * Two nulls count as equal. If only one style is null, every field on that side is passed as
     * null, so the result depends on how expressionsEqual compares null with a present expression.
     * All six fields must match.
     */
    fun areStylesEqual(style1: Style?, style2: Style?): Boolean {
        if (style1 == null && style2 == null) return true
        return ExpressionUtils.expressionsEqual(style1?.color, style2?.color) &&
                ExpressionUtils.expressionsEqual(style1?.family, style2?.family) &&
                ExpressionUtils.expressionsEqual(style1?.weight, style2?.weight) &&
                ExpressionUtils.expressionsEqual(style1?.size, style2?.size) &&
                ExpressionUtils.expressionsEqual(style1?.spacing, style2?.spacing) &&
                ExpressionUtils.expressionsEqual(style1?.lineHeight, style2?.lineHeight)
    }

    fun areBoundsEqual(bounds1: Bounds?, bounds2: Bounds?): Boolean {
        // Uses the same null handling as areStylesEqual, and only start and end are compared.
        if (bounds1 == null && bounds2 == null) return true
        return ExpressionUtils.expressionsEqual(bounds1?.start, bounds2?.start) &&
                ExpressionUtils.expressionsEqual(bounds1?.end, bounds2?.end)
    }

    /**
     * Color, family, weight and size must be constant, while spacing and lineHeight may also be
     * absent.
     */
    fun isEmptyStyle(style: Style?): Boolean {
        return style == null || (ExpressionUtils.isConstant(style.color) && ExpressionUtils.isConstant(style.family) && ExpressionUtils.isConstant(style.weight) && ExpressionUtils.isConstant(style.size) && ExpressionUtils.isConstantOrNull(style.spacing) && ExpressionUtils.isConstantOrNull(style.lineHeight))
    }

    fun areTimesEqual(time1: Time?, time2: Time?): Boolean {
        if (time1 == null && time2 == null) return true
        // Only two times of the same variant are compared field by field. A Measured against a
        // Simple time, or a single null time, falls through to false.
        if (time1 is Time.Measured && time2 is Time.Measured) return ExpressionUtils.expressionsEqual(time1.data.duration, time2.data.duration) && ExpressionUtils.expressionsEqual(time1.data.unit, time2.data.unit)
        if (time1 is Time.Simple && time2 is Time.Simple) return ExpressionUtils.expressionsEqual(time1.data.value, time2.data.value)
        return false
    }

    /**
     * Measured fields may be null and still count as empty, but a Simple time needs a constant
     * value.
     */
    fun isEmptyTime(time: Time?): Boolean {
        return time == null || when (time) {
            is Time.Measured -> ExpressionUtils.isConstantOrNull(time.data.duration) && ExpressionUtils.isConstantOrNull(time.data.unit)
            is Time.Simple -> ExpressionUtils.isConstant(time.data.value)
        }
    }


    fun areValuesEqual(value1: Value?, value2: Value?): Boolean {
        if (value1 == null && value2 == null) return true
        // The switch is on value1, so a null value1 with a non-null value2 reaches the null branch
        // and gives false. For Toggled, a missing onState or offState is read as a null amount and
        // unit, so two toggles that both lack a state agree on it.
        return when (value1) {
            is Value.Ranged -> value2 is Value.Ranged && ExpressionUtils.expressionsEqual(value1.data.amount, value2.data.amount) && ExpressionUtils.expressionsEqual(value1.data.unit, value2.data.unit)

            is Value.Simple -> value2 is Value.Simple && ExpressionUtils.expressionsEqual(value1.data.value, value2.data.value)

            is Value.Toggled -> value2 is Value.Toggled &&
                    ExpressionUtils.expressionsEqual(value1.data.enabled, value2.data.enabled) &&
                    ExpressionUtils.expressionsEqual(value1.data.onState?.amount, value2.data.onState?.amount) &&
                    ExpressionUtils.expressionsEqual(value1.data.onState?.unit, value2.data.onState?.unit) &&
                    ExpressionUtils.expressionsEqual(value1.data.offState?.amount, value2.data.offState?.amount) &&
                    ExpressionUtils.expressionsEqual(value1.data.offState?.unit, value2.data.offState?.unit)

            null -> false
        }
    }

    /**
     * Ranged needs a constant amount and unit. Simple and Toggled also accept null fields,
     * including a missing onState or offState.
     */
    fun isEmptyValue(value: Value?): Boolean {
        return value == null || when (value) {
            is Value.Ranged -> ExpressionUtils.isConstant(value.data.amount) && ExpressionUtils.isConstant(value.data.unit)
            is Value.Simple -> ExpressionUtils.isConstantOrNull(value.data.value)
            is Value.Toggled -> ExpressionUtils.isConstantOrNull(value.data.enabled) && ExpressionUtils.isConstantOrNull(value.data.onState?.amount) && ExpressionUtils.isConstantOrNull(value.data.onState?.unit) && ExpressionUtils.isConstantOrNull(value.data.offState?.amount) && ExpressionUtils.isConstantOrNull(value.data.offState?.unit)
        }
    }

    fun areRangesEqual(range1: Range?, range2: Range?): Boolean {
        // Uses the same null handling as areStylesEqual, comparing amount and unit.
        if (range1 == null && range2 == null) return true
        return ExpressionUtils.expressionsEqual(range1?.amount, range2?.amount) &&
                ExpressionUtils.expressionsEqual(range1?.unit, range2?.unit)
    }

    fun isEmptyRange(range: Range?): Boolean {
        // Both amount and unit go through isConstant rather than isConstantOrNull.
        return range == null || (ExpressionUtils.isConstant(range.amount) && ExpressionUtils.isConstant(range.unit))
    }

    fun areSizesEqual(size1: Size?, size2: Size?): Boolean {
        // Compares width, unit and height, with the same null handling as areStylesEqual.
        if (size1 == null && size2 == null) return true
        return ExpressionUtils.expressionsEqual(size1?.width, size2?.width) &&
                ExpressionUtils.expressionsEqual(size1?.unit, size2?.unit) &&
                ExpressionUtils.expressionsEqual(size1?.height, size2?.height)
    }

    fun isEmptySize(size: Size?): Boolean {
        return size == null || (ExpressionUtils.isConstant(size.width) && ExpressionUtils.isConstant(size.unit) && ExpressionUtils.isConstant(size.height))
    }

    fun areSpansEqual(span1: Span?, span2: Span?): Boolean {
        if (span1 == null && span2 == null) return true
        // The else branch covers a null span1 with a non-null span2, since the both-null case has
        // already returned. It also covers mismatched variants.
        return when (span1) {
            is Span.Fixed -> span2 is Span.Fixed && ExpressionUtils.expressionsEqual(span1.data.unit, span2.data.unit) && ExpressionUtils.expressionsEqual(span1.data.amount, span2.data.amount)
            is Span.Simple -> span2 is Span.Simple && ExpressionUtils.expressionsEqual(span1.data.value, span2.data.value)
            else -> false
        }
    }

    fun isEmptySpan(span: Span?): Boolean {
        return span == null || when (span) {
            is Span.Fixed -> ExpressionUtils.isConstant(span.data.unit) && ExpressionUtils.isConstant(span.data.amount)
            is Span.Simple -> ExpressionUtils.isConstant(span.data.value)
        }
    }


    fun areOptionsEqual(option1: Option?, option2: Option?): Boolean {
        if (option1 == null && option2 == null) return true
        // Two Flag options are always equal because a Flag carries no expression to compare. A
        // Valued option only matches another Valued option with an equal value.
        return when (option1) {
            is Option.Valued -> option2 is Option.Valued && ExpressionUtils.expressionsEqual(option1.data.value, option2.data.value)
            is Option.Flag -> option2 is Option.Flag
            else -> false
        }
    }

    fun isEmptyOption(option: Option?): Boolean {
        // A Flag option is always empty, and a Valued option is empty when its value is constant.
        return option == null || when (option) {
            is Option.Flag -> true
            is Option.Valued -> ExpressionUtils.isConstant(option.data.value)
        }
    }

    fun areFiltersEqual(filter1: Filter?, filter2: Filter?): Boolean {
        if (filter1 == null && filter2 == null) return true
        // A single null filter gives false. The is checks let both values be read as Filter.Shaped
        // below.
        if (filter1 == null || filter2 == null || filter1 !is Filter.Shaped || filter2 !is Filter.Shaped) {
            return false
        }

        // The top-level levels are compared first, so a mismatch returns before either mode is
        // examined.
        if (!ExpressionUtils.expressionsEqual(filter1.data.level, filter2.data.level)) return false

        val mode1 = filter1.data.mode
        val mode2 = filter2.data.mode
        // A missing mode only matches another missing mode. Full modes compare level, size and the
        // outer, middle and inner ranges, while Basic modes compare level, size and one range. A
        // Full mode against a Basic mode fails the is check.
        val modesMatch = if (mode1 == null) {
            mode2 == null
        } else {
            when (mode1) {
                is FilterMode.Full -> {
                    val f1 = mode1.data
                    mode2 is FilterMode.Full &&
                            ExpressionUtils.expressionsEqual(f1.level, mode2.data.level) &&
                            areSizesEqual(f1.size, mode2.data.size) &&
                            areRangesEqual(f1.outer, mode2.data.outer) &&
                            areRangesEqual(f1.middle, mode2.data.middle) &&
                            areRangesEqual(f1.inner, mode2.data.inner)
                }

                is FilterMode.Basic -> {
                    val f1 = mode1.data
                    mode2 is FilterMode.Basic &&
                            ExpressionUtils.expressionsEqual(f1.level, mode2.data.level) &&
                            areSizesEqual(f1.size, mode2.data.size) &&
                            areRangesEqual(f1.range, mode2.data.range)
                }
            }
        }

        // Matching modes are not enough. Take two Basic filters with equal levels, mode sizes and
        // ranges but different top-level sizes: they return false here.
        return modesMatch && areSizesEqual(filter1.data.size, filter2.data.size)
    }

    fun isEmptyFilter(filter: Filter?): Boolean {
        if (filter == null) return true

        val config = when (filter) {
            is Filter.Shaped -> filter.data
        }
        // The filter's own level must be constant, while a level inside a Full or Basic mode may
        // also be null.
        if (!ExpressionUtils.isConstant(config.level)) return false

        // A missing mode counts as empty. Otherwise every size and range in the mode must pass
        // isEmptySize or isEmptyRange, and both of those accept null.
        val modeIsEmpty = when (val mode = config.mode) {
            null -> true
            is FilterMode.Full -> {
                val f = mode.data
                ExpressionUtils.isConstantOrNull(f.level) &&
                        isEmptySize(f.size) &&
                        isEmptyRange(f.outer) &&
                        isEmptyRange(f.middle) &&
                        isEmptyRange(f.inner)
            }

            is FilterMode.Basic -> {
                val f = mode.data
                ExpressionUtils.isConstantOrNull(f.level) &&
                        isEmptySize(f.size) &&
                        isEmptyRange(f.range)
            }
        }
        // Both the mode and the filter's own size must be empty.
        return modeIsEmpty && isEmptySize(config.size)
    }


    fun areElementsEqual(el1: Element?, el2: Element?): Boolean {
        if (el1 == null && el2 == null) return true
        // Exactly one null element gives false, and after this both are non-null.
        if (el1 == null || el2 == null) return false

        return when (el1) {
            is Element.Composite -> {
                if (el2 !is Element.Composite) return false
                val d1 = el1.data
                val d2 = el2.data
                // A null options list is read as empty, so a null list and an empty list compare
                // equal.
                val options1 = d1.options ?: emptyList()
                val options2 = d2.options ?: emptyList()

                // Lengths are checked before zip, because zip stops at the shorter list and would
                // hide extra options. For example, [Flag, Valued] against [Flag] returns false
                // with no pair compared. Lists of equal length are compared position by position,
                // so order matters.
                val optionsEqual = if (options1.size == options2.size) {
                    options1.zip(options2).all { (o1, o2) -> areOptionsEqual(o1, o2) }
                } else {
                    false
                }

                ExpressionUtils.expressionsEqual(d1.amount, d2.amount) && ExpressionUtils.expressionsEqual(d1.mainSetting, d2.mainSetting) && ExpressionUtils.expressionsEqual(d1.crossSetting, d2.crossSetting) && optionsEqual && ExpressionUtils.expressionsEqual(d1.source, d2.source) && ExpressionUtils.expressionsEqual(d1.toggle, d2.toggle) && ExpressionUtils.expressionsEqual(d1.mode, d2.mode)
            }

            is Element.Spanned -> {
                if (el2 !is Element.Spanned) return false
                val d1 = el1.data
                val d2 = el2.data

                // Both extents null is equal and one null is not. Otherwise only extents of the
                // same variant are compared field by field.
                val extentEqual = when {
                    d1.extent == null && d2.extent == null -> true
                    d1.extent == null || d2.extent == null -> false
                    d1.extent is Extent.Ranged && d2.extent is Extent.Ranged -> ExpressionUtils.expressionsEqual(d1.extent.data.unit, d2.extent.data.unit) && ExpressionUtils.expressionsEqual(d1.extent.data.amount, d2.extent.data.amount)
                    d1.extent is Extent.Simple && d2.extent is Extent.Simple -> ExpressionUtils.expressionsEqual(d1.extent.data.value, d2.extent.data.value)
                    else -> false
                }
                // The item lists are compared whole by expressionListsEqual, together with both
                // spans and the extent.
                areSpansEqual(d1.startSpan, d2.startSpan) && areSpansEqual(d1.endSpan, d2.endSpan) && ExpressionUtils.expressionListsEqual(d1.items, d2.items) && extentEqual
            }

            is Element.Linked -> {
                if (el2 !is Element.Linked) return false
                val d1 = el1.data
                val d2 = el2.data

                // Two null styles short-circuit to true. If only one is null, the four field
                // comparisons run with nulls on that side.
                val textStyleEqual = (d1.textStyle == null && d2.textStyle == null) ||
                        (ExpressionUtils.expressionsEqual(d1.textStyle?.color, d2.textStyle?.color) &&
                                ExpressionUtils.expressionsEqual(d1.textStyle?.font, d2.textStyle?.font) &&
                                ExpressionUtils.expressionsEqual(d1.textStyle?.size, d2.textStyle?.size) &&
                                ExpressionUtils.expressionsEqual(d1.textStyle?.weight, d2.textStyle?.weight))
                ExpressionUtils.expressionsEqual(d1.uri, d2.uri) && textStyleEqual
            }

            is Element.Listed -> {
                if (el2 !is Element.Listed) return false
                val d1 = el1.data
                val d2 = el2.data
                // The number and the whole item list must both match.
                ExpressionUtils.expressionsEqual(d1.number, d2.number) && ExpressionUtils.expressionListsEqual(d1.items, d2.items)
            }

            is Element.Plain -> {
                if (el2 !is Element.Plain) return false
                ExpressionUtils.expressionsEqual(el1.data.value, el2.data.value)
            }
        }
    }

    fun isEmptyElement(el: Element?): Boolean {
        if (el == null) return true

        return when (el) {
            is Element.Composite -> {
                val d = el.data
                // A null options list counts as empty, and so does an empty one, since all is true
                // for no elements. Otherwise each option must pass isEmptyOption.
                val optionsEmpty = d.options == null || d.options.all { isEmptyOption(it) }
                ExpressionUtils.isConstant(d.amount) && ExpressionUtils.isConstant(d.mainSetting) && ExpressionUtils.isConstant(d.crossSetting) && optionsEmpty && ExpressionUtils.isConstant(d.source) && ExpressionUtils.isConstant(d.toggle) && ExpressionUtils.isConstant(d.mode)
            }

            is Element.Spanned -> {
                val d = el.data
                val extentIsEmpty = when (val extent = d.extent) {
                    null -> true
                    is Extent.Ranged -> ExpressionUtils.isConstant(extent.data.unit) && ExpressionUtils.isConstant(extent.data.amount)
                    is Extent.Simple -> ExpressionUtils.isConstant(extent.data.value)
                }
                // The items count as empty only when the list is a ConstantExpressionList
                // instance. Any other list type fails regardless of its contents.
                isEmptySpan(d.startSpan) && isEmptySpan(d.endSpan) && d.items is ConstantExpressionList && extentIsEmpty
            }

            is Element.Linked -> {
                val d = el.data
                // A missing textStyle counts as empty, and a present one needs color, font, size
                // and weight to be constant.
                val textStyleIsEmpty = d.textStyle == null || (ExpressionUtils.isConstant(d.textStyle.color) && ExpressionUtils.isConstant(d.textStyle.font) && ExpressionUtils.isConstant(d.textStyle.size) && ExpressionUtils.isConstant(d.textStyle.weight))
                ExpressionUtils.isConstant(d.uri) && textStyleIsEmpty
            }

            is Element.Listed -> {
                val d = el.data
                // Uses the same ConstantExpressionList type check on items as the Spanned branch,
                // along with a constant number.
                ExpressionUtils.isConstant(d.number) && d.items is ConstantExpressionList
            }

            is Element.Plain -> {
                ExpressionUtils.isConstant(el.data.value)
            }
        }
    }
}
