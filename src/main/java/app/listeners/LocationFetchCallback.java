package app.listeners;

import P2.H_2;
import P2.I_2;
import P2.K_2;
import P2.L;
import P2.S_2;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.ads.Bv;
import com.google.android.gms.location.LocationRequest;

/**
 * Registers for continuous location updates after the settings check succeeds, but only with fine
 * location permission; without it nothing happens.
 */
public final class LocationFetchCallback implements q3.g_2 {
    public final LocationRequest request;
    public final LocationHelper owner;

    public LocationFetchCallback(LocationHelper owner, LocationRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void a(Object value) {
        LocationHelper helper = owner;
        LocationRequest locationRequest = request;
        Log.e("Response", "Successful acquisition of location information!!");

        int check = G.a_2.a(helper.context, "android.permission.ACCESS_FINE_LOCATION");
        if (check == PackageManager.PERMISSION_GRANTED) {
            F.k_2.b(helper.context, "LocationResponseOk", "LocationResponseOk");
            f3.g_2 fusedProviderClient = helper.locationClient;
            LocationCallbackHandler callback = new LocationCallbackHandler(helper);
            // Updates are delivered on this thread's Looper, so this must run on a thread that has
            // one.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.myLooper();
                Q2.m_2.j(looper, "invalid null looper");
            }
            String simpleName = i3.c_2.class.getSimpleName();
            P2.h_2 listenerHolder = new P2.h_2<>(looper, callback, simpleName);
            f3.f_2 updateListener = new f3.f_2(fusedProviderClient, listenerHolder);
            Bv register_bv = new Bv(updateListener, locationRequest);

            // Register the location updates listener through the API dispatcher.
            P2.l_2 builder = new P2.l_2<>();
            builder.a = register_bv;
            builder.b = updateListener;
            builder.c = listenerHolder;
            builder.d = 2436;
            P2.h_2.a_2 listenerKey = listenerHolder.c;
            Q2.m_2.j(listenerKey, "Key must not be null");

            K_2 register_or_unreg = new K_2(builder, builder.c, builder.d);

            L register_else = new L(builder, listenerKey);
            Q2.m_2.j(builder.c.c, "Listener has already been released.");

            P2.d_2 dispatcher = fusedProviderClient.h;
            q3.k_2 source = new q3.k_2<>();

            dispatcher.e(source, builder.d, fusedProviderClient);
            S_2 result = new S_2(new I_2(register_or_unreg, register_else), source);
            H_2 task = new H_2(result, dispatcher.r.get(), fusedProviderClient);
            Handler handler = dispatcher.v;
            Message message = handler.obtainMessage(8, task);
            // Registration is posted to the dispatcher's handler, so it finishes after this method
            // returns.
            handler.sendMessage(message);
        }
    }
}
