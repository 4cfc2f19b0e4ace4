package com.beldedex.adlib.net;

import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

/**
 * Runs one request off the main thread. onLoad runs on the background thread; onProgress runs
 * later on the main thread with the value onLoad returned.
 */
public class NetworkTask extends AsyncTask<Map<String, String>, Integer, Integer> {

    private TaskListener listener;

    private int type;

    public static final int TYPE_DOWNLOAD = 12;

    @Override protected Integer doInBackground(Map<String, String>... params) {
        // Only the first map is read, and it must be a Map<String, String>.
        Map<String, String>[] map = (Map<String, String>[]) params;
        return executeRequest(map);
    }

    @Override protected void onPostExecute(Integer object) {
        // executeRequest always returns an Integer, so this cast holds.
        Integer i = (Integer) object;
        handleResult(i);
    }

    /**
     * @param type the request type
     * @param listener the task listener
     */
    public NetworkTask(int type, TaskListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * Execute the load tasks
     *
     * @param maps the parameter map
     */
    protected Integer executeRequest(Map<String, String>... maps) {
        // Read "link" here, before HttpUtil.request removes that key from the same map.
        String link = maps[0].get("link");
        String http_res = null;
        if (type == TYPE_DOWNLOAD) {
            String targetFile = maps[0].get("target_file");
            http_res = HttpUtil.download(new File(targetFile), link);
        } else {
            http_res = HttpUtil.request(0, link, maps[0]);
        }
        // With no listener the result is 0 and the response is dropped.
        if (listener == null) return 0;
        return listener.onLoad(type, http_res);
    }

    /**
     * handle the http request result.
     *
     * @param processResult result
     */
    protected void handleResult(Integer processResult) {
        if (listener != null) listener.onProgress(type, processResult);
    }

    public int getType() {
        return type;
    }

    /**
     * The network task listener.
     */
    public interface TaskListener {

        /**
         * It will be triggered with the http request result.
         *
         * @param type request type
         * @param httpResult request result
         * @return process result
         */
        int onLoad(int type, String httpResult);

        /**
         * It will be triggered with the processed result.
         *
         * @param type request type
         * @param code process result
         */
        void onProgress(int type, int code);
    }
}
