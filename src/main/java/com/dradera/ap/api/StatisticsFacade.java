package com.dradera.ap.api;

import android.content.Context;

import com.dradera.ap.bean.RqsStatis3;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.request.AppRequest;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.base.BaseRequestHelper;
import com.dradera.request.ApiRequest;
import com.dradera.ap.util.GsonUtil;

/**
 * Sends statistics (activation, app open, login, register, share, crash) and drops the answer.
 * The statistics bean goes as the one-element parameter array, whether the caller passes it alone
 * or already in an array.
 */
public class StatisticsFacade extends BaseRequestHelper {

    private static final String ACTIVATE_COMMAND = "StatisticsFacade.addAppStatisticsActivateInfo";

    private static StatisticsFacade instance;
    private static Context context;

    private StatisticsFacade() {
    }

    public static synchronized StatisticsFacade getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsFacade();
        }
        if (context != null) {
            StatisticsFacade.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Requests are not tagged, so closing a screen does not cancel them. Once an activation (not an
     * app-open) is accepted, the app is marked activated and ACT_Home stops sending it.
     *
     * @param command the remote method, e.g. "StatisticsFacade.addStatisticsShareInfo"
     */
    public void sendStatistics(String command, Object... objects) {
        final boolean activation = ACTIVATE_COMMAND.equals(command) && objects.length > 0
                && objects[0] instanceof RqsStatis3 && !((RqsStatis3) objects[0]).isOpenApp;
        AppRequest request = new AppRequest(command, GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<Void>(null, request, new LoadingCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                if (activation && context != null) {
                    new AccountConfig(context).setAppActivity(true);
                }
            }
        }), null);
    }
}
