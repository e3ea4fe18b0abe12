/*
 * Turns a failed HttpURLConnection response into a readable message. A 2xx status gives null.
 * Otherwise the result is a header with the URL and status code, followed by the error body, one
 * line at a time. An I/O failure while building the message is logged and its message returned
 * instead. close disconnects the wrapped connection, so the class can be used with
 * try-with-resources.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    // Returns null for a 2xx response, otherwise a description of the failure with the error body.
    public final String readErrorBody() {
        HttpURLConnection conn = this.connection;
        try {
            // An IOException from the first status read is ignored, and the code carries on as if
            // the response failed. If the second read below also throws, the catch at the end
            // returns that exception's message.
            if (conn.getResponseCode() / 100 == 2) {
                return null;
            }
        } catch (IOException e) {
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ").append(conn.getURL());
            sb.append(". Failed with ");
            sb.append(conn.getResponseCode());
            sb.append("\n");
            // With no error stream, only the header is returned, for example "Unable to fetch
            // <url>. Failed with 404" followed by a newline.
            if (conn.getErrorStream() == null) {
                return sb.toString();
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            String line;
            StringBuilder body = new StringBuilder();
            try {
                while (true) {
                    // Each line gets its own '\n', so a body ending without a newline still gains
                    // a trailing one.
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                    body.append('\n');
                }
            } finally {
                // A failure while closing the reader is ignored, so the body already read is still
                // returned.
                try {
                    br.close();
                } catch (Exception e2) {
                }
            }
            return sb.append(body.toString()).toString();
        } catch (IOException e3) {
            app.Logger2.error("HttpErrorReader", "get error failed ", e3);
            return e3.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
