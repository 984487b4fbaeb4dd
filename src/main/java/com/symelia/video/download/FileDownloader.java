/*
 * Downloads a URL into a folder under external storage using one shared OkHttpClient. download
 * enqueues the request. On a successful response the body is streamed into a temp_ file, progress
 * is reported per chunk, and the file is renamed to its final name before onComplete. Every
 * failure path ends in onError, and all listener calls come from OkHttp's background callback
 * thread.
 */
package com.symelia.video.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * http client
     */
    private OkHttpClient httpClient;

    /**********************单例********************************/
    private FileDownloader(){
        httpClient = new OkHttpClient();
    }
    private static FileDownloader instance;
    /**
     * Creates the single instance lazily on the first call, checking for null again after taking
     * the class lock.
     */
    public static FileDownloader getInstance(){
        if (instance == null){
            synchronized (FileDownloader.class){
                if (instance == null){
                    instance = new FileDownloader();
                }
            }
        }

        return instance;
    }

    /**
     * 获取文件的名字
     */
    public static String getFileName(String url){
        // Takes everything after the last slash, so a URL ending in /bgm/song.mp3 gives song.mp3.
        // With no slash the whole string is returned, and a trailing slash gives an empty name.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * 根据文件夹名字，创建文件夹并返回文件的绝对路径
     */
    private String ensureDirectory(String dirName) throws IOException {
        // Uses dirName under the external storage root. When mkdirs returns false, for example
        // because the folder already exists, it calls createNewFile; the absolute path is returned
        // either way.
        File file = new File(Environment.getExternalStorageDirectory(), dirName);
        if(!file.mkdirs()){
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * 文件下载
     * @param url 下载链接
     * @param dirName 放置文件的目录名
     * @param listener 下载监听
     */
    public void download(final String url, final String dirName, final DownloadListener listener){
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response closes the body and reports onError without creating any
                // file.
                if (!response.isSuccessful()) {
                    response.body().close();
                    listener.onError();
                    return;
                }
                byte[] buffer = new byte[2048];

                String dirAbsolutePath = ensureDirectory(dirName);
                // Both names come from the last URL segment, so two URLs ending in the same name
                // share the same files.
                final String tempFile = dirAbsolutePath + File.separator + "temp_" + getFileName(url);  //在文件名前加上temp_
                final String realFile = dirAbsolutePath + File.separator + getFileName(url);

                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    // Removes any temp file left by an earlier attempt before streaming into it.
                    FileUtils.deleteFile(tempFile);
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();

                    File file = new File(tempFile);
                    outputStream = new FileOutputStream(file);

                    long currentLength = 0;
                    while (true){
                        int read = inputStream.read(buffer);
                        if (read == -1) break;

                        outputStream.write(buffer, 0, read);
                        currentLength += read;

                        // Progress is the byte share of contentLength times 100, truncated; 2048
                        // of 10000 bytes gives 20.
                        int progress = (int) ((currentLength * 1.0f / total) * 100);
                        listener.onProgress(progress);
                    }

                    outputStream.flush();

                    // The rename runs only after the whole body has been written and flushed. A
                    // read failure part way through jumps to the catch before any rename.
                    FileUtils.renameFile(tempFile, realFile);
                    listener.onComplete(realFile);
                }catch (Exception e){
                    listener.onError();
                } finally {
                    if (inputStream != null){
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }

                    if (outputStream != null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });
    }

    public interface DownloadListener{

        /**
         * 下载完成
         * @param targetFile 文件路径
         */
        void onComplete(String targetFile);

        /**
         * 下载失败
         */
        void onError();

        /**
         * 下载进度
         * @param progress 0-100
         */
        void onProgress(int progress);
    }

}
