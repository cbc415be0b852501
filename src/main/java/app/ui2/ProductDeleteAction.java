/*
 * No-argument callback bound to an activity and a product, doing one product action picked by
 * index. Index 0 and any index outside 0 to 4 delete the product by id, clear the activity's
 * product cache and refresh the product list; only index 0 then shows a reply dialog. Indices 1
 * and 4 open the product details, and 2 and 3 open the product dialog through
 * showProductDialogDefaults. Every branch returns Unit.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ProductDeleteAction extends Lambda implements Function0 {
    public final int index;
    public final MainActivity activity;
    public final Product product;

    public ProductDeleteAction(MainActivity activity, Product product, int i) {
        super(0);
        this.index = i;
        this.activity = activity;
        this.product = product;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    // حذف المنتج ثم تحديث القائمة
                    MainActivity activity = this.activity;
                    activity.database().deleteProduct(product.id);
                    activity.productCache().clear();
                    activity.refreshProducts();
                    ShopViewsKt.showReplyDialog(activity, "\u0627\u062a\u062d\u0630\u0641.");
                    return Unit.INSTANCE;
                }
            case 1:
                ShopViewsKt.showProductDetails(this.activity, product);
                return Unit.INSTANCE;
            case 2:
                ShopViewsKt.showProductDialogDefaults(this.activity, product, null, null, null, null, 30);
                return Unit.INSTANCE;
            case 3:
                ShopViewsKt.showProductDialogDefaults(this.activity, product, null, null, null, null, 30);
                return Unit.INSTANCE;
            case 4:
                ShopViewsKt.showProductDetails(this.activity, product);
                return Unit.INSTANCE;
            default:
                {
                    // Reached for negative indices and those above 4; runs the same three steps as
                    // index 0 but shows no dialog afterward.
                    MainActivity activity = this.activity;
                    activity.database().deleteProduct(product.id);
                    activity.productCache().clear();
                    activity.refreshProducts();
                    return Unit.INSTANCE;
                }
        }
    }
}
