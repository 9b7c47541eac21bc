/*
 * Carries one boolean result, false until set, also visible as a field within the package.
 */
package xh.vo;

public class SetPassword {
    boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
