/*
 * Declares the calls of an Android binder-style service interface: logging events and timed
 * events, starting and ending sessions, resetting analytics data, uploading or exporting event
 * batches, setting default event parameters, conditional and cached user property queries, app
 * instance id lookup, and disconnect. Most of the calls take an AppMetadata argument alongside
 * their own data.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void logEvent(ConditionalProperty property, AppMetadata metadata);

    void logTimedEvent(long l, String s, String str, String s2);

    void startSession(AppMetadata metadata);

    void endSession(AppMetadata metadata);

    void resetAnalyticsData(AppMetadata metadata);

    void uploadBatch(EventBatch batch, AppMetadata metadata);

    byte[] exportBatchBytes(EventBatch batch, String str);

    void setDefaultEventParameters(Bundle params, AppMetadata metadata);

    void setConditionalUserProperty(UserAttributeParcel attr, AppMetadata metadata);

    List getConditionalUserProperties(String packageName, String s2, String s3, boolean z);

    List getUserProperties(String packageName, String s, boolean z, AppMetadata metadata);

    List getCachedUserProperties(String packageName, String packageName2, AppMetadata metadata);

    List getConditionalUserPropertiesByApp(String s, String s2, String s3);

    void disconnect(AppMetadata metadata);

    String getAppInstanceId(AppMetadata metadata);
}
