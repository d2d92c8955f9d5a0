/*
 * Uploads local files to Alibaba Cloud OSS using temporary credentials. getInstance creates one
 * shared service bound to the app context, the default endpoint and the default bucket.
 * initOSSClient must run before beginupload, because beginupload uses the oss client that
 * initOSSClient creates. The SDK pulls credentials through a provider that calls the backend, and
 * upload progress and outcome come back through ProgressCallback and CallBack.
 */
package com.torbenix.module_user.net.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torbenix.module_device.net.UserApiService;
import com.torbenix.module_user.net.UserRetrofitClient;

import pers.dpal.common.app.AppHelper;
import pers.dpal.common.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;

public class OssService {
    public static final String BUCKETNAME = "example-img-bucket";
    public static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private  static volatile OssService instance;
    private Context context;
    private String endpoint;
    private String bucketName;
    private OSS oss;
    private ProgressCallback progressCallback;

    /**
     * init does nothing; the client is built by initOSSClient.
     */
    public void init() {
    }

    /**
     * Only stores the settings; no client exists until initOSSClient runs.
     */
    public OssService(Context context, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }

    /**
     * Once the instance is built, the outer check skips the lock. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static OssService getInstance() {
        if (null == instance) {
            synchronized (OssService.class) {
                if (null == instance) {
                    instance = new OssService(AppHelper.context,ENDPOINT,BUCKETNAME);
                }
            }
        }
        return instance;
    }

    public void initOSSClient() {
        // STS credentials are fetched from the backend on demand
        OSSFederationCredentialProvider ossFederationCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                UserApiService apiService = UserRetrofitClient.Companion.getApiService();
                Call<OSSBean> ossToken = apiService.getOssToken();
                try {
                    Response<OSSBean> ossBeanResponse = ossToken.execute();
                    OSSBean bean = ossBeanResponse.body();
                    return new OSSFederationToken(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken(), bean.getExpiration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };



        // Each request gets 15 s to connect and 15 s for socket reads. At most 8 requests run at
        // once, and a failed request is retried up to 2 more times.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(2);
        // JVM property gthome.oss.endpoint points the upload at another host by name (a local stand-in for runs and tests)
        oss = new OSSClient(context, System.getProperty("gthome.oss.endpoint", endpoint), ossFederationCredentialProvider, conf);
    }

    /**
     * An empty or null objectname only shows a toast, and an empty or null filePath only logs;
     * neither sends a request.
     */
    public void beginupload(Context context, final String objectname, String filePath, final CallBack callBack) {
        if (objectname != null && !objectname.equals("")) {
            final PutObjectRequest request = new PutObjectRequest(bucketName, objectname, filePath);
            if (filePath != null && !filePath.equals("")) {
                Log.d("OSS", "\u6b63\u5728\u4e0a\u4f20\u4e2d....");
                request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize,
                                           long totalSize) {
                        Log.d("OSS", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Progress is a percentage, so 512 of 2048 bytes gives 25.0. It reaches
                        // the listener set through setProgressCallback, if there is one.
                        double pro = (currentSize * 1.0 / totalSize) * 100;
                        if (progressCallback!=null){
                            progressCallback.onProgressCallback(pro);
                        }
                    }
                });
                // asyncPutObject returns at once, and the outcome arrives later in one of the two
                // callbacks below.
                oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("OSS", "UploadSuccess");
                        // The URL handed back is a fixed host prefix plus objectname, independent
                        // of the bucketName and endpoint fields.
                        callBack.onSuccess("https://img-bucket.example/" + objectname);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        Log.d("OSS", "UploadFailure");
                        // callBack.onFailure runs before the toast and the logs. The two
                        // exceptions are checked separately because either may be null.
                        callBack.onFailure();
                        ToastUtils.showToast("UploadFailure");
                        if (clientExcepion != null) {
                            Log.e("OSS", "UploadFailure\uff1a\u8868\u793a\u5411OSS\u53d1\u9001\u8bf7\u6c42\u6216\u89e3\u6790\u6765\u81eaOSS\u7684\u54cd\u5e94\u65f6\u53d1\u751f\u9519\u8bef\u3002\n" +
                                    "  *\u4f8b\u5982\uff0c\u5f53\u7f51\u7edc\u4e0d\u53ef\u7528\u65f6\uff0c\u8fd9\u4e2a\u5f02\u5e38\u5c06\u88ab\u629b\u51fa");
                            clientExcepion.printStackTrace();
                        }
                        // The error code, request id, host id and raw message are logged so the
                        // failed request can be traced on the server.
                        if (serviceException != null) {
                            Log.e("OSS", "UploadFailure\uff1a\u8868\u793a\u5728OSS\u670d\u52a1\u7aef\u53d1\u751f\u9519\u8bef");
                            Log.e("OSS", "ErrorCode" + serviceException.getErrorCode());
                            Log.e("OSS", "RequestId" + serviceException.getRequestId());
                            Log.e("OSS", "HostId" + serviceException.getHostId());
                            Log.e("OSS", "RawMessage" + serviceException.getRawMessage());
                        }
                    }
                });
            } else {
                Log.d("OSS", "\u8bf7\u9009\u62e9\u56fe\u7247....");
            }
        } else {
            ToastUtils.showToast("\u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }

    /**
     * Receives the outcome of one beginupload call: the object's URL on success, nothing on
     * failure.
     */
    public interface CallBack {
        void onSuccess(String ossUrl);

        void onFailure();
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    /**
     * The listener lives on the shared instance, so a listener set here receives progress from
     * every upload in flight until it is replaced.
     */
    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public interface ProgressCallback{
        void onProgressCallback(double pro);
    }

}
