/*
 * Server side of the same binder interface. z receives a transaction code with a request parcel
 * and a reply parcel, reads the arguments in the order the proxy wrote them and runs the operation
 * on this object cast to MeasurementServiceImpl. It then writes writeNoException and any result
 * into the reply. It returns true for each code it handles and false for any other, including 3
 * and 8, which no case covers. Most codes delegate straight to the implementation, while codes 5,
 * 7 and 13 do their validation, threading or filtering inline here. Because of the casts, a
 * subclass that is not a MeasurementServiceImpl fails with ClassCastException on the first handled
 * call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Yn;
import com.google.android.gms.internal.measurement.H_2;

import common.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class MeasurementServiceStub extends com.google.android.gms.internal.measurement.G_2 implements IMeasurementService {
    public MeasurementServiceStub(String str) {
        super(str);
    }

    @Override // com.google.android.gms.internal.measurement.G_2
    public final boolean z(int i, Parcel parcel, Parcel parcel2) {
        // z is used only by code 14 as its decoded flag; the other codes keep their own locals.
        boolean z = false;
        switch (i) {
            case 1:
                EventBatch eventBatch = (EventBatch) H_2.a(parcel, EventBatch.CREATOR);
                AppMetadata appMetadata = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                // H_2.b is called after the last read of every case and before the implementation
                // runs.
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).uploadBatch(eventBatch, appMetadata);
                // Each handled case writes the no-exception header before any result, and only
                // after its own work has finished without an exception escaping.
                parcel2.writeNoException();
                return true;
            case 2:
                UserAttributeParcel userAttributeParcel = (UserAttributeParcel) H_2.a(parcel, UserAttributeParcel.CREATOR);
                AppMetadata appMetadata2 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).setConditionalUserProperty(userAttributeParcel, appMetadata2);
                parcel2.writeNoException();
                return true;
            case 4:
                AppMetadata appMetadata3 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).endSession(appMetadata3);
                parcel2.writeNoException();
                return true;
            case 5:
                EventBatch eventBatch2 = (EventBatch) H_2.a(parcel, EventBatch.CREATOR);
                String readString = parcel.readString();
                // The second string is read only to move past it and is never used.
                parcel.readString();
                H_2.b(parcel);
                MeasurementServiceImpl measurementServiceImpl = (MeasurementServiceImpl) this;
                // The null and empty checks and checkCaller all run on this binder thread before
                // EventBatchRunnable is posted, so a check that throws stops the request before
                // anything is queued.
                Preconditions.checkNotNull(eventBatch2);
                Preconditions.checkNotEmpty(readString);
                measurementServiceImpl.checkCaller(readString, true);
                // The reply follows runOnWorker directly and carries no result for the batch.
                measurementServiceImpl.runOnWorker(new EventBatchRunnable(measurementServiceImpl, eventBatch2, readString));
                parcel2.writeNoException();
                return true;
            case 6:
                AppMetadata appMetadata4 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).resetAnalyticsData(appMetadata4);
                parcel2.writeNoException();
                return true;
            case 7:
                AppMetadata appMetadata12 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                // Any nonzero int lets reserved-name properties through the filter below.
                boolean includeInternal = parcel.readInt() != 0;
                H_2.b(parcel);
                MeasurementServiceImpl measurementServiceImpl3 = (MeasurementServiceImpl) this;
                // checkAppMetadata runs before the app id is read, and the app id must be non-null
                // for the lookup.
                measurementServiceImpl3.checkAppMetadata(appMetadata12);
                String appId = appMetadata12.appId;
                Preconditions.checkNotNull(appId);
                MeasurementEngine engine = measurementServiceImpl3.engine;
                // The lookup runs on the engine's executor while this binder thread blocks in
                // task.get until it finishes.
                FutureTask task = engine.getExecutor().submit(new ServiceCallable(0, measurementServiceImpl3, appId));
                ArrayList userAttributes;
                try {
                    List userProperties7 = (List) task.get();
                    // Only properties kept by the filter are wrapped. For example, with
                    // includeInternal false and records a and r, where isReservedName accepts r's
                    // name, the reply lists only a.
                    userAttributes = new ArrayList(userProperties7.size());
                    for (UserPropertyRecord userProperty : (List<UserPropertyRecord>) userProperties7) {
                        // internal properties are only returned when the caller asked for them
                        if (!includeInternal && MeasurementUtils.isReservedName(userProperty.name)) {
                            continue;
                        }
                        userAttributes.add(new UserAttributeParcel(userProperty));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Logger logger = engine.getLogger();
                    LogValue appIdValue = Logger.wrapAppId(appId);
                    logger.error.log(appIdValue, e, "Failed to get user properties. appId");
                    userAttributes = null;
                }
                parcel2.writeNoException();
                parcel2.writeTypedList(userAttributes);
                return true;
            case 9:
                EventBatch eventBatch3 = (EventBatch) H_2.a(parcel, EventBatch.CREATOR);
                String readString2 = parcel.readString();
                H_2.b(parcel);
                // A null array from exportBatchBytes is sent as null, not as an empty array.
                byte[] exportBatchBytes = ((MeasurementServiceImpl) this).exportBatchBytes(eventBatch3, readString2);
                parcel2.writeNoException();
                parcel2.writeByteArray(exportBatchBytes);
                return true;
            case 10:
                // These reads mirror the proxy's write order for code 10: one long, then three
                // strings.
                long readLong = parcel.readLong();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).logTimedEvent(readLong, readString3, readString4, readString5);
                parcel2.writeNoException();
                return true;
            case 11:
                AppMetadata appMetadata5 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                String appInstanceId = ((MeasurementServiceImpl) this).getAppInstanceId(appMetadata5);
                parcel2.writeNoException();
                parcel2.writeString(appInstanceId);
                return true;
            case 12:
                ConditionalProperty conditionalProperty = (ConditionalProperty) H_2.a(parcel, ConditionalProperty.CREATOR);
                AppMetadata appMetadata6 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).logEvent(conditionalProperty, appMetadata6);
                parcel2.writeNoException();
                return true;
            case 13:
                ConditionalProperty conditionalProperty2 = (ConditionalProperty) H_2.a(parcel, ConditionalProperty.CREATOR);
                H_2.b(parcel);
                MeasurementServiceImpl measurementServiceImpl2 = (MeasurementServiceImpl) this;
                // The property and its package name are checked, and checkCaller runs against that
                // package name, all before the work is posted.
                Preconditions.checkNotNull(conditionalProperty2);
                Preconditions.checkNotNull(conditionalProperty2.property);
                Preconditions.checkNotEmpty(conditionalProperty2.packageName);
                measurementServiceImpl2.checkCaller(conditionalProperty2.packageName, true);
                // The worker gets a new ConditionalProperty built from the received one, so it
                // does not hold the instance read from the parcel.
                measurementServiceImpl2.runOnWorker(new Yn(measurementServiceImpl2, new ConditionalProperty(conditionalProperty2)));
                parcel2.writeNoException();
                return true;
            case 14:
                String readString6 = parcel.readString();
                String readString7 = parcel.readString();
                ClassLoader classLoader = H_2.a;
                // The flag arrives as an int, and any nonzero value sets z.
                if (parcel.readInt() != 0) {
                    z = true;
                }
                AppMetadata appMetadata7 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                List userProperties = ((MeasurementServiceImpl) this).getUserProperties(readString6, readString7, z, appMetadata7);
                parcel2.writeNoException();
                parcel2.writeTypedList(userProperties);
                return true;
            case 15:
                String readString8 = parcel.readString();
                String readString9 = parcel.readString();
                String readString10 = parcel.readString();
                ClassLoader classLoader2 = H_2.a;
                // Same int encoding as code 14: nonzero means true.
                boolean z2 = parcel.readInt() != 0;
                H_2.b(parcel);
                List conditionalUserProperties = ((MeasurementServiceImpl) this).getConditionalUserProperties(readString8, readString9, readString10, z2);
                parcel2.writeNoException();
                parcel2.writeTypedList(conditionalUserProperties);
                return true;
            case 16:
                String readString11 = parcel.readString();
                String readString12 = parcel.readString();
                AppMetadata appMetadata8 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                List cachedUserProperties = ((MeasurementServiceImpl) this).getCachedUserProperties(readString11, readString12, appMetadata8);
                parcel2.writeNoException();
                parcel2.writeTypedList(cachedUserProperties);
                return true;
            case 17:
                String readString13 = parcel.readString();
                String readString14 = parcel.readString();
                String readString15 = parcel.readString();
                H_2.b(parcel);
                List conditionalUserPropertiesByApp = ((MeasurementServiceImpl) this).getConditionalUserPropertiesByApp(readString13, readString14, readString15);
                parcel2.writeNoException();
                parcel2.writeTypedList(conditionalUserPropertiesByApp);
                return true;
            case 18:
                AppMetadata appMetadata9 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).startSession(appMetadata9);
                parcel2.writeNoException();
                return true;
            case 19:
                // The Bundle comes ahead of the app metadata, the order in which the proxy's
                // setDefaultEventParameters writes them.
                Bundle bundle = (Bundle) H_2.a(parcel, Bundle.CREATOR);
                AppMetadata appMetadata10 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).setDefaultEventParameters(bundle, appMetadata10);
                parcel2.writeNoException();
                return true;
            case 20:
                AppMetadata appMetadata11 = (AppMetadata) H_2.a(parcel, AppMetadata.CREATOR);
                H_2.b(parcel);
                ((MeasurementServiceImpl) this).disconnect(appMetadata11);
                parcel2.writeNoException();
                return true;
            // Unknown codes return false without touching the reply parcel.
            default:
                return false;
        }
    }
}
