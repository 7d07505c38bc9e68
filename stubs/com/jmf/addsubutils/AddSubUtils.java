// Stand-in for the AddSubUtils library's AddSubUtils: a quantity picker "-  number  +". The
// buttons step the number between the minimum and the smaller of the maximum purchase and the
// inventory; a step past a limit leaves the number and tells the OnWarnListener which limit was
// hit. The number can also be typed: a typed number above the limit is cut down to it (with the
// same warning), an empty box reads as 0.
package com.jmf.addsubutils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddSubUtils extends LinearLayout {

    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int max);

        void onWarningForBuyMin(int min);
    }

    private final EditText input;
    private int inputValue = 1;
    private int buyMin = 1;
    private int buyMax = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private int step = 1;
    private OnWarnListener onWarnListener;

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        TextView sub = button(context, "-");
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setMinWidth(size * 3 / 2);
        input.setText(String.valueOf(inputValue));
        TextView add = button(context, "+");
        addView(sub, new LayoutParams(size, size));
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add, new LayoutParams(size, size));
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputValue - step >= buyMin) {
                    setValue(inputValue - step);
                } else if (onWarnListener != null) {
                    onWarnListener.onWarningForBuyMin(buyMin);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputValue + step <= limit()) {
                    setValue(inputValue + step);
                } else {
                    warnForLimit();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int typed;
                try {
                    typed = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    typed = limit();
                }
                if (typed > limit()) {
                    warnForLimit();
                    setValue(limit());
                } else {
                    inputValue = typed;
                }
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setBackgroundColor(0xFFEEEEEE);
        return button;
    }

    private int limit() {
        return Math.min(buyMax, inventory);
    }

    private void warnForLimit() {
        if (onWarnListener == null) {
            return;
        }
        if (inventory < buyMax) {
            onWarnListener.onWarningForInventory(inventory);
        } else {
            onWarnListener.onWarningForBuyMax(buyMax);
        }
    }

    private void setValue(int value) {
        inputValue = value;
        String text = String.valueOf(value);
        if (!text.equals(input.getText().toString())) {
            input.setText(text);
            input.setSelection(text.length());
        }
    }

    public int getNumber() {
        return inputValue;
    }

    public AddSubUtils setCurrentNumber(int currentNumber) {
        setValue(currentNumber);
        return this;
    }

    public AddSubUtils setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        return this;
    }

    public AddSubUtils setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public AddSubUtils setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public AddSubUtils setStep(int step) {
        this.step = step;
        return this;
    }

    public AddSubUtils setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
        return this;
    }
}
