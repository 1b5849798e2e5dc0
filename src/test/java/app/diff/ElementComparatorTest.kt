/*
 * Unit tests for ElementComparator's equality and emptiness checks on elements and filters. Small
 * builders vary one field of an otherwise fixed element, so each assertion pins down one rule.
 * Equality needs the same kind and the same fields in the same order. An element or filter counts
 * as empty only when all of its expressions are constants or absent.
 */
package app.diff

import expressions.ConstantExpression
import expressions.ConstantExpressionList
import expressions.MixedExpressionList
import expressions.ReferenceExpression
import model.Element
import model.Extent
import model.Filter
import model.FilterMode
import model.Option
import model.Range
import model.Size
import model.Span
import model.TextStyle

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ElementComparatorTest {
    private fun c(value: Any?) = ConstantExpression(value)
    private fun ref(name: String) = ReferenceExpression(name)

    /**
     * Only options and mode vary; every other field is a fixed constant.
     */
    private fun composite(options: List<Option>?, mode: Any = "row") =
        Element.Composite(Element.Composite.Data(c(1), c("start"), c("center"), options, c("src"), c(true), c(mode)))

    /**
     * The end span is null and the items form a constant list, so only the items and the extent
     * vary.
     */
    private fun spanned(items: List<Any?>, extent: Extent?) =
        Element.Spanned(Element.Spanned.Data(Span.Fixed(Span.Fixed.Data(c("px"), c(4))), null, ConstantExpressionList(items), extent))

    private fun linked(style: TextStyle?) = Element.Linked(Element.Linked.Data(c("https://example.org"), style))

    private fun plain(value: Any?) = Element.Plain(Element.Plain.Data(c(value)))

    @Test
    fun elementsAreEqualOnlyWithTheSameKindAndFields() {
        val valued = Option.Valued(Option.Valued.Data(c(2)))
        assertTrue(ElementComparator.areElementsEqual(composite(listOf(valued, Option.Flag)), composite(listOf(valued, Option.Flag))))
        // The same two options in the opposite order are unequal, because options compare by
        // position.
        assertFalse(ElementComparator.areElementsEqual(composite(listOf(valued, Option.Flag)), composite(listOf(Option.Flag, valued))))
        // A null options list counts as equal to an empty one.
        assertTrue(ElementComparator.areElementsEqual(composite(null), composite(emptyList())))
        assertFalse(ElementComparator.areElementsEqual(composite(null), composite(null, mode = "column")))

        val ranged = Extent.Ranged(Extent.Ranged.Data(c("em"), c(3)))
        assertTrue(ElementComparator.areElementsEqual(spanned(listOf(1, 2), ranged), spanned(listOf(1, 2), ranged)))
        assertFalse(ElementComparator.areElementsEqual(spanned(listOf(1, 2), ranged), spanned(listOf(1, 3), ranged)))
        // Ranged and Simple extents differ even though both hold the constant 3.
        assertFalse(ElementComparator.areElementsEqual(spanned(listOf(1), ranged), spanned(listOf(1), Extent.Simple(Extent.Simple.Data(c(3))))))
        assertFalse(ElementComparator.areElementsEqual(spanned(listOf(1), ranged), spanned(listOf(1), null)))

        val style = TextStyle(c("red"), c("serif"), c(12), c("bold"))
        // copy makes a separate object, so equality here is by content, not identity.
        assertTrue(ElementComparator.areElementsEqual(linked(style), linked(style.copy())))
        assertFalse(ElementComparator.areElementsEqual(linked(style), linked(style.copy(size = c(14)))))
        assertFalse(ElementComparator.areElementsEqual(linked(style), linked(null)))

        val listed = Element.Listed(Element.Listed.Data(c(1), MixedExpressionList(listOf(ref("a")))))
        assertTrue(ElementComparator.areElementsEqual(listed, listed.copy()))
        // A list holding a reference named a differs from a constant list holding "a", because
        // both the list kind and the expression kind count.
        assertFalse(ElementComparator.areElementsEqual(listed, Element.Listed(Element.Listed.Data(c(1), ConstantExpressionList(listOf("a"))))))

        assertTrue(ElementComparator.areElementsEqual(plain("x"), plain("x")))
        assertFalse(ElementComparator.areElementsEqual(plain("x"), Element.Plain(Element.Plain.Data(ref("x")))))
        assertFalse(ElementComparator.areElementsEqual(plain("x"), linked(null)))
        assertFalse(ElementComparator.areElementsEqual(plain("x"), null))
        assertTrue(ElementComparator.areElementsEqual(null, null))
    }

    private val size = Size(c(10), c("px"), c(20))
    private val range = Range(c(1), c("px"))

    /**
     * By default the outer size is the shared size and the level is the constant 1.
     */
    private fun filter(mode: FilterMode?, outerSize: Size? = size, level: Any = 1) =
        Filter.Shaped(Filter.Shaped.Data(c(level), mode, outerSize))

    private fun basic(range: Range?) = FilterMode.Basic(FilterMode.Basic.Data(c(2), size, range))

    @Test
    fun filtersCompareLevelModeAndSize() {
        // The level and the inner range are null here; nulls still compare and still count as
        // empty.
        val full = FilterMode.Full(FilterMode.Full.Data(null, size, range, range, null))
        assertTrue(ElementComparator.areFiltersEqual(filter(full), filter(full.copy())))
        assertTrue(ElementComparator.areFiltersEqual(filter(null), filter(null)))
        assertFalse(ElementComparator.areFiltersEqual(filter(null), filter(basic(range))))
        assertFalse(ElementComparator.areFiltersEqual(filter(basic(range)), filter(null)))
        assertFalse(ElementComparator.areFiltersEqual(filter(basic(range)), filter(full)))
        assertFalse(ElementComparator.areFiltersEqual(filter(basic(range)), filter(basic(null))))
        assertFalse(ElementComparator.areFiltersEqual(filter(full), filter(full, outerSize = null)))
        assertFalse(ElementComparator.areFiltersEqual(filter(full), filter(full, level = 2)))
        assertFalse(ElementComparator.areFiltersEqual(filter(full), null))

        // This filter is empty even though its mode leaves the level null: absent expressions do
        // not count against it.
        assertTrue(ElementComparator.isEmptyFilter(filter(full)))
        assertTrue(ElementComparator.isEmptyFilter(filter(null)))
        // A single reference, here the range amount deep inside the mode, is enough to make a
        // filter non-empty.
        assertFalse(ElementComparator.isEmptyFilter(filter(basic(Range(ref("r"), c("px"))))))
        assertFalse(ElementComparator.isEmptyFilter(Filter.Shaped(Filter.Shaped.Data(ref("level"), null, size))))
    }

    @Test
    fun elementsAreEmptyOnlyWhenEveryExpressionIsConstant() {
        assertTrue(ElementComparator.isEmptyElement(null))
        // Flag holds no expression and the valued option holds a constant, so the whole composite
        // stays empty.
        assertTrue(ElementComparator.isEmptyElement(composite(listOf(Option.Flag, Option.Valued(Option.Valued.Data(c(2)))))))
        assertFalse(ElementComparator.isEmptyElement(composite(listOf(Option.Valued(Option.Valued.Data(ref("o")))))))
        assertTrue(ElementComparator.isEmptyElement(spanned(listOf(1), null)))
        assertFalse(ElementComparator.isEmptyElement(spanned(listOf(1), Extent.Simple(Extent.Simple.Data(ref("e"))))))
        // A MixedExpressionList makes the element non-empty even when it holds only the constant
        // 1, so the list kind decides, not its content.
        assertFalse(ElementComparator.isEmptyElement(Element.Listed(Element.Listed.Data(c(1), MixedExpressionList(listOf(c(1)))))))
        assertTrue(ElementComparator.isEmptyElement(linked(TextStyle(c("red"), c("serif"), c(12), c("bold")))))
        assertFalse(ElementComparator.isEmptyElement(linked(TextStyle(c("red"), ref("font"), c(12), c("bold")))))
        assertFalse(ElementComparator.isEmptyElement(Element.Plain(Element.Plain.Data(ref("x")))))
    }
}
