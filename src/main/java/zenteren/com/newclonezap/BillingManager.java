/*
 * Wraps a BillingProcessor for a single remove-ads product and creates it as soon as the manager
 * is constructed. Purchase and error events are shown to the user as long toasts. Other classes
 * read billingProcessor and productId directly to check for the purchase and to release the
 * processor.
 */
package zenteren.com.newclonezap;

import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.breakdev.zapclone.R;

public class BillingManager {

    private Context context;

    private boolean purchased = false;

    BillingProcessor billingProcessor;
    final String productId = "com.breakdev.zapclone.removeads";

    public BillingManager(Context context){
        this.context = context;

        setupBilling();
    }

    private void setupBilling(){
        // If the billing service is unavailable, this only shows a toast, and the processor below
        // is still created.
        if(!BillingProcessor.isIabServiceAvailable(context)){
            showToast(context.getResources().getString(R.string.service_update));
        }

        billingProcessor = new BillingProcessor(context, "YOUR_LICENSE_KEY",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        showToast(context.getResources().getString(R.string.item_purchased));
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                        // The numeric error code is appended straight after the localized message.
                        showToast(context.getResources().getString(R.string.purchase_fail) + errorCode);
                    }

                    @Override
                    public void onBillingInitialized() {
                       purchased = true;
                    }

                });
    }

    private void showToast(String text){
        Toast.makeText(context,text, Toast.LENGTH_LONG).show();
    }

}
