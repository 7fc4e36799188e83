/*
 * Turns every Retrofit reply into a BaseResponse posted on the default EventBus. Successful
 * replies get the server clock from the Date header and the caller's extra object, are posted,
 * then go to the subclass through handleResult. HTTP errors and transport failures instead post a
 * prebuilt result marked CODE_FAILED with the subclass's failure text.
 */
package com.dranerel.lib.net.client;

import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.net.error.ErrorCodes;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Functions: 访问接口回调
 */

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T> {
    T result;
    /**
     * Pattern of the HTTP Date header; the constructor pins it to GMT.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    protected boolean is2Login = true;
    private Object extra;

    public BaseCallback(Class<? extends BaseResponse> body, boolean is2Login) {
        this(body, is2Login, null);
    }

    public BaseCallback(Class<? extends BaseResponse> body, boolean is2Login, Object extra) {
        this.extra = extra;
        try {
            // Needs a public no-argument constructor; if reflection fails, result stays null and
            // onFailure falls back to a plain BaseResponse.
            result = (T) body.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.is2Login = is2Login;
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T bean = response.body();
            try {
                String date = response.headers().get("date");
                if (date != null) {
                    bean.serverDate = dateFormat.parse(date).getTime();
                    // Positive when the server clock is ahead, e.g. 2000 means the server reads 2
                    // seconds later than this device.
                    bean.timeDifference = bean.serverDate - System.currentTimeMillis();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (extra != null) bean.extra = extra;
            EventBus.getDefault().post(bean);
            handleResult(bean, is2Login);
        } else {
            // Non-2xx statuses reuse the failure path, e.g. a 404 is logged as "HTTP STATUS CODE
            // 404", and handleResult is not called.
            onFailure(call, new Throwable("HTTP STATUS CODE " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.d("onFailure:" + t.getMessage() + ",  url:" + call.request().url());

        if (result == null) result = (T) new BaseResponse();
        if (extra != null) result.extra = extra;
        result.code = ErrorCodes.CODE_FAILED;
        result.desc = getFailureDesc();
        EventBus.getDefault().post(result);
    }


    protected abstract void handleResult(BaseResponse bean, boolean is2Login);

    protected abstract String getFailureDesc();
}
