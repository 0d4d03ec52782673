/*
 * Stands in for the operator's native fee-SMS cipher library (libfeesmslib, reached over JNI),
 * which is not part of this project. It gives a plain, readable body instead of the cipher.
 */
package egame.terminal.feesmslib.jni;

public class SmsProtocol {

    public static String encrypt(long cpid, long cpauthid, String packageName, String imsi) {
        return cpid + "|" + cpauthid + "|" + packageName + "|" + imsi;
    }
}
