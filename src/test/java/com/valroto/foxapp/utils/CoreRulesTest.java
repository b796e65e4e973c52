/*
 * Checks the shared helpers one rule at a time with fixed inputs and expected outputs. The helpers
 * cover building a frame and its CRC, MD5 of text and files, an input filter that limits integer
 * and decimal digits, storing and reading values, and formatting numbers and times. Most tests
 * need no screen; the filter and storage tests use the Robolectric application context.
 */
package com.valroto.foxapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.request.HourRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The rules the shared core carries: the frame CRC, MD5 digests, the decimal input filter, value
 * storage and the number and time formats.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void crcAndFrameBytesRebuildTheFixedResetFrame() {
        // The body is 3B, then 1 as four bytes (00000001), then 2 as two bytes (0002), then 05 01:
        // nine bytes in all.
        byte[] body = ByteUtils.byteMerger(new byte[]{0x3B}, ByteUtils.byteMerger(ByteUtils.intToByte(1, 4),
                ByteUtils.byteMerger(ByteUtils.intToByte(2, 2), new byte[]{0x05, 0x01})));
        // Frame is 7F7F + body + CRC of the body + F7F7; the CRC here comes out as 73 51.
        byte[] frame = ByteUtils.byteMerger(ByteUtils.hexStringToByteArray("7F7F"),
                ByteUtils.byteMerger(body, ByteUtils.byteMerger(CRC16Util.getCRC3(body), ByteUtils.hexStringToByteArray("f7f7"))));
        assertEquals("7F7F3B00000001000205017351F7F7", ByteUtils.bytesToHexString(frame));
        // Taking the nine bytes from offset 2 gets the body back, and its CRC again comes out as
        // 73 51.
        assertArrayEquals(new byte[]{0x73, 0x51}, CRC16Util.getCRC3(ByteUtils.subByte(frame, 2, 9)));
        // Two bytes are read big-endian, {1, 2} becoming 0x0102, and a byte is read unsigned, 0xFF
        // becoming 255.
        assertEquals(0x0102, ByteUtils.bytesToInt(new byte[]{1, 2}));
        assertEquals(255, ByteUtils.byteToInt((byte) 0xFF));
        assertEquals("SN12", ByteUtils.hexToAscii("534E3132"));
    }

    @Test
    public void md5OfStringAndFileAndMissingFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.parseStrToMd5L32("abc"));
        File file = new File(context.getCacheDir(), "md5.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // The file holds "abc", so its digest must match the string digest above; getMD5 must
        // agree with getFileMD5.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getFileMD5(file.getPath()));
        assertEquals(Md5Util.getFileMD5(file.getPath()), Md5Util.getMD5(file.getPath()));
        // A missing file gives "" rather than an exception.
        assertEquals("", Md5Util.getFileMD5(new File(context.getCacheDir(), "none").getPath()));
    }

    @Test
    public void decimalFilterKeepsThreeDigitsAndTwoDecimals() {
        EditText et = new EditText(context);
        // The filter allows at most three integer digits and two decimals.
        et.setFilters(PointLengthUtils.getFilters(new PointLengthUtils(3, 2)));
        et.setText("123.45");
        assertEquals("123.45", et.getText().toString());
        // A third decimal is refused, so the text stays 123.45.
        et.getText().append("6");
        assertEquals("123.45", et.getText().toString());
        et.setText("12.34");
        // Deleting the point would turn 12.34 into 1234, four integer digits, so the deletion is
        // refused.
        et.getText().delete(2, 3);
        assertEquals("12.34", et.getText().toString());
        // Set as whole text, four integer digits and a letter are each dropped entirely, leaving
        // "".
        et.setText("1234");
        assertEquals("", et.getText().toString());
        et.setText("1a");
        assertEquals("", et.getText().toString());
    }

    @Test
    public void storedValuesComeBackWholeAndCanBeRemoved() {
        LoginModel login = new LoginModel();
        login.setToken("t-1");
        login.setAccess(2);
        // The object comes back with its fields intact, and after removeItem the key reads as
        // null.
        SharePrefUtil.saveObj(context, "user", login);
        LoginModel read = (LoginModel) SharePrefUtil.getObj(context, "user");
        assertEquals("t-1", read.getToken());
        assertEquals(2, read.getAccess());
        SharePrefUtil.removeItem(context, "user");
        assertNull(SharePrefUtil.getObj(context, "user"));

        SharePrefUtil.saveString(context, "user_name", "ann");
        SharePrefUtil.saveBoolean(context, "updateFlag", true);
        SharePrefUtil.saveInt(context, "user_access", 3);
        assertEquals("ann", SharePrefUtil.getString(context, "user_name", ""));
        assertTrue(SharePrefUtil.getBoolean(context, "updateFlag", false));
        assertEquals(3, SharePrefUtil.getInt(context, "user_access", 1));
        // An absent key returns the default passed in.
        assertEquals("x", SharePrefUtil.getString(context, "absent", "x"));
    }

    @Test
    public void numbersAndTimesFormat() {
        assertEquals("05", Utils.timeAddZero(5));
        assertEquals("12", Utils.timeAddZero(12));
        // 3.456 rounds to two decimals as 3.46; the three-decimal form pads 1.2 to 1.200, and the
        // normal form drops the trailing zero of 2.50.
        assertEquals("3.46", Utils.getDoubleToString(3.456));
        assertEquals("1.200", Utils.getDoubleToStringThree(1.2));
        assertEquals("2.5", Utils.getDoubleToStringNormal(2.50));
        assertTrue(Utils.isNumeric("123456789"));
        assertFalse(Utils.isNumeric("12a"));
        // An empty string is not numeric.
        assertFalse(Utils.isNumeric(""));
        // 22:00 followed by 06:00 gives true; the reverse order gives false.
        assertTrue(Utils.checkTwoHour(new HourRequest(22, 0, 0), new HourRequest(6, 0, 0)));
        assertFalse(Utils.checkTwoHour(new HourRequest(6, 0, 0), new HourRequest(22, 0, 0)));
        // The date and time are parsed with the second pattern and printed with the first, leaving
        // only the time.
        assertEquals("10:00:00", Utils.getVacateTime("2021-05-06 10:00:00", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("Self-Use", Utils.getShowWorkModel("SelfUse"));
    }
}
