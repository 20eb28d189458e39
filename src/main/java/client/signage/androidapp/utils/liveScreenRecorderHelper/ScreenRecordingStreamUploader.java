/*
 * Sends whatever the caller's input stream yields to an HTTP endpoint as one chunked POST body,
 * then reads the server's reply line by line and logs it. The caller sets the source with
 * setInputStream, and optionally the target with setUploadUrl, before calling openStream; these
 * two fields are the only shared state. If no source is set, openStream only logs and returns.
 * Connection, write and read failures are logged rather than thrown, and the finally block
 * releases the output stream, the reader and the connection on every path.
 */
package client.signage.androidapp.utils.liveScreenRecorderHelper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ScreenRecordingStreamUploader {

    /**
     * Where the stream goes while the app's setting names no other address.
     */
    public static final String DEFAULT_UPLOAD_URL = "http://192.168.141.7:3333/upload";

    private InputStream inputStream;
    private String uploadUrl = DEFAULT_UPLOAD_URL;

    /**
     * Blocks the calling thread for the whole upload. It returns only once the source reports end
     * of stream and the response has been read, or once an IOException has been logged.
     */
    public void openStream() {

        InputStream inputStream = getInputStream();

        URL url;
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dos = null;
        BufferedReader in = null;

        int bytesRead;


        if (inputStream != null) {
            try {
                url = new URL(uploadUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                httpURLConnection.setRequestProperty("Content-Type",
                        "multipart/x-mixed-replace; boundary=");
                // A chunk length of 0 lets HttpURLConnection use its default chunk size. The body
                // then goes out as it is written instead of being buffered in full to compute a
                // Content-Length, which an open-ended stream could not supply.
                httpURLConnection.setChunkedStreamingMode(0);


                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("BOUNDARY", "MjpegStream--- --- ");
                httpURLConnection.setDoOutput(true);


                // Obtaining the output stream opens the connection, so the headers and the request
                // method must all be set before this line.
                dos = new DataOutputStream(httpURLConnection.getOutputStream());

                byte buffer[] = new byte[4096];

                // Each chunk read is written as it is and flushed at once. The loop ends only when
                // the source returns -1.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                    dos.flush();
                }
                dos.flush();
                dos.close();

                // getResponseCode waits for the server's status, which only arrives after the body
                // is complete and the output is closed.
                Log.v("HTTPDelete_Check3", "Get returned: " +
                        httpURLConnection.getResponseCode());
                in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    Log.v("HTTPDelete_Check3", "input: " + inputLine);
                    response.append(inputLine);
                }
                in.close();

            } catch (IOException ioEx) {
                Log.e("HTTPDelete_Check3", "Upload failed", ioEx);
            } finally {
                // Runs on success and on failure alike. On success, dos and in were already closed
                // above, so these calls repeat the close and any exception they raise is
                // swallowed.
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException ignored) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        } else {
            Log.d("wait", "inputnull stream");
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Takes effect on the next openStream call. A malformed or null address makes new URL throw
     * MalformedURLException, which is an IOException, so the failure is only logged.
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
