/*
 * Sets up and checks the form fields of an insurance entry screen, keyed by field-name strings.
 * editSetting prepares an EditText for a key with a hint, an input type, an optional length filter
 * and a wrap mode. macthInputContent checks the typed text for the same keys and returns an error
 * message, or null when the text is accepted. matchIdentifyNumber picks a checker from a
 * document-type label, and the private checkers share regex full matching and GBK byte counting.
 */
package com.dradera.ap.util;

import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.common.utils.IDCardVerify;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsureUtils {
    /**
     * 根据字段名设置输入框的提示、输入类型和长度限制
     */
    public static void editSetting(String key, final EditText edit) {
        boolean isMoreLine = false;
        InputFilter filter = null;
        // This is the default hint, and it stays in place for every branch that sets no hint of
        // its own: txtRenewalPayAccount, ddlRenewalPayBankProvince and the final else.
        String userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_msg);
        if (TextUtils.equals("txtInsureCName", key) || TextUtils.equals("txtInsurantCName", key)
                || TextUtils.equals("txtBeneficiaryCName", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_name);
            filter = new LengthFilter(50);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        } else if (TextUtils.equals("txtInsureEName", key) || TextUtils.equals("txtInsurantEName", key)
                || TextUtils.equals("txtBeneficiaryEName", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_e_name);
            filter = new LengthFilter(38);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        } else if (TextUtils.equals("txtInsureIdentifyNumber", key) || TextUtils.equals("txtInsurantIdentifyNumber", key)
                || TextUtils.equals("txtBeneficiaryIdentifyNumber", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_id_number);
            // ID number keys leave isMoreLine false, so the single-line and scrolling settings of
            // the view are not touched, and no length filter is added.
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if (TextUtils.equals("txtInsureNationality", key) || TextUtils.equals("txtInsurantNationality", key)
                || TextUtils.equals("txtPlaneNumber", key) || TextUtils.equals("txtHandleCity", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_more_two_words);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        } else if (TextUtils.equals("txtInsureFamilyAddress", key)
                || TextUtils.equals("txtInsureCompanyAddress", key)
                || TextUtils.equals("txtInsurantFamilyAddress", key)
                || TextUtils.equals("txtInsurantConnectAddress", key)
                || TextUtils.equals("txtInsurantCompanyAddress", key)
                || TextUtils.equals("txtInsurantPropertyAddress", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_more_three_words);
            filter = new LengthFilter(33);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        } else if (TextUtils.equals("txtInsureFamilyPostcode", key)
                || TextUtils.equals("txtInsureConnectPostcode", key)
                || TextUtils.equals("txtInsureCompanyPostcode", key)
                || TextUtils.equals("txtInsurantFamilyPostcode", key)
                || TextUtils.equals("txtInsurantConnectPostcode", key)
                || TextUtils.equals("txtInsurantCompanyPostcode", key)
                || TextUtils.equals("txtInsurantPropertyPostcode", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_six_number);
            filter = new LengthFilter(6);
            // Only the ten digits can be typed, and the 6-character filter caps the length, which
            // lines up with the six-digit check in macthInputContent.
            String nickStr = "0123456789";
            edit.setKeyListener(DigitsKeyListener.getInstance(nickStr));
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (TextUtils.equals("txtInsureMobile", key) || TextUtils.equals("txtInsurantMobile", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_mobile_number);
            filter = new LengthFilter(11);
            edit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (TextUtils.equals("txtInsurePhone", key) || TextUtils.equals("txtInsureCall", key)
                || TextUtils.equals("txtInsurantPhone", key) || TextUtils.equals("txtInsurantCall", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_phone_number);
            filter = new LengthFilter(20);
            edit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (TextUtils.equals("txtInsureEMail", key) || TextUtils.equals("txtInsurantEMail", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_email);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (TextUtils.equals("txtProportion", key)) {
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_one_two_number);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (TextUtils.equals("txtDestination", key)) {
            // txtDestination takes several places, so the hint adds a note that they are separated
            // by commas.
            userTip = ApApplication.getContext().getResources().getString(R.string.input_hint_more_two_words) + ",多个逗号隔开";
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        }else if (TextUtils.equals("txtRenewalPayAccount", key)) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (TextUtils.equals("ddlRenewalPayBankProvince", key)) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            filter = new LengthFilter(50);
            isMoreLine = true;
        }
        else {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            isMoreLine = true;
        }
        // Only multi-line keys switch off single-line mode and horizontal scrolling so that long
        // text wraps.
        if (isMoreLine) {
            edit.setSingleLine(false);
            edit.setHorizontallyScrolling(false);
        }
        // setFilters replaces any filters already on the view, while keys with no length rule keep
        // whatever filters the view already had.
        if (filter != null) {
            InputFilter[] filters = { filter };
            edit.setFilters(filters);
        }
        // 屏蔽回车键
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed (true) only when a real Enter key event arrives, which
                // stops a line break from being inserted. IME action-button callbacks come with a
                // null event, return false and get default handling.
                return (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        edit.setHint(userTip);
    }

    /**
     * 校验2-10位的中文或英文姓名
     */
    public static boolean checkHzEn(String xing) {
        // The whole string must be 2 to 10 characters, each a CJK ideograph from the basic or
        // compatibility range, or an ASCII letter. "LiLei" passes, while "Li Lei" fails because of
        // the space. A null argument throws.
        String regEx = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2DA-Za-z]{2,10}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(xing);
        boolean matches = m.matches();
        return matches;
    }

    /**
     * 输入输入内容的匹配处理
     */
    public static String macthInputContent(String key, String content) {
        String msg = null;
        // content must be non-null. Text of only whitespace is reported as empty before any key is
        // compared, so every key shares this message.
        if (TextUtils.isEmpty(content.trim())) {
            msg = "不能为空";
        } else if (TextUtils.equals("txtInsureCName", key) || TextUtils.equals("txtInsurantCName", key)
                || TextUtils.equals("txtBeneficiaryCName", key)) {
            // checkCName accepts "张三", which is two Chinese characters. It rejects "Tom": three
            // letters fall short of the four-letter minimum, and 3 GBK bytes are not above 3.
            if (checkCName(content)) {
                msg = null;
            } else {
                msg = "2-50位中文或4-38位英文";
            }
        } else if (TextUtils.equals("txtInsureEName", key) || TextUtils.equals("txtInsurantEName", key)
                || TextUtils.equals("txtBeneficiaryEName", key)) {
            // Two forms are accepted. The first is 2 to 38 letters with no separators. The second
            // has a letter first and last with letters, dots, slashes or spaces between, and no
            // run of two spaces. "John Smith" passes the second form, while "John  Smith" fails
            // the space check.
            if (Pattern.matches("[a-zA-Z]{2,38}", content)
                    || (Pattern.matches(englishNameRegularExpression, content) && Pattern.matches(
                    "^((?! {2,}).)+$", content))) {
                // These exact lowercase strings are rejected even though they fit the letter
                // pattern, while "Abc" or "abcdef" pass.
                boolean isInvalidWord = TextUtils.equals(content, "ab") || TextUtils.equals(content, "abc")
                        || TextUtils.equals(content, "abcd") || TextUtils.equals(content, "abcde");
                if (isInvalidWord) {
                    msg = "输入了无效字符";
                } else {
                    msg = null;
                }
            } else {
                msg = "请输入2-38位英文字母";
            }
        } else if (TextUtils.equals("txtInsureNationality", key) || TextUtils.equals("txtInsurantNationality", key)
                || TextUtils.equals("txtPlaneNumber", key) || TextUtils.equals("txtHandleCity", key)
                || TextUtils.equals("txtRenewalPayBranchBank", key)) {
            // The text needs two or more letters, digits or Chinese characters and nothing else,
            // so a space or hyphen anywhere fails. txtRenewalPayBranchBank shares this rule.
            if (Pattern.matches("[0-9a-zA-Z\u4e00-\u9fa5]{2,}", content)) {//中文，数字，英文
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_more_two_words);
            }
        } else if (TextUtils.equals("txtDestination", key)) {
            // Each unit is one letter, digit or Chinese character, optionally followed by ASCII or
            // full-width commas, and at least two units are needed. "北京,上海" and "AB" pass. ",A"
            // fails because the text must start with a character.
            if (Pattern.matches("([0-9a-zA-Z\u4e00-\u9fa5](\\,|，)*){2,}", content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_more_two_words) + ", 多个用逗号隔开";
            }
        } else if (key.contains("Address") || TextUtils.equals("txtInsureFamilyAddress", key)
                || TextUtils.equals("txtInsureCompanyAddress", key)
                || TextUtils.equals("txtInsurantFamilyAddress", key)
                || TextUtils.equals("txtInsurantConnectAddress", key)
                || TextUtils.equals("txtInsurantCompanyAddress", key)
                || TextUtils.equals("ddlRenewalPayBankProvince", key)) {
            // This counts characters, not bytes: "北京市朝阳区" has 6 characters and passes, while any
            // 5-character entry fails.
            if (content.length() <= 5) {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_more_three_words);
            } else {
                msg = null;
            }
        } else if (TextUtils.equals("txtInsureFamilyPostcode", key)
                || TextUtils.equals("txtInsureConnectPostcode", key)
                || TextUtils.equals("txtInsureCompanyPostcode", key)
                || TextUtils.equals("txtInsurantFamilyPostcode", key)
                || TextUtils.equals("txtInsurantConnectPostcode", key)
                || TextUtils.equals("txtInsurantCompanyPostcode", key)
                || TextUtils.equals("txtInsurantPropertyPostcode", key)) {
            if (Pattern.matches("[\\d]{6}", content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_six_number);
            }
        } else if (TextUtils.equals("txtInsureMobile", key) || TextUtils.equals("txtInsurantMobile", key)) {
            // The pattern needs 11 digits starting with 1, where the second digit is 3, 4, 5, 7, 8
            // or 9, optionally after "+" and digits. Pattern.matches anchors both ends, so the
            // missing "^" changes nothing.
            if (Pattern.matches(regExForMobilePhoneNo, content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_toast_mobile_number);
            }
        } else if (TextUtils.equals("txtInsurePhone", key) || TextUtils.equals("txtInsureCall", key)
                || TextUtils.equals("txtInsurantPhone", key) || TextUtils.equals("txtInsurantCall", key)) {
            // Only digits are allowed, 6 to 20 of them.
            if (Pattern.matches("[\\d]{6,20}", content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_phone_number);
            }
        } else if (TextUtils.equals("txtInsureEMail", key) || TextUtils.equals("txtInsurantEMail", key)) {
            // The text needs word characters, dots or hyphens, then "@", then dot-separated labels
            // that end in a suffix of letters only. A domain with no dot fails.
            if (Pattern.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]+", content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_email);
            }
        } else if (TextUtils.equals("txtProportion", key)) {
            // One or two digits are allowed, so "0" to "99" pass, including "07".
            if (Pattern.matches("[\\d]{1,2}", content)) {
                msg = null;
            } else {
                msg = ApApplication.getContext().getResources().getString(R.string.input_hint_one_two_number);
            }
        } else if (TextUtils.equals("txtRenewalPayAccount", key)) {
            if (Pattern.matches("[\\d]+", content)) {
                msg = null;
            } else {
                msg = "输入有误";
            }
        }else if ("txtRenewalPayName".equals(key)) {
            // Both checks must hold. checkHzEn allows 2 to 10 letters or Chinese characters, and
            // checkLengthOfName needs 4 to 38 GBK bytes. "王五" is 4 bytes and passes, while "Li" is
            // 2 bytes and fails.
            if (checkHzEn(content) && checkLengthOfName(content)) {
                msg = null;
            } else {
                msg = "输入有误";
            }
        }else if (TextUtils.equals("txtInsureIdentifyNumber", key)
                || TextUtils.equals("txtInsurantIdentifyNumber", key)) {
            // The number is judged only by IDCardVerify.verify, whatever the document type.
            // txtBeneficiaryIdentifyNumber is not listed, so once it is non-empty it returns null.
            IDCardVerify id = new IDCardVerify();
            boolean match = id.verify(content);
            if (match) {
                msg = null;
            } else {
                msg = "输入有误";
            }
        } else if (TextUtils.equals("txtInsurantHeight", key) || TextUtils.equals("txtInsureHeight", key)
                || TextUtils.equals("txtInsureWeight", key) || TextUtils.equals("txtInsurantWeigth", key)) {
            // Height and weight, like any key not matched above, only need to be non-empty.
            msg = null;
        }
        // null means valid, and any other value is the message to show.
        return msg;
    }

    /**
     * 英文姓名的正则表达式
     */
    private static String englishNameRegularExpression = "^[a-zA-Z]{1}[a-zA-Z\\.\\/ ]+[a-zA-Z\\.\\/]{1}$";

    /**
     * 手机号正则表达式
     */
    private static String regExForMobilePhoneNo = "(\\+\\d+)?1[345789]\\d{9}$";

    /**
     * The string must be made only of Chinese characters and letters. It then passes with 4 to 38
     * letters, 2 to 50 Chinese characters, or 4 to 30 GBK bytes, where each Chinese character
     * counts 2 bytes and each letter 1. Mixed names depend on the byte rule: "张三a" is 5 bytes and
     * passes. An encoding failure is swallowed and gives false.
     */
    private static boolean checkCName(String content) {
        boolean matches = Pattern.matches("[\u4e00-\u9fa5a-zA-Z]+", content);// 验证中英文
        if (matches) {
            try {
                byte[] xing = content.getBytes("GBK");

                if (Pattern.matches("[a-zA-Z]{4,38}", content)// 验证英文字
                        || Pattern.matches("[\u4e00-\u9fa5]{2,50}", content)// 验证中文
                        || (xing.length > 3 && xing.length <= 30)) {
                    return true;
                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * 检查姓名去掉空格后的GBK字节长度
     */
    private static boolean checkLengthOfName(String content) {
        boolean isOk = false;
        try {
            // Spaces are removed before counting, so they add nothing toward the 4 to 38 byte
            // range. On an encoding failure the stack trace is printed and false is returned.
            byte[] xing = content.replace(" ", "").getBytes("GBK");
            int lenOfByte = xing.length;
            if (lenOfByte >= 4 && lenOfByte <= 38) {
                isOk = true;
            } else {
                isOk = false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * 按证件类型匹配证件号码
     */
    public static boolean matchIdentifyNumber(String code, String content) {
        boolean match;
        // code must be non-null. Labels are tested in order with contains, so the first keyword
        // found decides the check: a label naming both 身份证 and 护照 gets the ID card check.
        if (code.contains("身份证")) {
            IDCardVerify id = new IDCardVerify();

            match = id.verify(content);
        } else if (code.contains("护照")) {
            match = checkPassport(content);
        } else if (code.contains("军官") || code.contains("警官")) {
            match = checkMilitary(content);
        } else {
            if (code.contains("台胞") || code.contains("港澳")) {
                match = checkMTPs(content);
            } else {
                // Any other document type passes with three or more characters of any kind.
                if (content.length() >= 3) {
                    match = true;
                } else {
                    match = false;
                }
            }
        }
        return match;
    }

    // 台胞证、港澳通行证的匹配
    private static boolean checkMTPs(String card) {
        // Only uppercase letters, digits and parentheses are allowed. The regex also accepts an
        // empty string, which the 8-character minimum below then rejects.
        String reg = "^([A-Z0-9\\(\\)])*$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(card);
        boolean rs = mat.matches();
        if (rs && card.length() >= 8) {
            return true;
        } else {
            return false;
        }
    }

    // 护照的正则验证
    private static boolean checkPassport(String card) {
        // Letters of either case and digits are allowed, with at least three characters and no
        // upper limit.
        String reg = "^([A-Za-z0-9])*$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(card);
        boolean rs = mat.matches();
        if (rs && card.length() >= 3) {
            return true;
        } else {
            return false;
        }

    }

    // 军官证、警官证的验证
    private static boolean checkMilitary(String card) {
        // Pure-digit input must be 4 to 20 digits. Other input must be 10 to 20 GBK bytes, have at
        // least one character before "字第" followed by four or more digits, and use only letters,
        // digits and Chinese characters. "军字第12345" is 6 + 5 = 11 bytes and passes all three
        // checks. An empty string counts as pure digits and then fails the four-digit minimum.
        boolean rs = true;
        String reg = "^\\d*$";// 纯数字
        String reg1 = "^.{1,}字第\\d{4,}.*$";// 含"字第"且后跟至少四位数字
        String reg2 = "^([A-Za-z0-9\\u4e00-\\u9fa5])*$"; // 仅中英文及数字
        try {
            byte[] mybytes = card.getBytes("gbk");
            boolean rss = check(card, reg);
            // 纯数字
            if (rss) {
                // 纯数字须为4-20位
                String reg2s = "^\\d{4,20}$";
                rs = check(card, reg2s);
            } else {
                // 非纯数字须为10-20个GBK字节
                if (mybytes.length >= 10 && mybytes.length <= 20) {
                    rs = check(card, reg1);
                    if (rs) {
                        rs = check(card, reg2);
                    } else {
                        rs = false;
                    }
                } else {
                    rs = false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            rs = false;
        }
        return rs;
    }

    /**
     * The pattern is compiled again on every call, and the whole input must match it.
     */
    private static boolean check(String input, String reg) {
        boolean rs = true;
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(input);
        rs = mat.matches();
        return rs;
    }
}
