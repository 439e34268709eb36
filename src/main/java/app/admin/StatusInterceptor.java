package app.admin;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import akf.alah.cao.net.NetClient;

public final class StatusInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        boolean success = false;
        // Only 2xx codes count as success; redirects and error codes count as failure.
        if (200 <= code && code < 300) {
            success = true;
        }
        // Once a successful response was seen, the flag stays set: until then, each response
        // sets the flag to its own result in one step, so a failure can't undo a success.
        NetClient.reachable.compareAndSet(false, success);
        return response;
    }
}
