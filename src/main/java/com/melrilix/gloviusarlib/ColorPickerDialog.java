/*
 * Builds an AlertDialog around an inflated layout of three seek bars, three value labels and a
 * preview view. Every bar change, whether by the user or by setProgress, redraws the preview and
 * the labels from the bars' current positions. The colour is not stored anywhere else: getColor
 * rebuilds it from the bars when called, and OK passes that value to the listener.
 */
package com.melrilix.gloviusarlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrilix.gloviusar.R;

/**
 * A plain RGB picker: one bar each for red, green and blue (0 to 255) and a preview of the
 * result. OK reports the chosen colour, always opaque; Cancel, back or touching outside reports
 * a cancel. The colour given to the constructor is the starting value, its alpha ignored.
 */
public class ColorPickerDialog extends AlertDialog {

    /**
     * The dialog passes itself to each callback, so one listener can serve several pickers.
     */
    public interface ColorPickerDialogListener {
        void onOk(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    /**
     * May be null; every callback site checks it, so the dialog then just closes without
     * reporting.
     */
    private ColorPickerDialogListener listener;
    private View preview;
    private SeekBar redBar;
    private SeekBar greenBar;
    private SeekBar blueBar;
    private TextView redValue;
    private TextView greenValue;
    private TextView blueValue;

    public ColorPickerDialog(Context context, int color, ColorPickerDialogListener listener) {
        super(context);
        this.listener = listener;

        // Inflated with no parent, because setView below gives the layout its place in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);
        preview = view.findViewById(R.id.color_picker_preview);
        redBar = view.findViewById(R.id.color_picker_red);
        greenBar = view.findViewById(R.id.color_picker_green);
        blueBar = view.findViewById(R.id.color_picker_blue);
        redValue = view.findViewById(R.id.color_picker_red_value);
        greenValue = view.findViewById(R.id.color_picker_green_value);
        blueValue = view.findViewById(R.id.color_picker_blue_value);

        // Each channel is split out as 0 to 255: a starting colour of 0x80FF8000 sets the bars to
        // 255, 128 and 0, and the 0x80 alpha is dropped.
        redBar.setProgress(Color.red(color));
        greenBar.setProgress(Color.green(color));
        blueBar.setProgress(Color.blue(color));
        // Needed here because the bar listener is not attached yet, so the setProgress calls above
        // did not redraw the preview or the labels.
        updatePreview();

        // One listener serves all three bars. It ignores which bar moved and the fromUser flag,
        // since updatePreview rereads every bar.
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            // Nothing has to happen when a drag starts or ends; onProgressChanged already covers
            // every step.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        redBar.setOnSeekBarChangeListener(barListener);
        greenBar.setOnSeekBarChangeListener(barListener);
        blueBar.setOnSeekBarChangeListener(barListener);

        // The view and buttons are set before the dialog is shown; the caller shows it.
        setView(view);
        // AlertDialog dismisses itself after the button's handler runs. Dismissing does not count
        // as cancelling, so OK reports only onOk.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onOk(ColorPickerDialog.this, getColor());
                }
            }
        });
        // This handler and the cancel listener below never both run for one close: the button
        // dismisses the dialog rather than cancelling it, so the listener hears exactly one
        // onCancel either way.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
                }
            }
        });
        // Back and outside touches cancel without going through the Cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
                }
            }
        });
    }

    /**
     * The colour the bars show now, opaque.
     */
    public int getColor() {
        // Color.rgb always sets the alpha to 255: bars at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    /**
     * Reads the bars and writes the preview and label views, so it may only run after all seven
     * view fields are assigned, as the constructor does.
     */
    private void updatePreview() {
        preview.setBackgroundColor(getColor());
        redValue.setText(String.valueOf(redBar.getProgress()));
        greenValue.setText(String.valueOf(greenBar.getProgress()));
        blueValue.setText(String.valueOf(blueBar.getProgress()));
    }
}
