/*
 * Blocking HTTP helpers built on the Apache HttpClient: a GET that decodes the response body into
 * a Bitmap and can shrink it, a GET that returns the body as text, and a form POST that returns
 * text. Every request builds its own DefaultHttpClient. When the timeout is positive, the same
 * value applies to both connecting and reading. Any status other than 200 is rejected. Failures,
 * including checked IOExceptions and non-200 codes, leave each public method through sneakyThrow,
 * so they reach callers without being declared. The text methods shut down their client's
 * connection manager in finally; the bitmap method only closes its buffered stream.
 */
package cn.egame.terminal.client4g.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnect {
    private static Header respLogHeader = null;
    /**
     * Used by the short text overloads; in milliseconds, so 15 seconds for both connect and read.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Timeout in milliseconds for getHttpBitmap(String); 10 seconds.
     */
    private static final int DEFAULT_BITMAP_TIMEOUT = 10000;
    public static final String ENCODING = "UTF-8";

    /**
     * Shrinks src only when it exceeds a bound, using the larger of the two per-axis ratios, so
     * the result can still exceed the other bound. Example: 800x800 with bounds 400x200 gives
     * ratios 0.5 and 0.25, so the ratio is 0.5 and the result is 400x400. With 800x400 and bounds
     * 400x400 the ratios are 0.5 and 1, so src comes back unscaled. A null src yields null.
     */
    private static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        Bitmap res = null;
        if (src != null) {
            // 计算缩放
            float ratioX = 1f, ratioY = 1f;
            if (src.getWidth() > maxWidth) {
                ratioX = maxWidth / (float) src.getWidth();
            }
            if (src.getHeight() > maxHeight) {
                ratioY = maxHeight / (float) src.getHeight();
            }
            float ratio = Math.max(ratioX, ratioY);
            if (ratio < 1) {
                res = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * ratio), (int) (src.getHeight() * ratio),
                        true);
                // 回收原图
                if (src != null && !src.isRecycled()) {
                    // Once a scaled copy exists the source is recycled, so callers must not use
                    // the bitmap they passed in after this path; on the unscaled path the same
                    // object is returned.
                    src.recycle();
                    src = null;
                }
            } else {
                res = src;
            }
        }
        return res;
    }

    /**
     * Wraps getHttpBitmap's result, so its exceptions propagate and no null bitmap reaches the
     * drawable.
     */
    public static BitmapDrawable getHttpDrawable(String url) {
        return new BitmapDrawable(getHttpBitmap(url));
    }

    /**
     * 获取http的图片
     * 
     * @param bitmapPath 图片路径
     * @throws ClientProtocolException, IOException
     */
    public static Bitmap getHttpBitmap(String bitmapPath) {
        // Uses the 10 s default; the -1 bounds skip the scaling step.
        return getHttpBitmap(bitmapPath, DEFAULT_BITMAP_TIMEOUT, -1, -1);
    }

    /**
     * 获取http的图片
     * 
     * @param bitmapPath 图片路径
     * @param timeout 超时时间
     * @param maxWidth，当maxWidth和maxHeight都大于0时有效
     * @param maxHeight，当maxWidth和maxHeight都大于0时有效
     * @throws ClientProtocolException, IOException
     */
    public static Bitmap getHttpBitmap(String bitmapPath, int timeout, int maxWidth, int maxHeight) {

        // A null or empty path fails at once, thrown unchecked through sneakyThrow.
        if (TextUtils.isEmpty(bitmapPath)) {
            throw sneakyThrow(new Exception("The BitmapPath is null or empty!"));
        }
        if (bitmapPath.contains(".jpg")) {
            // 获取截止到.jpg之前的字符串+".jpg"
            bitmapPath = bitmapPath.substring(0, bitmapPath.indexOf(".jpg") + 4);
        }
        Bitmap res = null;
        InputStream is = null;

        try {
            HttpGet get = new HttpGet(bitmapPath);
            HttpClient client = new DefaultHttpClient();
            // A timeout of zero or below leaves the client's defaults for both settings.
            if (timeout > 0) {
                client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);// 连接服务器超时
                client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);// 等待数据超时
            }
            HttpResponse resp = client.execute(get);
            HttpEntity entity = resp.getEntity();
            // The whole body is read into memory before the status is checked, so the stream given
            // to the decoder no longer depends on the connection.
            BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
            is = bufferedHttpEntity.getContent();

            // A non-200 response leaves res null, and so does a body that BitmapFactory cannot
            // decode; the check after the try turns both into an exception.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                res = BitmapFactory.decodeStream(is);
            }

        } catch (ClientProtocolException e) {
            throw sneakyThrow(e);
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Callers therefore never receive null: a failed decode and a non-200 status both end here
        // as a bare Exception.
        if (res == null) {
            throw sneakyThrow(new Exception());
        }
        // 缩放
        if (maxWidth > 0 && maxHeight > 0) {
            // Scaling happens only when both bounds are positive; scaleBitmap chooses the ratio.
            res = scaleBitmap(res, maxWidth, maxHeight);
        }
        return res;

    }

    /**
     * Plain GET with no params and no extra headers.
     */
    public static String getHttpString(String url, int timeout) {
        return getHttpString(url, null, null, timeout);
    }

    /**
     * Uses the 15 s default and no client-wide headers.
     */
    public static String getHttpString(String url, List<NameValuePair> params) {
        return getHttpString(url, params, null, DEFAULT_TIMEOUT);
    }

    /**
     * @param headers null时表示无需添加头信息
     */
    public static String getHttpString(String url, List<NameValuePair> params, List<BasicHeader> headers, int timeout) {
        // Declared outside the try so that finally can shut down the connection manager on every
        // path, including a thrown non-200.
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpParams hparams = client.getParams();

            if (timeout > 0) {
                hparams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);// 连接服务器超时
                hparams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);// 等待数据超时
            }

            if (headers != null) {
                // Set as client default headers, so they are sent with the request without being
                // added to the method.
                hparams.setParameter(ClientPNames.DEFAULT_HEADERS, headers);
            }

            HttpGet method = new HttpGet(url);
            // 添加参
            if (params != null) {
                // Each name/value pair is sent as a request header, not as a query parameter; the
                // URL is used unchanged.
                for (NameValuePair param : params) {
                    method.addHeader(param.getName(), param.getValue());
                }
            }

            HttpResponse resp = client.execute(method);

            int code = resp.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                HttpEntity entity = resp.getEntity();
                if (entity == null) {
                    throw new Exception("Entity is null!");
                }
                // Chunked bodies are read by hand, and gzip is unwrapped only when
                // Content-Encoding is exactly "gzip"; other bodies go to EntityUtils.toString.
                if (entity.isChunked()) {// 分块传输时手动读取

                    ByteArrayBuilder result = new ByteArrayBuilder();
                    InputStream instr = entity.getContent();
                    InputStream body;
                    Header encoding = entity.getContentEncoding();
                    if (encoding != null && encoding.getValue().equals("gzip")) {
                        body = new GZIPInputStream(instr);
                    } else {
                        body = instr;
                    }

                    // Bytes collect in buffer and are flushed to result once at least half of it
                    // (4096) is filled or the stream ends. Each read asks only for the space left,
                    // so offset never passes 8192. Example: reads of 3000 and then 2000 bytes give
                    // offset 5000, which is flushed and reset to 0.
                    byte[] buffer = new byte[8192];
                    int threshold = buffer.length / 2;
                    int read = 0, offset = 0;
                    while (read != -1) {
                        read = body.read(buffer, offset, buffer.length - offset);
                        if (read != -1) {
                            offset += read;
                        }
                        if (read == -1 || offset >= threshold) {
                            result.append(buffer, 0, offset);
                            offset = 0;
                        }
                    }
                    // These closes run only when reading ends normally; an exception skips them
                    // and goes straight to the finally block.
                    instr.close();
                    body.close();
                    byte[] data = null;
                    synchronized (result) {
                        // The array is sized from the builder's total, then filled by draining
                        // chunks with getFirstChunk until it returns null, releasing each chunk
                        // after its bytes are copied.
                        data = new byte[result.getByteSize()];
                        offset = 0;
                        ByteArrayBuilder.Chunk chunk = null;
                        int cslen = 0;
                        while ((chunk = result.getFirstChunk()) != null) {
                            cslen = chunk.mLength;
                            if (cslen != 0) {
                                System.arraycopy(chunk.mArray, 0, data, offset, cslen);
                                offset += cslen;
                            }
                            chunk.release();
                        }
                    }
                    // Decoded with the platform default charset, since no charset is passed.
                    return new String(data);
                } else {
                    return EntityUtils.toString(entity);
                }
            } else {
                // The exception message is only the status code, e.g. "404".
                throw new Exception(new StringBuilder().append(code).toString());
            }
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown unchanged and undeclared.
            throw sneakyThrow(e);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();// 关闭连接管理器
            }
        }
    }

    /**
     * Form POST with the 15 s default timeout and no client headers.
     */
    public static String postHttpString(String url, List<NameValuePair> params) {
        return postHttpString(url, params, null, DEFAULT_TIMEOUT);
    }

    /**
     * Same POST with a timeout chosen by the caller; zero or below keeps the client defaults.
     */
    public static String postHttpString(String url, List<NameValuePair> params, int timeout) {
        return postHttpString(url, params, null, timeout);
    }

    /**
     * Params go as a UTF-8 form body; as in getHttpString, the client's connection manager is shut
     * down on every path.
     */
    public static String postHttpString(String url, List<NameValuePair> params, List<BasicHeader> headers, int timeout) {
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();

            if (timeout > 0) {
                client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);// 连接服务器超时
                client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);// 等待数据超时
            }

            if (headers != null) {
                client.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);
            }

            HttpPost method = new HttpPost(url);
            // 添加参
            if (params != null) {
                // With null params the POST is sent without a body.
                method.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            }

            HttpResponse resp = client.execute(method);

            int code = resp.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                HttpEntity entity = resp.getEntity();
                return EntityUtils.toString((entity));
            } else {
                // As in getHttpString, a non-200 code becomes the exception message.
                throw new Exception(new StringBuilder().append(code).toString());
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();// 关闭连接管理器
            }
        }
    }

    /**
     * 抛出受检异常而无需在方法上声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is.
        // The RuntimeException return type exists only so callers can write throw sneakyThrow(...)
        // and satisfy the compiler.
        throw (T) throwable;
    }
}
