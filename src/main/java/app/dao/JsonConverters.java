/*
 * One shared Gson instance; both weather adapters serialize forecast days with it.
 */
package app.dao;

import com.google.gson.Gson;

public final class JsonConverters {
    public static final Gson gson = new Gson();

}
