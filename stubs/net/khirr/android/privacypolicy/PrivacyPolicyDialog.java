// Stand-in for the privacy-policy dialog library (not served here): a dialog that shows the added
// lines and the policy links, with Accept and Cancel buttons that call the listener.
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {
    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();
    private OnClickListener listener;
    private int titleTextColor;
    private int acceptButtonColor;

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setAcceptButtonColor(int color) {
        acceptButtonColor = color;
    }

    public void show() {
        StringBuilder message = new StringBuilder();
        for (String line : lines) {
            message.append("\u2022 ").append(line).append("\n\n");
        }
        if (!TextUtils.isEmpty(termsOfServiceUrl)) {
            message.append("Terms of Service: ").append(termsOfServiceUrl).append('\n');
        }
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            message.append("Privacy Policy: ").append(privacyPolicyUrl).append('\n');
        }
        TextView title = new TextView(context);
        title.setText("Terms of Service");
        title.setTextColor(titleTextColor);
        title.setPadding(48, 32, 48, 0);
        title.setTextSize(20);

        final SharedPreferences prefs = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        boolean firstTime = !prefs.getBoolean("accepted", false);
                        prefs.edit().putBoolean("accepted", true).apply();
                        if (listener != null) listener.onAccept(firstTime);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(acceptButtonColor);
    }
}
