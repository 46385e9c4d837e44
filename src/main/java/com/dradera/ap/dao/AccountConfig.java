/*
 * Stores account and app-state values in the private "account_config" SharedPreferences file.
 * Covered data includes the login session, an encoded password, partner id, profile names,
 * assorted flags, a download-in-progress marker with its start time, and a pipe-separated order
 * search history. Most accessors lock on the preferences object and write with commit(), so each
 * write is persisted synchronously before the method returns. The private helpers get, getString
 * and putStrig share that lock, and Java monitors are reentrant, so nested calls from inside a
 * locked method do not block.
 */
package com.dradera.ap.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradera.ap.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号配置
 *
 */
public class AccountConfig {
    /**
     * The one preferences handle for this object; every synchronized block here locks on it, so
     * calls through this instance run one at a time.
     */
    private SharedPreferences mPrefrences;
    // ShardPreference Key Names
    public static final int DEFAULT_PARTNERID = 0;
    public static final String DEFAULT_SESSION = "";

    private static final String KEY_EMAIL = "email";
    private static final String KEY_PWD = "password";
    private static final String KEY_SESSION = "session";
    private static final String KEY_PARTNERID = "partnerid";

	private static final String KEY_NAME = "name";
	private static final String KEY_OPEN_BANNER = "open_banner";

    private static final String PUSH_SWITH = "push_swith";

    private static final String KEY_SETTLE_TYPE = "settletype";
    private static final String KEY_SITE_LOGO_URL = "sitelogourl";
    private static final String KEY_SUB_ACCOUNT = "sub_account";

    /**
     * 保存Apk路径
     */
    private final String SAVE_APKLOCATION = "save_apkLocation";
    /**
     * 下载APK的时间
     */
    private final String APKDOWNLOADTIME = "apkDownLoadTime";
    private final String ISFIRSTOPENAPP = "isFirstOpenApp";
    private static final String KEY_GROUP_OPENED = "group_open";


    public AccountConfig(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        mPrefrences = context.getSharedPreferences("account_config",
                Context.MODE_PRIVATE);
    }

    /**
     * 注销登录
     */
    public void logout() {
        synchronized (mPrefrences) {
            // Removes password, session and partner id in a single commit; email, name, flags and
            // search history survive logout.
            mPrefrences.edit().remove(KEY_PWD).remove(KEY_SESSION).remove(KEY_PARTNERID).commit();
        }
    }

    /**
     * 获取SessionId
     */
    public String getSession() {
        synchronized (mPrefrences) {
            String session = mPrefrences.getString(KEY_SESSION, DEFAULT_SESSION);
            return session;
        }
    }

    /**
     * 设置SessionId
     */
    public void setSession(String sessionID) {
        synchronized (mPrefrences) {
            SharedPreferences.Editor editor = mPrefrences.edit();
            set(editor, KEY_SESSION, sessionID);
            // set only stages the value on the editor; without this commit the new session would
            // be discarded.
            editor.commit();
        }
    }

    public void setEmail(String email){
        // Unlike most setters this writes without taking the lock.
        mPrefrences.edit().putString(KEY_EMAIL, email).commit();
    }

    public String getEmail(){
        return getString(KEY_EMAIL,"");
    }

    /**
     * 使会话失效
     */
    public void removeSession() {
        // Drops only the session; password and partner id stay, unlike logout.
        remove(KEY_SESSION);
    }

    /**
     *
     * 设置PartnerId
     */
    public void setPartnerId(int partnerId) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putInt(KEY_PARTNERID, partnerId).commit();
        }
    }

    /**
     *
     * 读取PartnerId
     */
    public int getPartnerId() {
        synchronized (mPrefrences) {
            // Returns 0 (DEFAULT_PARTNERID) when no id was stored.
            return mPrefrences.getInt(KEY_PARTNERID, DEFAULT_PARTNERID);
        }
    }

    /**
     * 获取用户昵称
     */
    public String getUserName(){
       return get(KEY_NAME);
    }

    /**
     * 设置用户昵称
     */
    public void setUserName(String NickName) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putString(KEY_NAME, NickName).commit();
        }
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        synchronized (mPrefrences) {
            String pwd = get(KEY_PWD);
            // Only non-empty values are decoded; an absent password comes back as "" from get.
            if (!TextUtils.isEmpty(pwd)) {
                pwd = com.dradera.ap.common.AppUtils.decodeText(pwd);
            }
            return pwd;
        }
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        synchronized (mPrefrences) {
            if (!TextUtils.isEmpty(pwd)) {
                // Empty or null input is stored without encoding, so getPassword's emptiness check
                // matches this one.
                pwd = com.dradera.ap.common.AppUtils.encodeText(pwd);
            }
            mPrefrences.edit().putString(KEY_PWD, pwd).commit();
        }
    }


    /**
     * 删除指定key的数据
     * @param key key
     */
    public void remove(String key) {
        synchronized (mPrefrences) {
            mPrefrences.edit().remove(key).commit();
        }
    }

    /**
     * @param key key
     * @return 查询
     */
    private String get(String key) {
        synchronized (mPrefrences) {
            String value = mPrefrences.getString(key, "");
            return value;
        }
    }

    /**
     * Only stages the value on the caller's editor; the caller must commit it.
     */
    private void set(SharedPreferences.Editor sp, String key, String value) {
        synchronized (mPrefrences) {
            sp.putString(key, value);
        }
    }

    /**
     * @return boolean 是否打开推送
     */
    public boolean getPushSwith() {
        synchronized (mPrefrences) {
            return mPrefrences.getBoolean(PUSH_SWITH, false);
        }
    }

    public void setPushSwith(boolean pushSwith) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean(PUSH_SWITH, pushSwith).commit();
        }
    }

    /**
     * The flag lives under a literal key and is separate from the start time, which callers set
     * with setStartDownApkTime.
     */
    public void setDownApp(boolean start) {
        Logger.log("setDownApp-->" + start);
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean("begin_downloadApp", start).commit();
        }
    }

    /**
     * @return boolean 是否正在下载
     */
    public boolean isDownApp() {
        synchronized (mPrefrences) {
            if (mPrefrences.getBoolean("begin_downloadApp", false)) {
                // Elapsed milliseconds since the recorded start; with no start recorded the time
                // is -1, so the difference is huge and the flag is reset.
                long time = System.currentTimeMillis() - getStartDownApkTime();
                Logger.log("等待时间-->" + time);
                // 10 * 60 * 1000 = 600,000 ms, ten minutes; e.g. start 1,000,000 and now 1,700,000
                // gives 700,000, which clears the flag.
                if (time >= (10 * 60 * 1000)) {
                    // Both resets call methods that re-enter this same lock, which is fine because
                    // the current thread already holds it.
                    setStartDownApkTime(-1);
                    setDownApp(false);
                }
            }

            // Re-read so the result reflects a reset that just happened.
            return mPrefrences.getBoolean("begin_downloadApp", false);
        }
    }

    public long getStartDownApkTime() {
        synchronized (mPrefrences) {
            return mPrefrences.getLong(APKDOWNLOADTIME, -1);
        }
    }

    public void setStartDownApkTime(long start) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putLong(APKDOWNLOADTIME, start).commit();
        }
    }


    private static final String KEY_SEARCH_HISTORY = "order_search_history";

    /**
     * 获取搜索历史纪录
     */
    public List<String> getOrderSearchHistoryText() {
        synchronized (mPrefrences) {
            List<String> list = null;
            // Returns null, not an empty list, when nothing is stored.
            String str = mPrefrences.getString(KEY_SEARCH_HISTORY, "");
            if (!TextUtils.isEmpty(str)) {
                // split drops trailing empty strings, so the trailing "|" written by
                // addOrderSearchHistoryText adds no blank entry: "a|b|" gives [a, b].
                String[] strs = str.split("\\|");
                list = new ArrayList<String>();
                for (int i = 0; i < strs.length; i++) {
                    // At most the first five entries are returned.
                    if (i >= 5) {
                        break;
                    }
                    list.add(strs[i]);
                }
            }
            return list;
        }
    }

    /**
     * 添加搜索历史纪录，以"|"分隔保存
     * @param key key
     */
    public void addOrderSearchHistoryText(String key) {
        synchronized (mPrefrences) {
            List<String> list = getOrderSearchHistoryText();
            if (list != null) {
                // Moving an existing key to the front avoids duplicates: history "a|b|c|" plus "b"
                // becomes [b, a, c]. With five entries read and a new key added, six are saved,
                // and the next read trims back to five.
                list.remove(key);
                list.add(0, key);
            } else {
                list = new ArrayList<String>();
                list.add(key);
            }

            // Every item is followed by "|", giving a trailing separator that the split in the
            // getter discards.
            StringBuffer sb = new StringBuffer();
            for (String item : list) {
                sb.append(item);
                sb.append("|");
            }
            mPrefrences.edit().putString(KEY_SEARCH_HISTORY, sb.toString()).commit();
        }
    }

    public void cleanOrderSearchHistoryText() {
        synchronized (mPrefrences) {
            // Storing "" makes getOrderSearchHistoryText return null afterwards.
            mPrefrences.edit().putString(KEY_SEARCH_HISTORY, "").commit();
        }
    }


    private static final String KEY_APP_ACTIVITY = "is_app_activity";
    public boolean isAppActivity() {
        synchronized (mPrefrences) {
            return mPrefrences.getBoolean(KEY_APP_ACTIVITY, false);
        }
    }

    public void setAppActivity(boolean is) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean(KEY_APP_ACTIVITY, is).commit();
        }
    }

    private static final String KEY_PAY_TYPE = "pay_type";
    public void setPayType(int value) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putInt(KEY_PAY_TYPE, value).commit();
        }
    }
    public int getPayType() {
        synchronized (mPrefrences) {
            // -1 when no pay type was stored.
            return mPrefrences.getInt(KEY_PAY_TYPE, -1);
        }
    }


    public String getSiteLogoUrl() {
        synchronized (mPrefrences) {
            // null, not "", when no logo URL was stored.
            return mPrefrences.getString(KEY_SITE_LOGO_URL, null);
        }
    }
    public void setSiteLogoUrl(String value) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putString(KEY_SITE_LOGO_URL, value).commit();
        }
    }

    /**
     * get SettleType
     * @return  boolean
     */
    public boolean isSettleType() {
        synchronized (mPrefrences) {
            return mPrefrences.getBoolean(KEY_SETTLE_TYPE, false);
        }
    }
    /**
     * set SettleType
     */
    public void setSettleType(boolean settleType) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean(KEY_SETTLE_TYPE, settleType).commit();
        }
    }
    private static final String KEY_ADD_ITEM = "add_item";
    /**
     * Only records a boolean flag; nothing is added to any collection.
     */
    public void addGroupItem(boolean addItem) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean(KEY_ADD_ITEM, addItem).commit();
        }
    }
    public boolean isAddGroupItem() {
        synchronized (mPrefrences) {
            return mPrefrences.getBoolean(KEY_ADD_ITEM, false);
        }
    }



    /**
     * Can only set the flag to true; no setter here turns it back to false.
     */
    public void setOpenGroup() {
        synchronized (mPrefrences) {
            mPrefrences.edit().putBoolean(KEY_GROUP_OPENED, true).commit();
        }
    }

    public boolean isOpenGroup() {
        synchronized (mPrefrences) {
            return mPrefrences.getBoolean(KEY_GROUP_OPENED, false);
        }
    }

    private static final String KEY_REAL_NAME = "real_name";
    public void setRealName(String realName) {
        synchronized (mPrefrences) {
            mPrefrences.edit().putString(KEY_REAL_NAME, realName).commit();
        }
    }

    public String getRealName() {
        synchronized (mPrefrences) {
            return mPrefrences.getString(KEY_REAL_NAME, "");
        }
    }

    /**
     * 设置banner url
     */
    public void setOpenBanner(String url){
        putStrig(KEY_OPEN_BANNER,url);
    }

	/**
	 * 获取banner url
	 */
	public String getOpenBanner(){
		return getString(KEY_OPEN_BANNER);
	}

	/**
	 * 保存搜索关键词
	 */
	public void saveSearchKeywords(String keywords){
		// Literal key "s_keys", stored apart from the order search history.
		putStrig("s_keys",keywords);
	}

	/**
	 * 获取搜索关键词
	 */
	public String getSearchKeywords(){
		return getString("s_keys");
	}

	private void putStrig(String key,String val){
		synchronized (mPrefrences) {
			mPrefrences.edit().putString(key,val).commit();
		}
	}

	/**
	 * Defaults to null, unlike get, which defaults to "".
	 */
	private String getString(String key){
		synchronized (mPrefrences) {
			return mPrefrences.getString(key,null);
		}
	}

	private String getString(String key,String defValue){
		synchronized (mPrefrences) {
			return mPrefrences.getString(key,defValue);
		}
	}

    /**
     * 设置是否为子账号
     */
    public void setSubAccount(boolean is) {
        // This setter and isSubAccount skip the lock used elsewhere.
        mPrefrences.edit().putBoolean(KEY_SUB_ACCOUNT, is).commit();
    }

    public boolean isSubAccount() {
        return mPrefrences.getBoolean(KEY_SUB_ACCOUNT, false);
    }
}
