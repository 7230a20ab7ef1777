package hu.sytalin.jogtarmobil.ui;

/**
 * This interface shares the login and registration methods between the container and its children.
 */
public interface ILoginContainerActivity {

    /**
     * Children call these to report a finished login or registration to the container.
     */
    void loginFinished();

    void regFinished();

    void showLogin();

    void showReg();

    void relogin();

    void logout();
}
