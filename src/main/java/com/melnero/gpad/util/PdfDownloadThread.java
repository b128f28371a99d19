/*
 * Worker thread that fetches url with a new DefaultHttpClient and copies the body in 1 KB blocks
 * into a private app file. It keeps the request, input and output on the shared downloader.
 * Success ends with postProgress and any exception with postFinished; on either path the finally
 * block closes both streams and aborts the request.
 */
package com.melnero.gpad.util;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Downloads a PDF into the private file dzhreport.pdf, then lets the downloader open it. */
class PdfDownloadThread extends Thread {
    final PdfDownloader downloader;
    final String url;

    PdfDownloadThread(PdfDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        // The request is stored on the downloader rather than in a local, so the finally block and
        // any other holder of the downloader reach the same request.
        this.downloader.request = new HttpGet(this.url);
        try {
            HttpEntity entity = httpclient.execute(this.downloader.request).getEntity();
            this.downloader.input = entity.getContent();
            this.downloader.output = this.downloader.activity.openFileOutput("dzhreport.pdf", Context.MODE_PRIVATE);
            byte[] block = new byte[1024];
            while (true) {
                int len = this.downloader.input.read(block);
                // Only -1 marks the end of the stream.
                if (len == -1) {
                    break;
                }
                this.downloader.output.write(block, 0, len);
            }
            this.downloader.output.flush();
            this.downloader.output.close();
            Logger.log("PdfDownloader", "finish download file");
            // This is reached only after the whole file is written and closed.
            this.downloader.postProgress();
        } catch (Exception e) {
            e.printStackTrace();
            this.downloader.postFinished();
        } finally {
            try {
                if (this.downloader.output != null) {
                    this.downloader.output.close();
                }
                if (this.downloader.request != null) {
                    this.downloader.request.abort();
                }
                if (this.downloader.input != null) {
                    this.downloader.input.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
