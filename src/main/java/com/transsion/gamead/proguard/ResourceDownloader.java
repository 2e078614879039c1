/*
 * Downloads a URL into a directory under the app's files dir, using one shared OkHttp client.
 * download enqueues the call, and on a response the body is streamed in 2 KB chunks to a file
 * named after the last URL path segment. The listener then gets the file, or a failure reason,
 * keyed by the request URL string. Both listener callbacks run on OkHttp's callback thread, not on
 * the caller's thread.
 */
package com.transsion.gamead.proguard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import appcontext.AppContextProvider;

public class ResourceDownloader {

    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Created on the first getInstance call; the client it holds is shared by all downloads.
     */
    private static ResourceDownloader instance;

    public static ResourceDownloader getInstance() {
        if(instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }

    private ResourceDownloader() {
    }


    /**
     * Results are keyed by the call's request URL as a string.
     */
    public void download(final String url, final String dirPath, DownloadListener listener) {
        final Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both network failures and errors while writing reach onFailure with the
                // exception message, which may be null.
                listener.onFailure(call.request().url().toString(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[2048];
                int len = 0;
                final String filePath = getDirPath(dirPath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();

                    response.body().contentLength();

                    // The name is everything after the last slash, so a URL ending in /img/a.png
                    // saves as a.png, and an existing file with that name is overwritten.
                    final String fileName = getNameFromUrl(url);
                    final File file = new File(filePath, fileName);
                    fos = new FileOutputStream(file);

                    // Copies up to 2048 bytes per read until the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    // Success is reported only after the whole body has been written and flushed.
                    listener.onSuccess(call.request().url().toString(), file);
                } catch (Exception e) {
                    listener.onFailure(call.request().url().toString(), e.getMessage());
                } finally {
                    // Close errors are ignored so that each stream is closed independently;
                    // closing happens after the listener has already been told the result.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException el) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();}
                    } catch (IOException e) {
                    }
                }
            }
        });

    }

    /**
     * Returns filesDir/dirName and creates the directory if needed. When mkdirs returns false, as
     * it does for a directory that already exists, createNewFile is tried, and it changes nothing
     * for an existing directory.
     */
    private String getDirPath(String dirName) throws IOException {
        File path = AppContextProvider.getContext().getFilesDir();
        File dir = new File(path, dirName);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        return dir.getAbsolutePath();
    }

    private String getNameFromUrl(final String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Receives the request URL string together with either the saved file or a failure reason.
     */
    public interface DownloadListener {
        void onSuccess(String url, File file);

        void onFailure(String url, String reason);
    }


}
