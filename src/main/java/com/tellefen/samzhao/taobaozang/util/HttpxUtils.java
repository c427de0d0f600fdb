/*
 * Wraps the xUtils HttpUtils client for string POST and GET requests and file downloads, turning
 * its callbacks into small listener interfaces. The instance methods report to the HttpCallBack or
 * HttpDownLoadCallBack field, so the matching setter must be called before a request is sent. Each
 * request builds its own HttpUtils. The static downloadFile instead takes its callback per call
 * and also forwards progress and error details.
 */
package com.tellefen.samzhao.taobaozang.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class HttpxUtils {


    /**
     * Receives the outcome of httpDownLoad and is shared by every download started on this
     * instance.
     */
    private HttpDownLoadCallBack httpDownLoadCallBack;
    /**
     * Receives the outcome of both httpPost and httpGet, so every request made through one
     * instance reports to the same listener.
     */
    private HttpCallBack httpCallBack;

    /**
     * Sends requestParams as a POST to url. A success with no body still counts as success.
     */
    public void httpPost(RequestParams requestParams, final String url) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        /**
                         * 结果不为空，成功
                         */
                        if (responseInfo.result != null) {
                            //request successfully
                            //返回给用户界面的结果
                            httpCallBack.callSuccessBack(responseInfo.result);
                        } else {
                            // A null body is reported as an empty string, so the listener gets a
                            // non-null value on this path.
                            httpCallBack.callSuccessBack("");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Goes through the app's LogUtil at INFO priority, so it prints only while
                        // LogUtil.LEVEL is INFO or lower.
                        LogUtil.i("@@@@@@@@@@@", "   获取失败"
                                + "    msg=" + msg + "  error="
                                + error.getMessage() + "  code="
                                + error.getExceptionCode());
                        httpCallBack.callFailureBack();
                    }
                });
    }

    /**
     * Sends a GET to url with no parameters and reports the body the same way httpPost does.
     */
    public void httpGet(String url) {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // This path logs through xUtils' LogUtils rather than the app's LogUtil,
                        // so LogUtil.LEVEL does not filter it.
                        LogUtils.i("   获取失败"
                                + "    msg=" + msg + "  error="
                                + error.getMessage() + "  code="
                                + error.getExceptionCode());
                        httpCallBack.callFailureBack();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw body is logged before the null check below.
                        LogUtils.i(responseInfo.result);

                        if (responseInfo.result != null) {
                            httpCallBack.callSuccessBack(responseInfo.result);
                        } else {
                            httpCallBack.callSuccessBack("");
                        }

                    }

                });
    }

    /**
     * Downloads url to the file path target with resume and automatic rename both off, and reports
     * the saved file's path on success.
     */
    public void httpDownLoad(String url, String target) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, target, false, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The File result is passed on as its toString path text.
                        httpDownLoadCallBack.callSuccessBack(responseInfo.result
                                .toString());
                    }

                    @Override
                    public void onFailure(
                            HttpException error,
                            String msg) {
                        // The exception and message are dropped, so the listener learns only that
                        // the download failed.
                        httpDownLoadCallBack.callFailureBack();
                    }

                });
    }

    /**
     * Listener for httpPost and httpGet. callSuccessBack receives the response body, or an empty
     * string when there was none.
     */
    public interface HttpCallBack {
        /**
         * callSuccessBack
         * 成功回调
         *
         * @param t
         */
        void callSuccessBack(String t);

        /**
         * callFailureBack
         * 失败回调
         */
        void callFailureBack();
    }

    /**
     * setHttpCallBack
     * <p>
     * 结果回调处理
     *
     * @param httpCallBack
     */
    public void setHttpCallBack(HttpCallBack httpCallBack) {
        // A null argument is ignored, so passing null cannot clear a listener that was already
        // set.
        if (httpCallBack != null) {
            this.httpCallBack = httpCallBack;
        }
    }

    /**
     * Listener for httpDownLoad. callSuccessBack receives the saved file's path.
     */
    public interface HttpDownLoadCallBack {
        /**
         * callSuccessBack
         * 成功回调
         *
         * @param t
         */
        void callSuccessBack(String t);

        /**
         * callFailureBack
         * 失败回调
         */
        void callFailureBack();
    }

    /**
     * setHttpDownLoadCallBack
     * <p>
     * 结果回调处理
     *
     * @param httpDownLoadCallBack
     */
    public void setHttpDownLoadCallBack(HttpDownLoadCallBack httpDownLoadCallBack) {
        // Null is ignored here too, and the previous listener is kept.
        if (httpDownLoadCallBack != null) {
            this.httpDownLoadCallBack = httpDownLoadCallBack;
        }
    }

    /**
     * @param url           网络地址
     * @param savePath      保存路径
     * @param downloadCallBack 结果回调
     */

    public static void downloadFile(String url, String savePath, final DownloadCallBack downloadCallBack) {

        // Each call creates its own client and reports only to the callback it was given, so no
        // setter is needed first.
        HttpUtils http = new HttpUtils();
        // Apart from being static, this differs from httpDownLoad by turning resume on and by
        // forwarding progress and error details.
        http.download(
                url, //下载地址
                savePath, //保存路径
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The whole ResponseInfo is handed over, so the caller reads the
                        // downloaded File from its result field.
                        downloadCallBack.downloadSuccessBack(responseInfo);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress counts are forwarded unchanged, as xUtils reports them.
                        downloadCallBack.downloading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {

                        // Unlike the instance download, the exception and message reach the caller
                        // here.
                        downloadCallBack.downloadFailureBack(exception, msg);
                    }


                });
    }


    /**
     * DownloadCallBack
     * <p>
     * 下载后回调
     */
    public interface DownloadCallBack {
        /**
         * downloadSuccessBack
         * 成功
         *
         * @param responseInfo
         */
        void downloadSuccessBack(ResponseInfo<File> responseInfo);

        /**
         * downloadFailureBack
         * 失败
         *
         * @param exception
         * @param msg
         */
        void downloadFailureBack(HttpException exception, String msg);


        /**
         * Called repeatedly during the transfer with running totals; isUploading separates upload
         * progress from download progress.
         */
        void downloading(long total, long current, boolean isUploading);
    }


}
