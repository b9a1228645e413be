package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * An image that, when held down, shows its tag text as a toast.
 */
public class ToastImageView extends ImageView {

	public ToastImageView(Context context) {
		super(context);
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Object tag = getTag();
				if (tag instanceof String && ((String) tag).length() > 0) {
					Toast.makeText(getContext(), (String) tag, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});
	}
}
