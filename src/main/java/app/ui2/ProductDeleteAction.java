package app.ui2;

import com.cylenix.shop.MainActivity;

/**
 * The index picks the action. 0 deletes and shows a message, 1 and 4 open details, 2 and 3 open
 * the form, and any other value deletes silently.
 */
public final class ProductDeleteAction extends x1.e_2 implements w1.a_2 {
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
    public final Object b() {
        switch (index) {
            case 0:
                {
                    // حذف المنتج ثم تحديث القائمة
                    MainActivity activity = this.activity;
                    // Delete first, then clear the product cache, then refresh. Keep this order in
                    // both delete branches.
                    activity.database().deleteProduct(product.id);
                    activity.productCache().clear();
                    activity.refreshProducts();
                    ShopViewsKt.showReplyDialog(activity, "\u0627\u062a\u062d\u0630\u0641.");
                    return l1.f_2.c;
                }
            case 1:
                ShopViewsKt.showProductDetails(this.activity, product);
                return l1.f_2.c;
            case 2:
                ShopViewsKt.showProductDialogDefaults(this.activity, product, null, null, null, null, 30);
                return l1.f_2.c;
            case 3:
                ShopViewsKt.showProductDialogDefaults(this.activity, product, null, null, null, null, 30);
                return l1.f_2.c;
            case 4:
                ShopViewsKt.showProductDetails(this.activity, product);
                return l1.f_2.c;
            // This is the same deletion as case 0, but without the message.
            default:
                {
                    MainActivity activity = this.activity;
                    activity.database().deleteProduct(product.id);
                    activity.productCache().clear();
                    activity.refreshProducts();
                    return l1.f_2.c;
                }
        }
    }
}
