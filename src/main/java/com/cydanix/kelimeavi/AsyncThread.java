/*
 * Runs one HTTP fetch of requestUrl on a background thread and reports the result to
 * responseObject. The work has three stages: parse the URL, open the connection and its input
 * stream, then read the whole body as UTF-8 text. A failure at any stage calls requestFailed with
 * an IOException and ends the run. A full read calls requestFinished with the body. Both public
 * fields must be set before start(), and the callbacks run on this worker thread rather than on
 * the thread that started it.
 */
package com.cydanix.kelimeavi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncThread extends Thread {
    /**
     * A malformed value is not thrown to the caller; it reaches responseObject through
     * requestFailed before any connection is made.
     */
    public String requestUrl;
    public ASIHTTPRequest responseObject;

    @Override
    public void run() {
        makeRequest();
    }

    public void makeRequest() {
        URL url = null;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            responseObject.requestFailed(e);
            e.printStackTrace();
            return;
        }
        InputStream responseStream = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // With HttpURLConnection, the request is sent here, and an HTTP error status surfaces
            // here as an IOException, so it takes the failure path below.
            responseStream = urlConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // An error status or an unreachable host fails the request; it is no empty answer.
            responseObject.requestFailed(e instanceof IOException ? (IOException) e : new IOException(e));
            // urlConnection is still null when openConnection itself threw, so the null check is
            // required before disconnecting.
            if (urlConnection != null)
                urlConnection.disconnect();
            return;
        }
        try {
            // The body is fully buffered before the callback, so the receiver gets the entire
            // response as one string, never partial text.
            String responseString = convertStreamToString(responseStream);
            responseObject.requestFinished(responseString);
        } catch (IOException e) {
            e.printStackTrace();
            responseObject.requestFailed(e);
        } finally {
            try {
                responseStream.close();
                urlConnection.disconnect();
                this.finalize();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns "" for a null stream. Otherwise it reads chars through a UTF-8 reader into a
     * StringWriter. The stream is closed even when a read throws, and that IOException then
     * propagates to makeRequest's catch.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        String string = "";
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is,
                        "UTF-8"));
                int n;
                // read returns -1 at end of stream and may fill less than the buffer, so only the
                // first n chars are copied; a 2500-char body could arrive as 1024, 1024, 452.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            string = writer.toString();
        }
        return string;
    }
}
