/*
 * Receives the product picked for one parsed item and continues item resolution through
 * MainActivity.addResolvedItem. It passes along the item, the list of resolved products, the
 * index, the full item list and the completion callback. The first constructor sets mode 1, which
 * may first save the item's query as an alias for the picked product. The second constructor sets
 * mode 0, which skips that step.
 */
package app.ui2;

import callbacks.ResultCallback;
import core.NoResult;
import lambdas.Checks;
import lambdas.LambdaBase;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ProductUpdateHandler extends LambdaBase implements ResultCallback {
   public final int mode;
   public final MainActivity activity;
   public final Product2 item;
   public final ArrayList resolved;
   public final int index;
   public final List items;
   public final ResultCallback onDone;

   public ProductUpdateHandler(MainActivity activity, Product2 item, ArrayList resolved, int index, List items, ResultCallback onDone) {
      super(1);
      this.mode = 1;
      this.activity = activity;
      this.item = item;
      this.resolved = resolved;
      this.index = index;
      this.items = items;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke(Object value) {
      Object result;
      switch (this.mode) {
         case 0: {
            Product picked = (Product) value;
            // The picked product must be non-null before anything is recorded.
            Checks.notNull(picked, "p");
            MainActivity.addResolvedItem(this.item, this.activity, this.resolved, this.index, this.items, this.onDone, picked);
            result = NoResult.INSTANCE;
            break;
         }
         default: {
            Product picked = (Product) value;
            Checks.notNull(picked, "p");
            MainActivity current = this.activity;
            ProductSearch resolver = current.getResolver();
            Product2 nluItem = this.item;
            // The alias is written only when matchesFilter accepts the item's query for the picked
            // product. The resolver's caches are cleared after the write, so no cached result
            // predates the new alias.
            if (resolver.matchesFilter(nluItem.productQuery, picked)) {
               current.getDatabase().setAlias(picked.id, nluItem.productQuery);
               current.getResolver().clearCaches();
            }

            // Both modes end with this call, so resolution advances whether or not an alias was
            // saved.
            MainActivity.addResolvedItem(this.item, this.activity, this.resolved, this.index, this.items, this.onDone, picked);
            result = NoResult.INSTANCE;
         }
      }

      return result;
   }

   /**
    * This parameter order (item before activity) is the one that selects mode 0.
    */
   public ProductUpdateHandler(Product2 item, MainActivity activity, ArrayList resolved, int index, List items, ResultCallback onDone) {
      super(1);
      this.mode = 0;
      this.item = item;
      this.activity = activity;
      this.resolved = resolved;
      this.index = index;
      this.items = items;
      this.onDone = onDone;
   }
}
