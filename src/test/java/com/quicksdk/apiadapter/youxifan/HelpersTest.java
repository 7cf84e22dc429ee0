/*
 * Exercises static helpers under Robolectric, with the application loaded lazily: money scaling
 * and formatting, lenient number parsing with defaults, epoch seconds and birthdays, filling empty
 * role fields, resource-id lookup, and three overloads of
 * Trace$$ExternalSyntheticApiModelOutline0.m. Each test feeds fixed or today-derived input and
 * compares results, so no test depends on another. The only process-wide state changed is the
 * default time zone, which is set to UTC before epoch seconds are formatted. The two tests that
 * need the app call Device.start() first.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Region;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import com.belrivo.Device;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.TimeZone;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelpersTest {

    @Test
    public void moneyIsScaledToFenAndFormattedAsYuan() {
        assertEquals("1234", Utiles.dealMoneyToFen(12.345));
        assertEquals("10", Utiles.dealMoneyToFen(0.1));
        assertEquals(1234, Utiles.dealMoneyToFenWithInteger(12.345));
        // 30000000 yuan times 100 is 3000000000 fen, above Integer.MAX_VALUE (2147483647), so this
        // amount goes through the long variant.
        assertEquals(3000000000L, Utiles.dealMoneyToFenWithLong(30000000.0));
        // A float keeps about seven significant digits, so 12345678.91 is expected as the nearest
        // float, 12345679, with zero tolerance.
        assertEquals(1.2345679E7f, Utiles.dealMoneyWithFloat(12345678.91), 0f);
        assertEquals("1.00", Utiles.dealMoney(1));
        // The expected values drop the third decimal instead of rounding: 9.999 gives 9.99, not
        // 10.0, and -1.239 gives -1.23, which is toward zero rather than down to -1.24.
        assertEquals(9.99, Utiles.dealMoney2(9.999), 0);
        assertEquals(-1.23, Utiles.dealMoney2(-1.239), 0);
    }

    @Test
    public void numbersParseLenientlyWithDefaultsAndSecondsFormatAsDates() {
        assertEquals(12, Utiles.stringToInt("12", 5));
        // 2147483648 is one past Integer.MAX_VALUE, so the overflow is expected to fall back to
        // the default 5 rather than wrap.
        assertEquals(5, Utiles.stringToInt("2147483648", 5));
        assertEquals(7, Utiles.stringToInt(null, 7));
        // A decimal string is not taken as a long, so the default 3 comes back, while the float
        // parse on the next line accepts exponent form, where 1e3 is 1000.
        assertEquals(3L, Utiles.stringToLong("1.5", 3));
        assertEquals(1000f, Utiles.stringToFloat("1e3", 0), 0f);
        assertEquals(2f, Utiles.stringToFloat("two", 2), 0f);

        // The expected text is wall-clock time, so the default zone is fixed first; otherwise the
        // hour would depend on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("2023-11-14 22:13:20", Utiles.dateUtils("1700000000"));
        assertEquals("", Utiles.dateUtils("soon"));
    }

    @Test
    public void ageCountsCompletedYears() {
        LocalDate twentyYearsAgo = LocalDate.now().minusYears(20);
        DateTimeFormatter compact = DateTimeFormatter.ofPattern("yyyyMMdd");
        assertEquals(20, Utiles.getAgeByBirthday(twentyYearsAgo.format(compact)));
        // Birthdays are derived from today so the test keeps passing over time; one day later
        // means this year's birthday is tomorrow, so only 19 years are complete.
        assertEquals(19, Utiles.getAgeByBirthday(twentyYearsAgo.plusDays(1).format(compact)));
        assertEquals(0, Utiles.getAgeByBirthday("unknown"));
        // getAge takes the ISO form yyyy-MM-dd that LocalDate.toString produces, and the catch
        // below expects the compact yyyyMMdd form to raise DateTimeParseException.
        assertEquals(20, Utiles.getAge(twentyYearsAgo.toString()));
        try {
            Utiles.getAge(twentyYearsAgo.format(compact));
            fail("a compact date is not ISO");
        } catch (DateTimeParseException expected) {
        }
    }

    @Test
    public void roleFillSetsEveryEmptyFieldAndKeepsTheOthers() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleName("Hero");
        // Both an explicitly empty field and fields never set are expected to be filled, while the
        // name already set is kept.
        role.setVipLevel("");
        CheckGameRoleInfo.setGameRoleInfo(role);

        assertEquals("Hero", role.getGameRoleName());
        // Every filled field is expected as "0" except the friend list, which becomes "{}";
        // joining them with spaces checks all nine in one assertion.
        assertEquals("0 0 0 0 0 0 0 0 {}", role.getVipLevel() + " " + role.getGameRoleLevel() + " " + role.getServerID() + " "
                + role.getGameRoleID() + " " + role.getRoleCreateTime() + " " + role.getPartyRoleName() + " "
                + role.getProfessionId() + " " + role.getGameRolePower() + " " + role.getFriendlist());
    }

    @Test
    public void resourceIdsAreLookedUpInTheAppPackage() {
        Device.start();
        assertEquals(com.belrivo.R.string.app_name, ActivityAdapter.getResId("app_name", "string"));
        assertEquals(0, ActivityAdapter.getResId("no_such_name", "string"));
    }

    @Test
    public void syntheticHelpersBuildTouchDelegateInfoFindStringConstructorsAndSetMimeTypes() throws Exception {
        View view = new View(Device.start());
        assertEquals(1, Trace$$ExternalSyntheticApiModelOutline0.m(Collections.singletonMap(new Region(0, 0, 9, 9), view))
                .getRegionCount());

        ClassValueCtorCache$cache$1 cache = new ClassValueCtorCache$cache$1();
        // StringBuilder has a public single-String constructor, so one is expected back; Object
        // has none, so null is expected rather than an exception.
        assertEquals(StringBuilder.class.getConstructor(String.class), Trace$$ExternalSyntheticApiModelOutline0.m(cache, StringBuilder.class));
        assertNull(Trace$$ExternalSyntheticApiModelOutline0.m(cache, Object.class));

        EditorInfo editorInfo = new EditorInfo();
        String[] types = {"image/png"};
        Trace$$ExternalSyntheticApiModelOutline0.m(editorInfo, types);
        assertSame(types, editorInfo.contentMimeTypes);
    }
}
