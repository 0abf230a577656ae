/*
 * Schedules delayed label and bottom-sheet updates with Handlers bound to the calling thread's
 * Looper. A thread with no Looper makes new Handler() throw. Each delay is counted from the call
 * itself, not from the previous message.
 */
package com.melrilix.gloviusarutils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.melrilix.gloviusar.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SystemUtils {
	/**
	 * Posts three label texts at 2, 6 and 10 seconds after the call. Reassigning the handler
	 * variable does not cancel posts made earlier, and all three run on the same Looper.
	 */
	public  static void showModelMoveMessages(final Context context, final TextView label, final String filename, final int filesCount){
		Handler  handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				label.setText(R.string.rotatemodel);
			}
		}, 2000);

		handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				label.setText(R.string.takepicvid);
			}
		}, 6000);

		handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no extra files, a name longer than 40 characters shows its first 30 plus
				// "...". With extra files, such a name is cut to 5 characters plus "..." and the
				// count. For example, a 45-character name with 3 files shows "abcde...+3", and a
				// 40-character name is shown in full.
				if(filesCount == 0) {
					if(filename.length()>40){
						String text = filename.substring(0,30)+"...";
						label.setText(text);
					}
					else {
						label.setText(filename);
					}
				}
				else{
					if(filename.length()>40){
						String text = filename.substring(0,5)+"...";
						label.setText(text+"+"+String.valueOf(filesCount));
					}
					else {
						label.setText(filename + "+" + String.valueOf(filesCount));
					}
				}
			}
		}, 10000);
	}

	public  static void showSelectFileMessage(final Context context,final TextView label){
		Handler  handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				label.setText(R.string.plsselectmodel);
			}
		}, 2000);
	}
	/**
	 * The sheet expands 2 seconds after the call, not immediately.
	 */
	public  static void expandBottomSheet(final BottomSheetBehavior mBottomSheetBehavior){
		Handler  handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		}, 2000);
	}

	public  static void showPlacingModelMessages(final Context context,final TextView label){
		Handler  handler          = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				label.setText(R.string.tapanywhere);
			}
		}, 2000);
	}
}
