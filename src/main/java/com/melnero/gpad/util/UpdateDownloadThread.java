/*
 * Background thread that downloads the file at url over HTTP into updater.apkFile() and reports
 * the outcome to the ApkUpdater. It calls postProgress once the file is written and made
 * world-readable, or postFinished on any exception. The request and the input stream are kept in
 * fields of the updater, where other code can reach them. The finally block aborts the request and
 * closes the stream and the file whether or not the download succeeded.
 */
package com.melnero.gpad.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UpdateDownloadThread extends Thread {
    final ApkUpdater updater;
    final String url;

    UpdateDownloadThread(ApkUpdater updater, String url) {
        this.updater = updater;
        this.url = url;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        File newFile = null;
        int tempLen = 0;
        HttpClient httpclient = new DefaultHttpClient();
        this.updater.request = new HttpGet(this.url);
        try {
            // The body is copied in 1024-byte reads until read returns -1, and tempLen sums the
            // bytes written.
            HttpEntity entity = httpclient.execute(this.updater.request).getEntity();
            entity.getContentLength();
            this.updater.input = entity.getContent();
            if (this.updater.input != null) {
                newFile = this.updater.apkFile();
                fos = new FileOutputStream(newFile);
                byte[] block = new byte[1024];
                while (true) {
                    int len = this.updater.input.read(block);
                    if (len == -1) {
                        break;
                    }
                    fos.write(block, 0, len);
                    tempLen += len;
                }
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
            // Readable, not writable, by the package installer
            newFile.setReadable(true, false);
            Logger.log("Updater", "finish download file");
            this.updater.postProgress();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.updater.postFinished();
        } catch (IOException e) {
            e.printStackTrace();
            this.updater.postFinished();
        } catch (Exception e) {
            e.printStackTrace();
            this.updater.postFinished();
        } finally {
            try {
                if (this.updater.request != null) {
                    this.updater.request.abort();
                }
                if (this.updater.input != null) {
                    this.updater.input.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
