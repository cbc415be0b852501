/*
 * Holds the pieces of one parsed input, two sets, a list and two strings, as a value with
 * equality, hashing and text form over all five.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ParsedInput {
    public final Set packages;
    public final List family;
    public final Set numbers;
    public final String digits;
    public final String compact;

    /**
     * The collections are stored by reference, not copied, so later changes by whoever built them
     * show through the final fields and alter hashCode.
     */
    public ParsedInput(final LinkedHashSet packages, final ArrayList family, final Set numbers, final String digits, final String compact) {
        this.packages = packages;
        this.family = family;
        this.numbers = numbers;
        this.digits = digits;
        this.compact = compact;
    }

    @Override
    public final String toString() {
        return "Parsed(packages=" + this.packages + ", family=" + this.family + ", numbers=" + this.numbers + ", digits=" + this.digits + ", compact=" + this.compact + ")";
    }

    @Override
    public final int hashCode() {
        // Each field's hashCode is called directly, so hashing needs all five non-null, while
        // equals compares them with the null-safe areEqual.
        return (((this.packages.hashCode() * 31 + this.family.hashCode()) * 31 + this.numbers.hashCode()) * 31 + this.digits.hashCode()) * 31 + this.compact.hashCode();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParsedInput)) {
            return false;
        }
        final ParsedInput parsedInput = (ParsedInput)o;
        return Intrinsics.areEqual(this.packages, parsedInput.packages) && Intrinsics.areEqual(this.family, parsedInput.family) && Intrinsics.areEqual(this.numbers, parsedInput.numbers) && Intrinsics.areEqual(this.digits, parsedInput.digits) && Intrinsics.areEqual(this.compact, parsedInput.compact);
    }
}
