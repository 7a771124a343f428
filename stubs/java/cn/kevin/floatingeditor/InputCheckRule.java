/*
 * Stand-in for floatingeditor (cn.kevin.floatingeditor): the allowed length of the text sent.
 */
package cn.kevin.floatingeditor;

public class InputCheckRule {
    final int maxLength;
    final int minLength;

    public InputCheckRule(int maxLength, int minLength) {
        this.maxLength = maxLength;
        this.minLength = minLength;
    }
}
