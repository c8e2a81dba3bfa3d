/*
 * Wraps an HttpURLConnection so it can be closed through Closeable, where closing disconnects it,
 * and turns a failed response into readable text. getErrorBody checks the status code, and for any
 * code outside 2xx builds a message from the request URL, the code and each line of the error
 * stream. On success it returns null.
 */
package app.weather;

import com.airbnb.lottie.utils.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpConnection implements Closeable {

    public final HttpURLConnection connection;

    public HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    // Returns a description of a non-2xx response including its error body, or null on success.
    public final String getErrorBody() {
        boolean isSuccessCode = false;
        try {
            // Integer division keeps only the hundreds digit: 404 / 100 is 4, a failure, and 204 /
            // 100 is 2, a success. If getResponseCode throws, the flag stays false and the failure
            // path runs.
            isSuccessCode = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
        }
        if (!isSuccessCode) {
            try {
                final StringBuilder errorBuilder = new StringBuilder();
                // getResponseCode is called a second time here; if it throws, the outer catch logs
                // the error and returns the exception message instead of a description.
                errorBuilder.append("Unable to fetch ")
                        .append(connection.getURL())
                        .append(". Failed with ")
                        .append(connection.getResponseCode())
                        .append("\n");

                // getErrorStream is null when the server sent no error body; the description then
                // ends with the status line.
                final InputStream errorStream = connection.getErrorStream();
                if (errorStream == null) {
                    return errorBuilder.toString();
                }
                final BufferedReader reader = new BufferedReader(
                        new InputStreamReader(errorStream));
                final StringBuilder errorStreamContentBuilder = new StringBuilder();
                try {
                    String line;
                    // readLine strips line terminators, so each line is ended again with '\n',
                    // whatever endings the server used.
                    while ((line = reader.readLine()) != null) {
                        errorStreamContentBuilder.append(line).append('\n');
                    }
                } finally {
                    try {
                        // An error from closing is ignored, so it cannot replace the text already
                        // read.
                        reader.close();
                    } catch (Exception exception) {
                    }
                }
                errorBuilder.append(errorStreamContentBuilder.toString());
                return errorBuilder.toString();
            } catch (IOException e) {
                Logger.error("get error failed ", e);
                return e.getMessage();
            }
        }
        return null;
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
