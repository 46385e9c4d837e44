/*
 * Validates a password change by checking the old, new and confirmation passwords in that order.
 * It returns the first failure message, or null when all pass.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.R;

/**
 * @ClassName: RqsUpdatePsd
 * @Description: 修改密码请求参数检查
 */
public class RqsUpdatePsd extends RqsBase {

    public String oldPwd;
    public String newPwd;
    public String commitNewPwd;

    @Override
    public String check(Context context) {
        if (TextUtils.isEmpty(oldPwd)) {
            // Several messages put 旧, 新 or 确认密码 in front of a shared resource string to say which
            // field failed.
            return "旧" + getString(context, R.string.error_pwdIsNotNull);
        }
        if (oldPwd.length() < 6) {
            return "旧" + getString(context, R.string.error_passWordLengthNotEnough);
        }
        if (TextUtils.isEmpty(newPwd)) {
            return "新" + getString(context, R.string.error_pwdIsNotNull);
        }
        
        // Rejects reusing the old password. The comparison is exact and case-sensitive.
        if(oldPwd.equals(newPwd)){
            return "新密码和旧密码一致";
        }
        
        if (newPwd.length() < 6) {
            return "新" + getString(context, R.string.error_passWordLengthNotEnough);
        }
        if (TextUtils.isEmpty(commitNewPwd)) {
            return "确认密码" + getString(context, R.string.error_pwdIsNotNull);
        }
        // The confirmation must match newPwd exactly.
        if (!newPwd.equals(commitNewPwd)) {
            return getString(context, R.string.error_commitPwdDifferent);
        }

        return null;
    }

}
