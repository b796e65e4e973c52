package com.valroto.foxapp.utils;

/**
 * CRC of the device frames.
 */
public class CRC16Util {

    /** CRC-16/MODBUS (init 0xFFFF, reflected polynomial 0xA001), low byte first. */
    public static byte[] getCRC3(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
