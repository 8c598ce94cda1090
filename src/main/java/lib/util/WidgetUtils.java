/*
 * Static helpers for Android views and activities: resource lookup by name, screen and status bar
 * sizes, locale and font changes, hiding the soft keyboard, freeing image bitmaps, and a debounce
 * check for clicks. The mask and loading helpers lay a full-size, touch-swallowing view over a
 * RelativeLayout or FrameLayout. Both views get the id R.id.mask, so either remove method takes
 * off whichever one was added.
 */
package lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.Locale;

import lib.widget.R;

import runtime.Bootstrap;
import runtime.StringLookup;

public class WidgetUtils {
	static{ Bootstrap.init(); }
	
	public static final String TAG = WidgetUtils.class.getSimpleName();

	public static void setupListView(ListView listView) {
		// A zero divider height hides the dividers between rows.
		listView.setDividerHeight(0);
	}

	/**
	 * 删除加载视图
	 * 
	 * @param loadingView
	 *            加载视图
	 */
	public static void removeLoadingView(View loadingView) {
		// The view must be attached: a null parent makes removeView throw a NullPointerException.
		ViewGroup parent = (ViewGroup) loadingView.getParent();
		parent.removeView(loadingView);
	}

	public static int getStringIdByName(Context context, String stringName) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package;
		// the dimen and drawable helpers below work the same way.
		return context.getResources().getIdentifier(stringName,
				"string", context.getPackageName());
	}

	public static int getDimenIdByName(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName, "dimen",
				context.getPackageName());
	}

	public static int getDrawableIdByName(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName,
				"drawable", context.getPackageName());
	}

	/**
	 * Time of the last click accepted by isFastClick, shared by all callers.
	 */
	private static long lastClickTime;

	/**
	 * 是否快速点击
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A fast click leaves lastClickTime unchanged, so the 500 ms window runs from the last
		// accepted click: clicks at 0, 300 and 600 ms return false, true and false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the metrics from the activity's default display; heightPixels is read the same way
		// below.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the status bar dimension id through reflection; any failure along the way,
			// such as a missing class or field, returns 0.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			statusBarHeight = 0;
		}
		return statusBarHeight;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static boolean setLocale(Context context, String localeString) {
		boolean result = false;

		if (!TextUtils.isEmpty(localeString)) {
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			// Changes the shared Configuration in place and pushes it back; null or empty input
			// returns false with no change.
			configuration.locale = new Locale(localeString);
			resources.updateConfiguration(configuration,
					resources.getDisplayMetrics());
			result = true;
		}
		return result;
	}
	
	public static void hideSoftInput(Activity activity) {
		// peekDecorView returns null when the window has no decor view yet, and in that case there
		// is nothing to hide.
		View v = activity.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
	}
	
	public static void releaseImage(ImageView imageView) {
		if (imageView != null && imageView.getDrawable() != null) {
	        // Expects a BitmapDrawable; the drawable is cleared from the view before the bitmap is
	        // recycled, so the view no longer holds it.
	        Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	        imageView.setImageDrawable(null);
	        if (bmp != null) {
	        	bmp.recycle();
	        }
		}
	}


	public static boolean addMaskView(ViewGroup contentView) {
		boolean result = false;
		boolean isRelativeLayout = contentView instanceof RelativeLayout;
		if (isRelativeLayout || contentView instanceof FrameLayout) {
			// The view is transparent, full-size and consumes every touch, so views beneath it
			// stop getting touch events until it is removed.
			View maskView = new View(contentView.getContext());
			maskView.setId(R.id.mask);
			maskView.setBackgroundColor(Color.TRANSPARENT);
			maskView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// Each parent type needs its own LayoutParams class; both make the mask fill the
			// parent and centre in it.
			if (contentView instanceof FrameLayout) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				maskView.setLayoutParams(layoutParams);
			} else if (isRelativeLayout) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				maskView.setLayoutParams(layoutParams);
			}

			// Added at the end of the child list, after the existing children.
			contentView.addView(maskView);
			result = true;
		} else {
			Log.d(TAG,"Add mask view failed, only support relativeLayout or FrameLayout");
		}
		return result;
	}

	public static void removeMaskView(ViewGroup contentView) {
		// findViewById searches the whole subtree and returns the first view with R.id.mask, which
		// may be a loading view.
		View maskView = contentView.findViewById(R.id.mask);
		if (maskView != null) {
			contentView.removeView(maskView);
		} else {
			Log.d(TAG, "Can not find the view.");
		}
	}

	public static boolean addLoadingView(ViewGroup contentView) {
		boolean result = false;
		boolean isRelativeLayout = contentView instanceof RelativeLayout;
		if (isRelativeLayout || contentView instanceof FrameLayout) {
			Context context = contentView.getContext();
			// Built like the mask, but from an inflated layout with the mask_color background, and
			// it takes the same id.
			int loadingColor = context.getResources().getColor(R.color.mask_color);
			View loadingView = View.inflate(context, R.layout.widget_loading, null);
			loadingView.setId(R.id.mask);
			loadingView.setBackgroundColor(loadingColor);
			loadingView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			if (contentView instanceof FrameLayout) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				loadingView.setLayoutParams(layoutParams);
			} else if (isRelativeLayout) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				loadingView.setLayoutParams(layoutParams);
			}

			contentView.addView(loadingView);
			result = true;
		} else {
			Log.d(TAG, StringLookup.getString(1857));
		}
		return result;
	}

	public static void removeLoadingView(ViewGroup contentView) {
		// Same lookup as removeMaskView, so it removes a view added by either add method.
		View maskView = contentView.findViewById(R.id.mask);
		if (maskView != null) {
			contentView.removeView(maskView);
		} else {
			Log.d(TAG, "Can not find the view.");
		}
	}


	public static void hackDefaultFont(Context context, String fontName,String assetPath) {
		// Builds the font from the assets, then writes it into the Typeface field named fontName
		// through reflection with a null target, which treats it as a static field; a missing
		// field only prints a stack trace.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),assetPath);
		try {
			Field field = Typeface.class.getDeclaredField(fontName);
			field.setAccessible(true);
			field.set(null, typeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void hideKeyboard(Context context){
		// Null and non-Activity contexts do nothing; HIDE_NOT_ALWAYS is passed as the hide flag,
		// and any exception is printed, not thrown.
		if (context == null) {
			return;
		}
		if (context instanceof Activity) {
			try {
				Activity activity = (Activity) context;
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
