package com.garnovex.sdk4business.photogrammetry;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnovex.sdk4business.databinding.DialogTcmTipBinding;

/**
 * Tilt (TCM) tip: a title, an animation of the wanted pole motion and a message, closed by its
 * positive button. The setters chain; the views are filled when the dialog is shown.
 */
public class TcmTipDialog extends Dialog {
    /**
     * Whether the static-tilt tip is still to be shown; the screens clear it once tilt is in use.
     */
    public static boolean showTcmTip = true;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private int imageResId = -1;
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;
    private DialogTcmTipBinding binding;

    public TcmTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogTcmTipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        binding.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        binding.title.setText(title);
        binding.title.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        binding.message.setText(message);
        if (imageResId != -1) {
            binding.giv1.setImageResource(imageResId);
            binding.giv1.setVisibility(View.VISIBLE);
        } else {
            binding.giv1.setVisibility(View.GONE);
        }
    }

    public TcmTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TcmTipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TcmTipDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * The layout holds only the positive button, so a single-button dialog is what it shows.
     */
    public TcmTipDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public TcmTipDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }
}
