/*
 * Caches the first loaded product's title and price as a KeyedDouble in the static
 * BillingBlock.skuDataPurchase90. A details error is only logged.
 */
package app.billing;

import app.logging.ErrorLogger;

import android.util.Log;

import java.util.ArrayList;

import l1.BillingManager;
import l1.ProductInfo;

import live.local.weather.forecast.radar.billing.BillingBlock;
import live.local.weather.forecast.radar.model.KeyedDouble;

public final class Sku90Callback implements BillingManager.ProductInfoListener {
    @Override
    public final void onDetailsLoaded(ArrayList arrayList) {
        // A failure while reading element 0, such as an empty list, is logged through ErrorLogger,
        // and skuDataPurchase90 keeps its earlier value.
        try {
            String productId = ((ProductInfo) arrayList.get(0)).productId;
            String title = ((ProductInfo) arrayList.get(0)).title;
            String description = ((ProductInfo) arrayList.get(0)).description;
            String currency = ((ProductInfo) arrayList.get(0)).currency;
            Double priceValue = ((ProductInfo) arrayList.get(0)).priceValue;
            // The stored pair is the first product's title with its priceValue; entries after
            // index 0 are ignored.
            BillingBlock.skuDataPurchase90 = new KeyedDouble(title, priceValue);
        } catch (Exception e) {
            ErrorLogger.log(e, "my goods info err");
        }
    }

    @Override
    public final void onDetailsError(String str) {
        Log.e("My sku err ", str);
    }
}
