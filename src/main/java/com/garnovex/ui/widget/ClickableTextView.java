package com.garnovex.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;

/**
 * A text made of pieces; the pieces whose index has a URL are links that open it.
 */
public class ClickableTextView extends AppCompatTextView {

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param urls  index of a piece in texts → the URL that piece opens
     * @param texts the pieces, shown one after another
     */
    public void setValues(Map<Integer, String> urls, String... texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int start = builder.length();
            builder.append(texts[i]);
            final String url = urls.get(i);
            if (url != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
