/*
 * Client side of the measurement service binder interface. Each method takes a request parcel from
 * newRequest, writes its arguments in a fixed order and sends it under a numeric transaction code.
 * Methods with a result use callForReply, decode the reply and recycle it; the rest use call. The
 * codes and write order must match the dispatch switch in MeasurementServiceStub, which reads the
 * same fields in the same order. Reordering a write or renumbering a code on only one side breaks
 * that call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import binder.RemoteProxy;

import com.google.android.gms.internal.measurement.H_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteProxy implements IMeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override // app.measurement.IMeasurementService
    public final void uploadBatch(EventBatch eventBatch, AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, eventBatch);
        H_2.c(data, appMetadata);
        // The stub decodes code 1 as an EventBatch followed by AppMetadata.
        call(data, 1);
    }

    @Override // app.measurement.IMeasurementService
    public final void logEvent(ConditionalProperty conditionalProperty, AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, conditionalProperty);
        H_2.c(data, appMetadata);
        call(data, 12);
    }

    @Override // app.measurement.IMeasurementService
    public final String getAppInstanceId(AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, appMetadata);
        // The stub answers code 11 with writeNoException followed by one string, which is the only
        // value read here.
        Parcel reply = callForReply(data, 11);
        String readString = reply.readString();
        // Recycling returns the reply parcel to the pool; the string already read stays valid.
        reply.recycle();
        return readString;
    }

    @Override // app.measurement.IMeasurementService
    public final void resetAnalyticsData(AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, appMetadata);
        call(data, 6);
    }

    @Override // app.measurement.IMeasurementService
    public final List getConditionalUserProperties(String str, String str2, String str3, boolean z) {
        Parcel data = newRequest();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        ClassLoader classLoader = H_2.a;
        data.writeInt(z ? 1 : 0);
        // The list is decoded with the UserAttributeParcel creator, and a null list written by the
        // stub comes back as null rather than empty.
        Parcel reply = callForReply(data, 15);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override // app.measurement.IMeasurementService
    public final List getUserProperties(String str, String str2, boolean z, AppMetadata appMetadata) {
        Parcel data = newRequest();
        data.writeString(str);
        data.writeString(str2);
        ClassLoader classLoader = H_2.a;
        // The boolean travels as an int, 1 for true and 0 for false, and the stub treats any
        // nonzero value as true.
        data.writeInt(z ? 1 : 0);
        H_2.c(data, appMetadata);
        Parcel reply = callForReply(data, 14);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override // app.measurement.IMeasurementService
    public final void setDefaultEventParameters(Bundle bundle, AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, bundle);
        H_2.c(data, appMetadata);
        call(data, 19);
    }

    @Override // app.measurement.IMeasurementService
    public final List getConditionalUserPropertiesByApp(String str, String str2, String str3) {
        Parcel data = newRequest();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        // Unlike code 15, this list is decoded with the ConditionalProperty creator.
        Parcel reply = callForReply(data, 17);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override // app.measurement.IMeasurementService
    public final byte[] exportBatchBytes(EventBatch eventBatch, String str) {
        Parcel data = newRequest();
        H_2.c(data, eventBatch);
        data.writeString(str);
        Parcel reply = callForReply(data, 9);
        // The stub writes the exported bytes with writeByteArray, so a null array on that side
        // reads back as null here.
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override // app.measurement.IMeasurementService
    public final void startSession(AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, appMetadata);
        call(data, 18);
    }

    @Override // app.measurement.IMeasurementService
    public final void endSession(AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, appMetadata);
        call(data, 4);
    }

    @Override // app.measurement.IMeasurementService
    public final void setConditionalUserProperty(UserAttributeParcel userAttributeParcel, AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, userAttributeParcel);
        H_2.c(data, appMetadata);
        call(data, 2);
    }

    @Override // app.measurement.IMeasurementService
    public final void logTimedEvent(long j, String str, String str2, String str3) {
        Parcel data = newRequest();
        // Code 10 writes the long first, then the three strings, the order in which the stub reads
        // them back.
        data.writeLong(j);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        call(data, 10);
    }

    @Override // app.measurement.IMeasurementService
    public final void disconnect(AppMetadata appMetadata) {
        Parcel data = newRequest();
        H_2.c(data, appMetadata);
        call(data, 20);
    }

    @Override // app.measurement.IMeasurementService
    public final List getCachedUserProperties(String str, String str2, AppMetadata appMetadata) {
        Parcel data = newRequest();
        data.writeString(str);
        data.writeString(str2);
        H_2.c(data, appMetadata);
        // Code 16 returns ConditionalProperty records, the same creator used for code 17.
        Parcel reply = callForReply(data, 16);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }
}
