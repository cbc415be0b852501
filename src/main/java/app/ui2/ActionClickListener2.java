/*
 * Adapts a no-argument Kotlin function into an Android click listener: the constructor stores the
 * function and an index, and each onClick switches on that index, invokes the function once and
 * returns. The index changes only whether a null check runs first and which name it reports. So a
 * null function fails inside Intrinsics in the checked branches and at invoke in the others.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every index runs the stored action on click. They differ only in the Intrinsics.checkNotNullParameter call before it and
 * its label.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the onClick branch; 0 to 10 have their own cases, and every other value falls to
     * default.
     */
    public final int index;
    public final kotlin.jvm.functions.Function0 action;

    public ActionClickListener2(kotlin.jvm.functions.Function0 function0, int i) {
        this.index = i;
        this.action = function0;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.functions.Function0 function0 = this.action;
        switch (this.index) {
            case 0:
                // The string is only the parameter name that checkNotNullParameter puts in its
                // exception message; index 4 reports "$f" instead.
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(function0, "$f");
                function0.invoke();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 7:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 8:
                // Index 8 and any index above 10 call the action with no Intrinsics.checkNotNullParameter call first.
                function0.invoke();
                return;
            case 9:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 10:
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            // Reached for negative indices as well as those above 10; like index 8, it invokes
            // with no null check.
            default:
                function0.invoke();
                return;
        }
    }
}
