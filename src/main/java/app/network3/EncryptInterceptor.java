/*
 * Rewrites each outgoing request before it is sent. It adds a sign header computed from the full
 * URL and a fixed app_version header, and it adds the stored access token on every path except the
 * token endpoint. For POST or PUT requests whose body is JSON or absent, it replaces the body with
 * a JSON object that carries the AesCipher-encrypted original. After the chain proceeds, it logs
 * the TLS version and cipher suite from the handshake and returns the response unchanged.
 */
package app.network3;

import android.text.TextUtils;

import app.di3.AuthHeaderBuilder;
import app.catalog.UserManager;

import logging.Logger;

import java.io.IOException;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // This part for adding the signature and token headers

        requestBuilder.addHeader("sign", AuthHeaderBuilder.INSTANCE.buildAuthHeader(original.url().toString()));
        requestBuilder.addHeader("app_version", "3.10.8");

        // The path match is exact, so a request to the token endpoint goes out with sign and
        // app_version but no access_token header.
        if (!original.url().encodedPath().equals("/mobile/security/gettoken")) {
            // With no stored token the header is still sent, with an empty value rather than being
            // left out.
            requestBuilder.addHeader("access_token", TextUtils.isEmpty(UserManager.INSTANCE.getToken()) ? "": UserManager.INSTANCE.getToken());
            Logger.log("token : " + (TextUtils.isEmpty(UserManager.INSTANCE.getToken()) ? "": "<hidden>"));
            Logger.log("kuncinya adalah%s", AuthHeaderBuilder.INSTANCE.buildAuthHeader(original.url().toString()));
        }


        // This part for adding payload encryption

        MediaType mediaType = original.body() == null ? null : original.body().contentType();
        // A null media type also means no body, so a bodiless POST reaches the branch below. There
        // readBody returns "", and an encrypted empty string is sent in its place.
        if (mediaType == null || mediaType.toString().equalsIgnoreCase("application/json; charset=UTF-8")
                || mediaType.toString().contains("application/json")) {
            if ("POST".equalsIgnoreCase(original.method()) || "PUT".equalsIgnoreCase(original.method())) {
                String request = readBody(original.body());
                Logger.log("RequestEncryptor : <hidden>");
                AesCipher aesCipher = AesCipher.INSTANCE;
                String encryptedRequest = aesCipher.encrypt(request);
                Logger.log("RequestEncryptor encrypt : <hidden>");
                Logger.log("RequestEncryptor decrypt : <hidden>");
                DataResponse dataResponse = new DataResponse();
                dataResponse.setData(encryptedRequest);
                // The ciphertext goes into DataResponse's data field, so the server receives a
                // JSON object wrapping it, always labelled UTF-8 JSON whatever the original
                // charset.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ApiClient.getGson().toJson(dataResponse));
                // The verb stays the same and only the body changes; GET, DELETE and other methods
                // keep their original body.
                requestBuilder.method(original.method(), body);
            }
        } else {
            Logger.log("EzInterceptor Ignore Encryption");
        }

        Response response = chain.proceed(requestBuilder.build());
        logTlsInfo(response);
        return response;
    }
    private void logTlsInfo(Response response) {
        if ((response == null)) return;
        Handshake handshake = response.handshake();
        // There is no handshake for cleartext HTTP, so nothing is logged then.
        if (handshake == null) return;
        CipherSuite cipherSuite = handshake.cipherSuite();
        Logger.log("TLS: " + handshake.tlsVersion() + ", CipherSuite: " + cipherSuite);
    }

    /**
     * The body is written into an okio Buffer and read back as UTF-8; a null body yields an empty
     * string.
     */
    private String readBody(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (IOException e) {
            return ("did not work");
        }
    }
}
