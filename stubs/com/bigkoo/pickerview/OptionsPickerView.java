// Stand-in for Android-PickerView's OptionsPickerView (2.x API): a dialog at the bottom of the screen
// with linked option columns (layout pickerview_options); Submit hands the chosen indexes to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview;

import java.util.ArrayList;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.onemetersunlight.R;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private Dialog dialog;
	private NumberPicker options1;
	private NumberPicker options2;
	private TextView tvTitle;
	private ArrayList<T> options1Items = new ArrayList<T>();
	private ArrayList<ArrayList<T>> options2Items = new ArrayList<ArrayList<T>>();
	private boolean cyclic1;
	private boolean cyclic2;
	private int selected1;
	private int selected2;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		View view = View.inflate(context, R.layout.pickerview_options, null);
		options1 = (NumberPicker) view.findViewById(R.id.options1);
		options2 = (NumberPicker) view.findViewById(R.id.options2);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		options1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		options2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// The second column follows the first.
		options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillSecond(newVal, 0);
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected1 = options1.getValue();
				selected2 = options2.getValue();
				dialog.dismiss();
				if (listener != null) {
					listener.onOptionsSelect(selected1, selected2, 0);
				}
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// The lists are read again at each show(), so later changes to them are seen. Only the linked form
	// (second column chosen by the first) is used by the app.
	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		this.cyclic1 = cyclic1;
		this.cyclic2 = cyclic2;
	}

	public void setSelectOptions(int option1, int option2) {
		selected1 = option1;
		selected2 = option2;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		int first = Math.max(0, Math.min(selected1, options1Items.size() - 1));
		fill(options1, options1Items, first);
		options1.setWrapSelectorWheel(cyclic1);
		fillSecond(first, selected2);
		dialog.show();
	}

	private void fillSecond(int first, int value) {
		ArrayList<T> items = first < options2Items.size() ? options2Items.get(first) : new ArrayList<T>();
		fill(options2, items, Math.max(0, Math.min(value, items.size() - 1)));
		options2.setWrapSelectorWheel(cyclic2);
	}

	// An empty column is hidden and reports index 0.
	private void fill(NumberPicker picker, ArrayList<T> items, int value) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(0, items.size() - 1));
		if (items.isEmpty()) {
			picker.setValue(0);
			picker.setVisibility(View.INVISIBLE);
			return;
		}
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(items.get(i));
		}
		picker.setDisplayedValues(texts);
		picker.setValue(value);
		picker.setVisibility(View.VISIBLE);
	}
}
