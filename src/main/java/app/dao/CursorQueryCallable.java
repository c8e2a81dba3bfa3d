/*
 * Runs a prepared SqlQuery and turns every cursor row into a model object, with the kind field
 * choosing the mapping: kind 0 treats the owner as a WeatherDao and builds WeatherApiForecastData
 * rows, and any other kind treats the owner as a TransactionRepository whose database is a
 * ChuckerDatabase_Impl and builds HttpTransaction rows. Each branch looks up its column indexes by
 * name once, before the row loop, and closes the cursor in a finally block, so an exception from
 * mapping still frees it. The two kinds release the query at different times: the transaction
 * branch releases it in the same finally block, while kind 0 releases it only when the callable is
 * finalized.
 */
package app.dao;

import app.typetoken.a_2;

import app.oblanex.TransactionRepository;

import android.database.Cursor;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase_Impl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import live.local.weather.forecast.radar.model.AirQuality;
import live.local.weather.forecast.radar.model.Condition;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Forecast;
import live.local.weather.forecast.radar.model.ForecastDay;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import p0.SqlQuery;

import r0.CursorColumns;

/**
 * Callable whose result is an ArrayList of mapped rows, given to whatever executor or wrapper runs
 * the query.
 */
public final class CursorQueryCallable implements Callable {
    /**
     * Selects the row mapping in call and the release path in finalize; 0 is the weather mapping,
     * and every other value, negative ones included, takes the HTTP transaction mapping.
     */
    public final int kind;
    /**
     * Query run by call; which method releases it depends on kind.
     */
    public final SqlQuery query;
    /**
     * Source of the database; its expected type depends on kind, and a mismatch fails with a
     * ClassCastException at the start of call.
     */
    public final Object owner;

    /**
     * Only stores its arguments; no query runs until call is invoked.
     */
    public CursorQueryCallable(Object owner, SqlQuery query, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    /**
     * Builds a new list on each run, sized to the cursor's row count, and returns it empty when
     * the query matches no rows.
     */
    @Override
    public final Object call() {
        SqlQuery qu = this.query;
        Object obj = this.owner;
        switch (this.kind) {
            case 0: {

                // Cursor comes from the DAO's database k method; everything read below belongs to
                // this one cursor, which the finally block closes.
                Cursor r = ((WeatherDao) obj).database.k(qu);

                ArrayList<WeatherApiForecastData> forecasts;

                try {
                    // All 44 column names must be in the result set, because getColumnIndexOrThrow
                    // throws when a name is missing and the finally block then closes the cursor
                    // before the exception leaves call.
                    int col = r.getColumnIndexOrThrow("dbaseId");
                    int col2 = r.getColumnIndexOrThrow("cloud");
                    int col3 = r.getColumnIndexOrThrow("feelslikeC");
                    int col4 = r.getColumnIndexOrThrow("feelslikeF");
                    int col5 = r.getColumnIndexOrThrow("gustKph");
                    int col6 = r.getColumnIndexOrThrow("gustMph");
                    int col7 = r.getColumnIndexOrThrow("humidity");
                    int col8 = r.getColumnIndexOrThrow("isDay");
                    int col9 = r.getColumnIndexOrThrow("lastUpdated");
                    int col10 = r.getColumnIndexOrThrow("lastUpdatedEpoch");
                    int col11 = r.getColumnIndexOrThrow("precipIn");
                    int col12 = r.getColumnIndexOrThrow("precipMm");
                    int col13 = r.getColumnIndexOrThrow("pressureIn");
                    int col14 = r.getColumnIndexOrThrow("pressureMb");
                    int col15 = r.getColumnIndexOrThrow("tempC");
                    int col16 = r.getColumnIndexOrThrow("tempF");
                    int col17 = r.getColumnIndexOrThrow("uv");
                    int col18 = r.getColumnIndexOrThrow("visKm");
                    int col19 = r.getColumnIndexOrThrow("visMiles");
                    int col20 = r.getColumnIndexOrThrow("windDegree");
                    int col21 = r.getColumnIndexOrThrow("windDir");
                    int col22 = r.getColumnIndexOrThrow("windKph");
                    int col23 = r.getColumnIndexOrThrow("windMph");
                    int col24 = r.getColumnIndexOrThrow("co");
                    int col25 = r.getColumnIndexOrThrow("gbDefraIndex");
                    int col26 = r.getColumnIndexOrThrow("no2");
                    int col27 = r.getColumnIndexOrThrow("o3");
                    int col28 = r.getColumnIndexOrThrow("so2");
                    int col29 = r.getColumnIndexOrThrow("pm10");
                    int col30 = r.getColumnIndexOrThrow("pm25");
                    int col31 = r.getColumnIndexOrThrow("code");
                    int col32 = r.getColumnIndexOrThrow("icon");
                    int col33 = r.getColumnIndexOrThrow("text");
                    int col34 = r.getColumnIndexOrThrow("forecastday");
                    int col35 = r.getColumnIndexOrThrow("id");
                    int col36 = r.getColumnIndexOrThrow("dbId");
                    int col37 = r.getColumnIndexOrThrow("lat");
                    int col38 = r.getColumnIndexOrThrow("lon");
                    int col39 = r.getColumnIndexOrThrow("localtime");
                    int col40 = r.getColumnIndexOrThrow("localtime_epoch");
                    int col41 = r.getColumnIndexOrThrow("name");
                    int col42 = r.getColumnIndexOrThrow("region");
                    int col43 = r.getColumnIndexOrThrow("country");
                    int col44 = r.getColumnIndexOrThrow("tz_id");

                    // Capacity is the full row count, so adding rows never has to grow the list.
                    forecasts = new ArrayList(r.getCount());

                    while (r.moveToNext()) {

                        // Current, Forecast and Location are each built or left null on their own,
                        // so one row can carry any mix of the three.
                        Current coR;

                        // An embedded object is read as null only when all of its columns are null.
                        if (r.isNull(col2) && r.isNull(col3) && r.isNull(col4) && r.isNull(col5) && r.isNull(col6) && r.isNull(col7) && r.isNull(col8) && r.isNull(col9) && r.isNull(col10) && r.isNull(col11) && r.isNull(col12) && r.isNull(col13) && r.isNull(col14) && r.isNull(col15) && r.isNull(col16) && r.isNull(col17) && r.isNull(col18) && r.isNull(col19) && r.isNull(col20) && r.isNull(col21) && r.isNull(col22) && r.isNull(col23) && r.isNull(col24) && r.isNull(col25) && r.isNull(col26) && r.isNull(col27) && r.isNull(col28) && r.isNull(col29) && r.isNull(col30) && r.isNull(col31) && r.isNull(col32) && r.isNull(col33)) {

                            coR = null;

                        } else {


                            // At least one of the 32 Current columns is non-null here; the
                            // remaining values are still read directly, with no per-column null
                            // check.
                            int cl = r.getInt(col2);

                            double fslkC = r.getDouble(col3);

                            double fslkF = r.getDouble(col4);

                            double gK = r.getDouble(col5);

                            double gM = r.getDouble(col6);

                            int hm = r.getInt(col7);

                            int day = r.getInt(col8);

                            String updat = r.getString(col9);

                            int upEp = r.getInt(col10);

                            double prIn = r.getDouble(col11);

                            double pm = r.getDouble(col12);

                            double piIn = r.getDouble(col13);

                            double pmb = r.getDouble(col14);

                            double tC = r.getDouble(col15);

                            double tF = r.getDouble(col16);

                            double uv = r.getDouble(col17);

                            double vKm = r.getDouble(col18);

                            double vM = r.getDouble(col19);

                            int wD = r.getInt(col20);

                            String wDir = r.getString(col21);

                            double wK = r.getDouble(col22);

                            double wM = r.getDouble(col23);

                            // Air quality sits inside Current and follows the same rule on its
                            // seven columns, co through pm25: an AirQuality object exists if any
                            // one of them holds a value.
                            AirQuality aQu;

                            if (r.isNull(col24) && r.isNull(col25) && r.isNull(col26) && r.isNull(col27) && r.isNull(col28) && r.isNull(col29) && r.isNull(col30)) {

                                aQu = null;

                            } else {

                                // Built through setters rather than a constructor, so each
                                // pollutant field takes its value from its own column.
                                aQu = new AirQuality();

                                aQu.setCo(r.getDouble(col24));

                                aQu.setGbDefraIndex(r.getInt(col25));

                                aQu.setNo2(r.getDouble(col26));

                                aQu.setO3(r.getDouble(col27));

                                aQu.setSo2(r.getDouble(col28));

                                aQu.setPm10(r.getDouble(col29));

                                aQu.setPm25(r.getDouble(col30));
                            }

                            Condition con;

                            // Condition is null only when code, icon and text are all null; a row
                            // holding only an icon string still yields a Condition whose code is
                            // whatever getInt returns for the null column.
                            if (r.isNull(col31) && r.isNull(col32) && r.isNull(col33)) {

                                con = null;

                            } else {

                                int code = r.getInt(col31);

                                String icn = r.getString(col32);

                                String txt = r.getString(col33);

                                con = new Condition(code, icn, txt);
                            }
                            // The argument order here follows the Current constructor, not the
                            // column order: the AirQuality and Condition objects come first and
                            // third, with cloud between them.
                            coR = new Current(aQu, cl, con, fslkC, fslkF, gK, gM, hm, day, updat, upEp, prIn, pm, piIn, pmb, tC, tF, uv, vKm, vM, wD, wDir, wK, wM);
                        }

                        Forecast foR;

                        // The forecast days live in a single forecastday text column holding JSON,
                        // so a null column yields a null Forecast, not an empty one.
                        if (!r.isNull(col34)) {

                            String json = r.getString(col34);

                            Gson gs = JsonConverters.gson;

                            List forecastDays;

                            // When the string read back is null the Forecast gets an immutable
                            // empty list, so callers that then add to it would get
                            // UnsupportedOperationException.
                            if (json == null) {

                                forecastDays = Collections.emptyList();

                            } else {

                                // An anonymous subclass of a_2 is created with the type argument
                                // ArrayList<ForecastDay>, and its b field is handed to Gson as the
                                // target type for parsing.
                                a_2 token = new a_2<ArrayList<ForecastDay>>() {
                                };

                                // Uses the shared Gson instance from JsonConverters; invalid JSON
                                // makes fromJson throw, which ends the whole call after the cursor
                                // is closed.
                                forecastDays = (List) JsonConverters.gson.fromJson(json, token.b);
                            }

                            foR = new Forecast(forecastDays);

                        } else {

                            foR = null;
                        }

                        Location loc;

                        // Location is null only when all ten of its columns, dbId included, are
                        // null; a row with just a dbId still yields a Location built from default
                        // values.
                        if (r.isNull(col35) && r.isNull(col36) && r.isNull(col37) && r.isNull(col38) && r.isNull(col39) && r.isNull(col40) && r.isNull(col41) && r.isNull(col42) && r.isNull(col43) && r.isNull(col44)) {

                            loc = null;

                        } else {

                            int id = r.getInt(col35);

                            double lat = r.getDouble(col37);

                            double lon = r.getDouble(col38);

                            String lc = r.getString(col39);

                            long lcE = r.getLong(col40);

                            String nm = r.getString(col41);

                            String reg = r.getString(col42);

                            String co = r.getString(col43);

                            String tz = r.getString(col44);

                            // dbId is not a constructor argument, so it is read separately and
                            // assigned to the field after construction.
                            Location loc1 = new Location(id, co, lat, lon, lc, lcE, nm, reg, tz);

                            int dbid = r.getInt(col36);

                            loc = loc1;

                            loc.dbId = dbid;
                        }

                        // The object is built from the three pieces, any of which may be null, and
                        // then gets its dbaseId.
                        WeatherApiForecastData wfr = new WeatherApiForecastData(coR, foR, loc);

                        // dbaseId is not part of any null check and is read on every row; a null
                        // value in that column is read through getInt like any other.
                        int dtai = r.getInt(col);

                        wfr.dbaseId = dtai;

                        forecasts.add(wfr);
                    }
                    // The finally block still runs after this return, so the cursor is closed
                    // before the caller sees the list; the query itself is not released on this
                    // path.
                    return forecasts;
                } finally {
                    r.close();
                }
            }
            default: {
                // Any kind other than 0 lands here, and the owner's database field must be a
                // ChuckerDatabase_Impl or the cast throws before any cursor is opened.
                Cursor cr = ((ChuckerDatabase_Impl) ((TransactionRepository) obj).database).k(qu);

                ArrayList<HttpTransaction> ht;

                try {
                    // Column lookup goes through CursorColumns instead of the cursor method used
                    // for kind 0; all 26 names are resolved before the first row is read.
                    int col = CursorColumns.getColumnIndexOrThrow(cr, "id");

                    int col2 = CursorColumns.getColumnIndexOrThrow(cr, "requestDate");

                    int col3 = CursorColumns.getColumnIndexOrThrow(cr, "responseDate");

                    int col4 = CursorColumns.getColumnIndexOrThrow(cr, "tookMs");

                    int col5 = CursorColumns.getColumnIndexOrThrow(cr, "protocol");

                    int col6 = CursorColumns.getColumnIndexOrThrow(cr, "method");

                    int col7 = CursorColumns.getColumnIndexOrThrow(cr, "url");

                    int col8 = CursorColumns.getColumnIndexOrThrow(cr, "host");

                    int col9 = CursorColumns.getColumnIndexOrThrow(cr, "path");

                    int col10 = CursorColumns.getColumnIndexOrThrow(cr, "scheme");

                    int col11 = CursorColumns.getColumnIndexOrThrow(cr, "responseTlsVersion");

                    int col12 = CursorColumns.getColumnIndexOrThrow(cr, "responseCipherSuite");

                    int col13 = CursorColumns.getColumnIndexOrThrow(cr, "requestPayloadSize");

                    int col14 = CursorColumns.getColumnIndexOrThrow(cr, "requestContentType");

                    int col15 = CursorColumns.getColumnIndexOrThrow(cr, "requestHeaders");

                    int col16 = CursorColumns.getColumnIndexOrThrow(cr, "requestBody");

                    int col17 = CursorColumns.getColumnIndexOrThrow(cr, "isRequestBodyPlainText");

                    int col18 = CursorColumns.getColumnIndexOrThrow(cr, "responseCode");

                    int col19 = CursorColumns.getColumnIndexOrThrow(cr, "responseMessage");

                    int col20 = CursorColumns.getColumnIndexOrThrow(cr, "error");

                    int col21 = CursorColumns.getColumnIndexOrThrow(cr, "responsePayloadSize");

                    int col22 = CursorColumns.getColumnIndexOrThrow(cr, "responseContentType");

                    int col23 = CursorColumns.getColumnIndexOrThrow(cr, "responseHeaders");

                    int col24 = CursorColumns.getColumnIndexOrThrow(cr, "responseBody");

                    int col25 = CursorColumns.getColumnIndexOrThrow(cr, "isResponseBodyPlainText");

                    int col26 = CursorColumns.getColumnIndexOrThrow(cr, "responseImageData");

                    // Sized to the row count as in the weather branch, so a query with no rows
                    // gives an empty list.
                    ht = new ArrayList(cr.getCount());

                    while (cr.moveToNext()) {

                        Long lg;

                        Long lg2;

                        Long lg3;

                        String str;

                        String str2;

                        String str3;

                        String str4;

                        String str5;

                        String str6;

                        String str7;

                        String str8;

                        Long lg4;

                        String str9;

                        String str10;

                        String str11;

                        boolean isT;

                        Integer val;

                        String str12;

                        String str13;

                        Long iAmLong;

                        String str14;

                        String str15;

                        String str16;

                        boolean b;

                        byte[] imageData;

                        // id is the one value read without a null check, as a primitive long that
                        // goes straight into the constructor.
                        long id = cr.getLong(col);

                        // Each nullable column is read into a boxed Long, Integer or String, or
                        // into a byte array, so SQL NULL stays null in the HttpTransaction and is
                        // not turned into 0 or an empty value.
                        if (cr.isNull(col2)) {

                            lg = null;

                        } else {

                            lg = cr.getLong(col2);
                        }
                        if (cr.isNull(col3)) {

                            lg2 = null;

                        } else {

                            lg2 = cr.getLong(col3);
                        }
                        if (cr.isNull(col4)) {

                            lg3 = null;

                        } else {

                            lg3 = cr.getLong(col4);
                        }
                        if (cr.isNull(col5)) {

                            str = null;

                        } else {

                            str = cr.getString(col5);
                        }
                        if (cr.isNull(col6)) {

                            str2 = null;

                        } else {

                            str2 = cr.getString(col6);
                        }
                        if (cr.isNull(col7)) {

                            str3 = null;

                        } else {

                            str3 = cr.getString(col7);
                        }
                        if (cr.isNull(col8)) {

                            str4 = null;

                        } else {

                            str4 = cr.getString(col8);
                        }
                        if (cr.isNull(col9)) {

                            str5 = null;

                        } else {

                            str5 = cr.getString(col9);
                        }
                        if (cr.isNull(col10)) {

                            str6 = null;

                        } else {

                            str6 = cr.getString(col10);
                        }
                        if (cr.isNull(col11)) {

                            str7 = null;

                        } else {

                            str7 = cr.getString(col11);
                        }
                        if (cr.isNull(col12)) {

                            str8 = null;

                        } else {

                            str8 = cr.getString(col12);
                        }
                        if (cr.isNull(col13)) {

                            lg4 = null;

                        } else {

                            lg4 = cr.getLong(col13);
                        }
                        if (cr.isNull(col14)) {

                            str9 = null;

                        } else {

                            str9 = cr.getString(col14);
                        }
                        if (cr.isNull(col15)) {

                            str10 = null;

                        } else {

                            str10 = cr.getString(col15);
                        }
                        if (cr.isNull(col16)) {

                            str11 = null;

                        } else {

                            str11 = cr.getString(col16);
                        }
                        // isRequestBodyPlainText is stored as an integer and any non-zero value
                        // counts as true: 1 gives true, 0 gives false, and 2 would also give true.
                        int code = cr.getInt(col17);

                        if (code != 0) {

                            isT = true;
                        } else {

                            isT = false;
                        }
                        if (cr.isNull(col18)) {

                            val = null;

                        } else {

                            // responseCode is boxed into an Integer, so a transaction with no
                            // response keeps a null code instead of 0.
                            val = cr.getInt(col18);
                        }
                        if (cr.isNull(col19)) {

                            str12 = null;

                        } else {

                            str12 = cr.getString(col19);
                        }
                        if (cr.isNull(col20)) {

                            str13 = null;

                        } else {

                            str13 = cr.getString(col20);
                        }
                        if (cr.isNull(col21)) {

                            iAmLong = null;

                        } else {

                            iAmLong = cr.getLong(col21);
                        }

                        if (cr.isNull(col22)) {

                            str14 = null;

                        } else {

                            str14 = cr.getString(col22);
                        }
                        if (cr.isNull(col23)) {

                            str15 = null;

                        } else {

                            str15 = cr.getString(col23);
                        }

                        if (cr.isNull(col24)) {

                            str16 = null;

                        } else {

                            str16 = cr.getString(col24);
                        }

                        // Same integer-to-boolean rule as the request flag, written as a single
                        // comparison; this column also has no null check.
                        b = cr.getInt(col25) != 0;

                        if (cr.isNull(col26)) {

                            imageData = null;

                        } else {

                            // The image column is read as a raw blob, with no decoding at this
                            // point.
                            imageData = cr.getBlob(col26);
                        }
                        // The 26 arguments follow the column order above, from id through the
                        // image data.
                        HttpTransaction http = new HttpTransaction(id, lg, lg2, lg3, str, str2, str3, str4, str5, str6, str7, str8, lg4, str9, str10, str11, isT, val, str12, str13, iAmLong, str14, str15, str16, b, imageData);
                        ht.add(http);
                    }
                    return ht;
                } finally {
                    // The cursor is closed before the query is released, and both happen whether
                    // mapping finished or threw; once released, the query belongs to no one here.
                    cr.close();
                    qu.release();
                }
            }
        }
    }


    /**
     * Tied to garbage collection, so the time at which the kind 0 query is released depends on
     * when the collector finalizes this callable.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            // Kind 0 does not release its query in call, so the release happens here; this case
            // returns early, which means super.finalize is not reached on this path.
            case 0: {
                this.query.release();
                return;
            }
            // Other kinds already released their query in call, so they do nothing here and fall
            // through to super.finalize.
            default: {
            }
        }
        super.finalize();
    }
}
