package com.garnovex.ui.utils;

import android.graphics.Color;

import androidx.fragment.app.FragmentManager;

import com.garnovex.ui.dialog.SingleButtonTipsDialog;

/**
 * Shows help text: the entries one to a paragraph in a single-button tip dialog.
 */
public class HelpDialogUtil {

    private HelpDialogUtil() {
    }

    /**
     * onClose runs when the dialog's button is pressed; null closes it only.
     */
    public static void start(FragmentManager manager, String title, String[] entries, Runnable onClose) {
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            if (sb.length() > 0) sb.append("\n\n");
            sb.append(entry);
        }
        SingleButtonTipsDialog dialog = new SingleButtonTipsDialog(title, sb.toString(), "OK", Color.rgb(0x15, 0x65, 0xC0), () -> {
            if (onClose != null) onClose.run();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(manager, "HelpDialog");
    }
}
