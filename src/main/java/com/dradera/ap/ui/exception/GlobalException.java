/*
 * Installs itself as the process-wide uncaught exception handler and remembers the handler it
 * replaced. For a non-null throwable it logs the trace, sends the full stack trace as a statistics
 * record, and opens a non-cancelable dialog on the current activity whose only button exits the
 * app. The crashing thread then waits three seconds. init must run before any crash is handled,
 * because the context it stores is used to build and send the report.
 */
package com.dradera.ap.ui.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.dradera.ap.R;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RqsStatis2;
import com.dradera.ap.common.Logger;
import com.dradera.app.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 统一捕获程序异常
 */
public class GlobalException implements Thread.UncaughtExceptionHandler {

    private boolean isCommit = true;

    /**
     * Handler that was installed before init. It is used only when handleException declines, which
     * happens only for a null throwable.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static GlobalException myCrashHandler;
    private Context mContext;

    private GlobalException() {
    }

    /**
     * 获取GlobalException实例 ,单例模式
     */
    public static synchronized GlobalException getInstance() {
        if (myCrashHandler == null) {
            myCrashHandler = new GlobalException();
        }
        return myCrashHandler;
    }

    public void init(Context context) {
        Logger.log("捕获异常初始化...");
        Logger.log("捕获异常初始化完成");
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 出错处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable with no earlier handler also falls through to the sleep below.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Keeps the crashing thread alive for three seconds after the report is sent and
                // the dialog thread is started; an interrupt ends the wait early and is ignored.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        Log.d("GlobalException", ex.toString(), ex);

        commitError(ex);
        showDialog();
        return true;
    }

    private void commitError(Throwable ex) {
        RqsStatis2 statis = new RqsStatis2(mContext);
        statis.message = getErrmsg(ex);

        StatisticsFacade.getInstance(mContext).sendStatistics("StatisticsFacade.addStatisticsBugInfo", new RqsStatis2[]{statis});
    }

    protected String getErrmsg(Throwable ex) {
        if (ex != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            // Decodes with the platform default charset, which is the same charset PrintStream
            // used to encode.
            String result = new String(baos.toByteArray());
            return result;
        } else {
            return "";
        }
    }

    private void showDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog runs on a fresh thread, which needs its own Looper for the dialog's
                // handlers. Looper.loop below then blocks this thread so it keeps processing the
                // dialog's messages.
                Looper.prepare();

                Activity activity = AppManager.getInstance().getCurrentActivity();
                if (activity != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.GlobalException_title)
                            .setCancelable(false)
                            .setMessage(R.string.GlobalException_content)
                            .setNeutralButton(R.string.GlobalException_commit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AppManager.getInstance().exitApp();
                                }
                            })
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }

                Looper.loop();
            }
        }).start();
    }
}
