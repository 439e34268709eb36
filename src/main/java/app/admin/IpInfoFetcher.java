/*
 * Keeps a prebuilt GET request for the ipinfo.io JSON service and a silent logging interceptor,
 * reads the last IP info cached in DataStore, and starts a background refresh through
 * DeviceInfoFetcher unless one is still running.
 */
package app.admin;

import app.vpn.AppScopeHolder;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import fonc.ifba.vpn.core.preference.DataStore;

import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public abstract class IpInfoFetcher {

    /**
     * The last launched refresh; requestIpInfo reads it and replaces it.
     */
    public static Job job;

    public static final HttpLoggingInterceptor loggingInterceptor;

    public static final Request ipInfoRequest;

    static {
        // The logger ignores every message and the level is NONE, so the interceptor records
        // nothing.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> { });
        interceptor.level(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor = interceptor;
        Request.Builder builder = new Request.Builder();
        builder.url("https://ipinfo.io/json");
        builder.method("GET", null);
        ipInfoRequest = builder.build();
    }

    public static final JSONObject getCachedIpInfo() {
        try {
            String cached = DataStore.storage.getString("device_ip_info");
            // A missing entry becomes "{}", so callers get an empty JSONObject; stored text that
            // is not valid JSON ends in the rethrow below.
            if (cached == null) {
                cached = "{}";
            }
            return new JSONObject(cached);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void requestIpInfo() {
        Job current = job;
        // A finished or cancelled job lets a new refresh start; while one is active, this call
        // does nothing.
        if (current != null && current.isActive()) {
            return;
        }
        job = BuildersKt.launch(AppScopeHolder.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeviceInfoFetcher.INSTANCE.run(continuation));
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
