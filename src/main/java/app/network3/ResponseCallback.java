/*
 * Wraps a Retrofit call that returns ApiResponse2 and reports its outcome to a ResultListener. The
 * idle flag allows one request at a time: reload clones and enqueues the call only when idle, and
 * every completion path sets idle back to true. A success passes on the result, error id and next
 * page, and stores any new token. A 401 outside session URLs logs the user out and posts
 * LogoutEvent instead of notifying the listener. A call and a listener must be set before reload
 * is used.
 */
package app.network3;

import android.text.TextUtils;

import com.telvilor.main.model.ApiResponse2;
import com.telvilor.main.model.ErrorMessage;
import com.google.gson.JsonSyntaxException;

import callback.Callback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

import app.catalog.UserManager;
import app.di3.LogoutEvent;
import app.di7.UrlFilter;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ResponseCallback<T> implements Callback<ApiResponse2<T>> {
    /**
     * True when no request is in flight, and it starts true in every constructor.
     */
    private boolean idle;
    private Call<ApiResponse2<T>> call;
    private ResultListener<T> listener;
    private boolean hasNextPage;
    private boolean logoutOnUnauthorized;

    public ResponseCallback() {
        this.idle = true;
        this.hasNextPage = false;
        logoutOnUnauthorized = true;
    }

    public ResponseCallback(Call<ApiResponse2<T>> call) {
        this.idle = true;
        this.hasNextPage = false;
        logoutOnUnauthorized = true;
        this.call = call;
    }

    public ResponseCallback(Call<ApiResponse2<T>> call, ResultListener<T> listener) {
        this.idle = true;
        this.hasNextPage = false;
        this.logoutOnUnauthorized = true;
        this.call = call;
        this.listener = listener;
    }


    @Override
    public void onFailure(Call<ApiResponse2<T>> call, Throwable t) {
        // For a cancelled call the listener hears nothing here, since cancel() has already sent
        // onCanceled.
        if (!call.isCanceled()) {
            listener.onError(ErrorMessage.getErrorMessages(t));
        }
        idle = true;
    }

    @Override
    public void onResponse(Call<ApiResponse2<T>> call, Response<ApiResponse2<T>> response) {
        try {
            if (response.isSuccessful()) {
                // When the response has no next page the listener receives 0, not null.
                int page = 0;
                ApiResponse2<T> apiResponse = response.body();
                if (!ApiResponse2.Companion.isNull(apiResponse)) {
                    // Only this line sets hasNextPage to true. reload clears it before each
                    // request, so a value from the previous page does not carry over.
                    if (apiResponse.getResponseData().getNextPage()!=null) {
                        hasNextPage = true;
                        page = apiResponse.getResponseData().getNextPage();
                    }
                    // A non-empty new token in the response replaces the stored one, and later
                    // requests send it as access_token.
                    if (!TextUtils.isEmpty(apiResponse.getResponseNewToken())) {
                        UserManager.INSTANCE.saveToken(apiResponse.getResponseNewToken());
                    }
                    listener.onSuccess(apiResponse.getResponseData().getResult(),apiResponse.getResponseData().getErrorId(), page);
                } else {
                    listener.onError(ErrorMessage.createResponseBodyNullError());
                }
            } else if (logoutOnUnauthorized && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                    && !UrlFilter.INSTANCE.isSessionUrl(response.raw().request().url().toString())) {
                // On a forced logout the listener gets neither onSuccess nor onError, but idle is
                // still reset below.
                Logger.log("force logout");
                UserManager.INSTANCE.logout();
                EventBus.getDefault().post(new LogoutEvent());
            } else {
                listener.onError(ErrorMessage.getErrorMessages(response));
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught. It reaches the listener as an error, and idle is
            // then reset as on other paths.
            listener.onError(ErrorMessage.getErrorMessages(e));
        }
        idle = true;
    }

    /**
     * This acts only while a request is in flight. Cancelling the call makes onFailure run with
     * isCanceled true, so the listener gets onCanceled alone.
     */
    public void cancel() {
        if (!idle) {
            idle = true;
            call.cancel();
            listener.onCanceled();
        }
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void loadNext() {
        Logger.log("next");
        // reload repeats the current call unchanged, so any page parameter must already be in the
        // call given through setCall.
        if (hasNextPage) {
            reload();
        }
    }

    public void setCall(Call<ApiResponse2<T>> call) {
        this.call = call;
    }

    public void setListener(ResultListener<T> listener) {
        this.listener = listener;
    }

    /**
     * A Retrofit Call can run only once, so it is cloned here. The clone replaces the stored call
     * so that cancel() stops the request actually in flight. Nothing happens while a request is
     * running.
     */
    public void reload() {
        if (idle) {
            listener.onStart();
            idle = false;
            hasNextPage = false;
            call = call.clone();
            call.enqueue(this);
        }
    }

    /**
     * onStart fires before each request. After that, exactly one of onSuccess, onError or
     * onCanceled follows, or none of them on a forced logout.
     */
    public interface ResultListener<T> {
        void onStart();
        void onSuccess(T data,String erroId, Integer next_page);
        void onError(ErrorMessage errorMessage);
        void onCanceled();

    }
}
