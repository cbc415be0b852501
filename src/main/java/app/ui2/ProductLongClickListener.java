/*
 * Handles a long press on a product by adding its id to the activity's selection, setting busy2
 * and redrawing the screen.
 */
package app.ui2;

import android.view.View;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ProductLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final Product product;

    public ProductLongClickListener(MainActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity $this$screenProducts = this.activity;
        Product p = this.product;
        Intrinsics.checkNotNullParameter($this$screenProducts, "$this_screenProducts");
        Intrinsics.checkNotNullParameter(p, "$p");
        $this$screenProducts.busy2 = true;
        $this$screenProducts.selectedIds.add(p.id);
        $this$screenProducts.renderScreen();
        // Returning true consumes the long press, so no other handler runs for it.
        return true;
    }
}
