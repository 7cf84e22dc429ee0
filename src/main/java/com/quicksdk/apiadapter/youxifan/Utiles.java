/*
 * Static helpers for the channel adapter. They choose which user id to report, parse numbers with
 * fallbacks, scale amounts by 100 or reduce them to two decimals, format epoch seconds, pad empty
 * role fields and compute ages from birthdays. No state is kept beyond the shared log tag, and
 * most methods log their inputs or results under it.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

public class Utiles {
    /**
     * Reuses the adapter's tag so these logs share one filter.
     */
    private static final String TAG = ActivityAdapter.TAG;

    /**
     * Prefers the platform uid and falls back to getUID only when platformUid is null or "". For
     * example, platformUid "" with uid "42" returns "42". getUserInfo must return non-null, or
     * this throws.
     */
    public static String getUid(Activity activity) {
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        String platformUid = userInfo.getPlatformUid();
        String uid = userInfo.getUID();
        Log.d(TAG, "getUid: platformUid == " + platformUid);
        Log.d(TAG, "getUid: uid == " + uid);
        if (TextUtils.isEmpty(platformUid)) {
            return uid;
        }
        return platformUid;
    }

    /**
     * Any parse failure, including null or "12.5", returns def; for example, stringToLong("abc",
     * -1) gives -1.
     */
    public static long stringToLong(String num, long def) {
        long result;
        try {
            result = Long.valueOf(num);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            result = def;
        }
        return result;
    }

    /**
     * Text beyond int range, such as "3000000000", fails to parse and also returns def.
     */
    public static int stringToInt(String num, int def) {
        int result;
        try {
            result = Integer.valueOf(num);
        } catch (Exception e) {
            result = def;
            Log.d(TAG, "stringToInt: " + e.toString());
        }
        return result;
    }

    /**
     * def is an int that is widened to float on failure. Float.valueOf accepts exponents, so "1e3"
     * gives 1000.0.
     */
    public static float stringToFloat(String num, int def) {
        float result;
        try {
            result = Float.valueOf(num);
        } catch (Exception e) {
            result = def;
            Log.d(TAG, "stringToFloat: " + e.toString());

        }
        return result;
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 times 100 is exactly 10.
     * DecimalFormat "0" then drops the fraction with HALF_EVEN rounding: 12.345 becomes 1234.5,
     * which is formatted as "1234".
     */
    public static String dealMoneyToFen(double amount) {
        BigDecimal bd = BigDecimal.valueOf(amount);
        bd = bd.multiply(new BigDecimal(100));
        DecimalFormat df = new DecimalFormat("0");
        String money = df.format(bd);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    /**
     * intValue truncates toward zero and keeps only the low 32 bits. So 12.349 gives 1234, and
     * amounts above 21474836.47 wrap to other values.
     */
    public static int dealMoneyToFenWithInteger(double amount) {
        BigDecimal bd = BigDecimal.valueOf(amount);
        bd = bd.multiply(new BigDecimal(100));
        int money = bd.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    /**
     * Same scaling with longValue, also truncating: 9.999 gives 999.
     */
    public static long dealMoneyToFenWithLong(double amount) {
        BigDecimal bd = BigDecimal.valueOf(amount);
        bd = bd.multiply(new BigDecimal(100));
        long money = bd.longValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    public static float dealMoneyWithFloat(double amount) {
        // The BigDecimal(double) constructor keeps the exact binary value, which is then narrowed
        // to float. The result is simply the amount at float precision, with no scaling.
        BigDecimal bd = new BigDecimal(amount);
        float money = bd.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    public static String dealMoney(double amount) {
        // Two decimals with HALF_EVEN rounding on the exact decimal from valueOf: 2.5 gives "2.50"
        // and 1.005 gives "1.00". The decimal separator follows the default locale.
        BigDecimal bd = BigDecimal.valueOf(amount);
        DecimalFormat df = new DecimalFormat("0.00");
        String money = df.format(bd);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    public static double dealMoney2(double amount) {
        // RoundingMode.DOWN cuts extra digits instead of rounding, so 3.999 gives 3.99 and -1.239
        // gives -1.23.
        BigDecimal bd = BigDecimal.valueOf(amount);
        bd = bd.setScale(2, RoundingMode.DOWN);
        double money = bd.doubleValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);
        return money;
    }

    /**
     * @param time 秒
     */
    public static String dateUtils(String time) {
        String format;
        try {
            // 秒转换为毫秒（秒数乘以 1000）
            long seconds = Long.parseLong(time);
            // Seconds times 1000 gives epoch milliseconds. The text is rendered in the default
            // time zone, so "0" shows 1970-01-01 00:00:00 only when that zone is UTC.
            Date dateObject = new Date(seconds * 1000);
            // 创建 SimpleDateFormat 对象，指定输出格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 将 Date 对象转换为指定格式的数据
            format = sdf.format(dateObject);
            Log.d(TAG, "dateUtils: time == " + format);
        } catch (Exception e) {
            // A null, empty or non-numeric time is logged here and yields "" instead of an
            // exception.
            Log.e(TAG, "dateUtils: " + e.toString());
            format = "";
        }
        return format;
    }

    /**
     * Fills every null or empty field with placeholder and returns the same mutated instance. Empty
     * role level is filled through setGameUserLevel.
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo roleInfo, String placeholder) {
        Log.d(TAG, "checkRoleInfo: ");
        // roleInfo must be non-null. TextUtils.isEmpty treats both null and "" as missing, and
        // each field is checked on its own, so filling one never affects another.
        if (TextUtils.isEmpty(roleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + roleInfo.getServerID());
            roleInfo.setServerID(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + roleInfo.getServerName());
            roleInfo.setServerName(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + roleInfo.getGameRoleName());
            roleInfo.setGameRoleName(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + roleInfo.getGameRoleID());
            roleInfo.setGameRoleID(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + roleInfo.getGameBalance());
            roleInfo.setGameBalance(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + roleInfo.getVipLevel());
            roleInfo.setVipLevel(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + roleInfo.getGameRoleLevel());
            roleInfo.setGameUserLevel(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is " + roleInfo.getPartyName());
            roleInfo.setPartyName(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + roleInfo.getRoleCreateTime());
            roleInfo.setRoleCreateTime(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is " + roleInfo.getPartyId());
            roleInfo.setPartyId(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + roleInfo.getGameRoleGender());
            roleInfo.setGameRoleGender(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + roleInfo.getGameRolePower());
            roleInfo.setGameRolePower(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + roleInfo.getPartyRoleId());
            roleInfo.setPartyRoleId(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + roleInfo.getPartyRoleName());
            roleInfo.setPartyRoleName(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is " + roleInfo.getProfession());
            roleInfo.setProfession(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + roleInfo.getProfessionId());
            roleInfo.setProfessionId(placeholder);
        }
        if (TextUtils.isEmpty(roleInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + roleInfo.getFriendlist());
            // The friend list gets "{}" rather than the caller's placeholder.
            roleInfo.setFriendlist("{}");
        }
        // The argument itself is returned, so callers that ignore the return value still see the
        // filled fields.
        return roleInfo;
    }

    /**
     * Parses yyyyMMdd, reformats it to yyyy-MM-dd so LocalDate.parse accepts it, then counts whole
     * years up to today. A birthday one day short of its 24th anniversary gives 23. Unparsable
     * text leaves age at 0; only ParseException is caught.
     */
    public static int getAgeByBirthday(String birthday) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int age = 0;

        try {
            Date date = originalFormat.parse(birthday);
            String formattedDate = localDateFormat.format(date);
            age = Period.between(LocalDate.parse(formattedDate), LocalDate.now()).getYears();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getAgeByBirthday: age == " + age);
        return age;
    }

    /**
     * Expects ISO yyyy-MM-dd text. Anything else makes LocalDate.parse throw
     * DateTimeParseException, which propagates to the caller.
     */
    public static int getAge(String birthday) {
        return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }
}
