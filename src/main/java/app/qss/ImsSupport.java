/*
 * Records once, when the class loads, whether the IMS manager class is present on the classpath.
 */
package app.qss;

public abstract class ImsSupport {
    public static boolean isSamsungImsAvailable;

    static {
        try {
            Class.forName("com.sec.ims.ImsManager");
            isSamsungImsAvailable = true;
        } catch (ClassNotFoundException e) {
            isSamsungImsAvailable = false;
        }
    }
}
