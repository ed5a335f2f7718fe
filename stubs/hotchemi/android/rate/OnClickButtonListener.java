// Stand-in for the rate-prompt library's listener (not served here): told which button was pressed.
package hotchemi.android.rate;

public interface OnClickButtonListener {
    void onClickButton(int which);
}
