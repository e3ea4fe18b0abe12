package app.qss;

/**
 * Implementations report authentication and login together through one flag.
 */
public interface QssAuthStatus {
    /**
     * Check if the QSS authentication and login is successful.
     *
     * @return true if authentication and login are successful, false otherwise
     */
    boolean isQSSSuccessAuthAndLogin();
}
