package dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.listeners.AppState;
import app.locale.SharedPrefs;

import l1.BillingManager;
import l1.PurchaseDetails;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.billing.BillingBlock;

/**
 * Shown by PurchaseCheckCallback once a purchase is confirmed among the owned products. Its button
 * turns pro on for the purchased product and restarts the app at the splash screen.
 */
public class WeatherStore extends DialogFragment {
    /** The product whose purchase this dialog confirms; set before the dialog is shown. */
    public static String pendingPurchaseId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.f_purchase_done, container, false);
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception ignored) {
        }
        view.findViewById(R.id.purchase_done_ok).setOnClickListener(v -> activatePro());
        TextView summary = view.findViewById(R.id.purchase_done_summary);
        summary.setText(getString(R.string.stubs_purchase_done_summary));
        return view;
    }

    /**
     * For a subscription stores its token, which SubscriptionChecker compares on later starts; then
     * sets pro like SubscriptionChecker does and restarts at the splash.
     */
    public final void activatePro() {
        // The application context stays valid after dismiss() and after the task clear below.
        Context context = requireActivity().getApplicationContext();
        String productId = pendingPurchaseId;
        BillingManager billing = BillingBlock.billingProcessor;
        // With no billing processor or no product id no token is stored, but pro is still turned
        // on below.
        if (billing != null && productId != null) {
            PurchaseDetails details = BillingManager.getPurchaseDetails(productId, billing.subscriptionsCache);
            // details is null when the product is not among the cached subscriptions, as with a
            // forever purchase; isSubs then keeps its value.
            if (details != null) {
                SharedPrefs.writeString(context, "A8iKFAkdsfq", details.purchaseRecord.purchaseToken);
                BillingBlock.isSubs = true;
            }
        }
        // Cleared so forecasts cached under the free day limit are fetched again with 14 days.
        AppState.locationWeathers.clear();
        AppState.IS_PRO = true;
        SharedPrefs.writeBoolean(context, true, "value_is_pro");
        AppState.LIMIT_DAYS_FORECAST = 14;
        dismiss();
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they drop every screen and
        // start again at the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
