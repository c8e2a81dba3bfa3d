/* Stand-in for Play Billing's ProxyBillingActivity (outside billing library): the screen the
   billing library opens over the app during a purchase flow. No purchase flow opens it here. */
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
