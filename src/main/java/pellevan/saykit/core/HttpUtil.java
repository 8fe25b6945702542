/*
 * Posts JSON over HTTP with OkHttp and reports the outcome as a pair of strings instead of
 * throwing. postJson builds the request and calls execute. execute can redirect the request
 * through a system property and runs it on a new client that applies one timeout to every phase.
 * The static connectivityStatus field starts as NotReachable.
 */
package pellevan.saykit.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpUtil {
    public static HttpConfig connectivityStatus = HttpConfig.NotReachable;

    // Returns (body, "") on success and ("", error text) otherwise.
    public static Pair<String, String> postJson(String url, int timeoutSeconds, String json) {
        // The body is sent with content type application/json.
        final MediaType json_media_type = MediaType.Companion.get("application/json");
        Request httpRequest = new Request.Builder()
                .url(url)
                .post(RequestBody.Companion.create(json, json_media_type))
                .build();
        try {
            Response response = execute(httpRequest, timeoutSeconds);
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A missing body yields an empty string, so a success with no body returns ("",
                // "").
                String responseText = body != null ? body.string() : "";
                return new Pair<>(responseText, "");
            } else {
                ResponseBody body = response.body();
                String errorText = body != null ? body.string() : "";
                return new Pair<>("", errorText);
            }
        } catch (Throwable e) {
            // Any Throwable, including timeouts and I/O errors, ends here as error text; a null
            // message becomes an empty string.
            String message = e.getMessage();
            return new Pair<>("", message != null ? message : "");
        }
    }

    public static Response execute(Request request, int timeout) throws IOException {
        // -Dsaykit.server=http://host:port sends every request there instead (the stand-in server).
        String server = System.getProperty("saykit.server");
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            // Only the scheme, host and port change; the path and query of the original URL are
            // kept.
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        long timeoutE = timeout;

        // A new client is built for each call, e.g. a timeout of 10 gives 10 seconds each for the
        // whole call, connect, read and write.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(timeoutE, TimeUnit.SECONDS)
                .connectTimeout(timeoutE, TimeUnit.SECONDS)
                .readTimeout(timeoutE, TimeUnit.SECONDS)
                .writeTimeout(timeoutE, TimeUnit.SECONDS)
                .build();

        return client.newCall(request).execute();
    }
}
