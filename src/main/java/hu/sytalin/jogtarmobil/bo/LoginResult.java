/*
 * Immutable holder for one boolean flag, fixed at construction.
 */
package hu.sytalin.jogtarmobil.bo;

public class LoginResult {
    public final boolean isFinishNeeded;

    public LoginResult(boolean isFinishNeeded) {
        this.isFinishNeeded = isFinishNeeded;
    }
}
